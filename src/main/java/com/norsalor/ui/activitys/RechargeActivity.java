/*
 * Lets the signed-in user top up a wallet by choosing a payment channel and entering an amount,
 * then hands an order to the Alipay or WeChat helper. onCreate registers with EventBus and wires
 * the views. Taps on the three channel rows move the tick image and set mSelect. The recharge
 * button makes an order number, greys itself out and dispatches through switchPayStyle. Alipay
 * outcomes come back as PayOrderResultEvent posts, which onEventMainThread turns into toasts and,
 * on failure or cancel, a finished screen.
 */
package com.norsalor.ui.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.okhttp.MediaType;
import com.avos.avoscloud.okhttp.OkHttpClient;
import com.avos.avoscloud.okhttp.Request;
import com.avos.avoscloud.okhttp.RequestBody;
import com.avos.avoscloud.okhttp.Response;
import com.norsalor.R;
import com.norsalor.alipay.OnZfbGetReusltListener;
import com.norsalor.alipay.OnZfbGetReusltStatusListener;
import com.norsalor.alipay.ZfbUtil;
import com.norsalor.event.PayOrderResultEvent;
import com.norsalor.wechat.WeChatPayUtil;
import com.norsalor.widgets.ProgressDialog;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseAppCompatActivity implements View.OnClickListener {
    RelativeLayout mBank, mWechat, mAlipy;
    ImageView mBankImage, mAlipyImage, mWechatImage;
    Button mRechargeBtn;
    EditText rechargeEdit;

    /**
     * Tick images indexed by channel, 0 Alipay, 1 WeChat, 2 bank; choose() and mSelect use the
     * same numbering, so the add order in initView must match the onClick cases.
     */
    List<ImageView> mLists = new ArrayList<>();
    /**
     * Starts at 0, so pressing recharge without tapping a row takes the Alipay branch of
     * switchPayStyle.
     */
    int mSelect = 0;

    /**
     * Replaced on every recharge press and passed to whichever pay method runs.
     */
    String orderId;
    /**
     * Amount in hundredths for WeChat, e.g. "12.5" becomes 1250.
     */
    int totalFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norsalor.R.layout.activity_recharge);
        // Lets onEventMainThread receive PayOrderResultEvent; paired with the unregister in
        // onDestroy so a destroyed screen gets no more events.
        EventBus.getDefault().register(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("钱包充值");
        initView();
    }

    @Override
    protected void onResume() {
        // Blocks the screen with a progress dialog while the current user record is refreshed from
        // the server; the callback dismisses it whether or not an error came back.
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.show();

        AVUser.getCurrentUser().fetchInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                dialog.dismiss();
            }
        });
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mBank = (RelativeLayout) findViewById(com.norsalor.R.id.bank);
        mWechat = (RelativeLayout) findViewById(com.norsalor.R.id.wechat);
        mAlipy = (RelativeLayout) findViewById(com.norsalor.R.id.alipy);
        // Each tick image is looked up inside its own row rather than the whole layout.
        mBankImage = (ImageView) mBank.findViewById(com.norsalor.R.id.bank_choose);
        mAlipyImage = (ImageView) mAlipy.findViewById(R.id.alipy_choose);
        mWechatImage = (ImageView) mWechat.findViewById(R.id.wechat_choose);
        mRechargeBtn = (Button) findViewById(R.id.recharge_button);
        rechargeEdit = (EditText) findViewById(R.id.recharge_num);
        mLists.add(mAlipyImage);
        mLists.add(mWechatImage);
        mLists.add(mBankImage);
        mBank.setOnClickListener(this);
        mWechat.setOnClickListener(this);
        mAlipy.setOnClickListener(this);
        mRechargeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alipy:
                choose(0);
                mSelect=0;
                break;
            case R.id.wechat:
                choose(1);
                mSelect=1;
                break;
            case R.id.bank:
                choose(2);
                mSelect=2;
                break;
            case R.id.recharge_button:
                // The field takes digits and one point: a point alone is no amount either.
                if(TextUtils.isEmpty(rechargeEdit.getText()) || ".".equals(rechargeEdit.getText().toString())){
                    Toast.makeText(this,"请输入充值金额",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The button is disabled and greyed before dispatch so a second tap cannot start
                // another order; nothing in this class enables it again.
                orderId = WeChatPayUtil.getRandomOutTradeNo();
                v.setEnabled(false);
                v.setBackgroundColor(0xff8f8f8f);
                switchPayStyle();
                break;
        }
    }

    /**
     * Alipay takes the amount text as typed, while WeChat needs it converted to an integer number
     * of hundredths first.
     */
    void switchPayStyle() {
        switch (mSelect) {
            case 0:
                payByAlipay(orderId);
                break;
            case 1:
                // movePointRight(2) scales by 100 and intValue drops any further digits: "12.34"
                // gives 1234, "5" gives 500, "1.239" gives 123, and "3." parses as 3 giving 300.
                totalFee = new BigDecimal(rechargeEdit.getText().toString()).movePointRight(2).intValue();
                payByWechat(orderId, totalFee);
                break;
            case 2:

                break;
        }
    }

    /**
     * Sends the user id and session token as a JSON body with the order, prices it with the raw
     * amount text, starts the payment and maps status callbacks to PayOrderResultEvent codes.
     */
    void payByAlipay(String tradeNum) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", AVUser.getCurrentUser().getObjectId());
            json.put("token", AVUser.getCurrentUser().getSessionToken());
            // Same value as mSelect for Alipay; recharge() sends mSelect under this key.
            json.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZfbUtil zfbUtil = new ZfbUtil(RechargeActivity.this);
        zfbUtil.setOutTradeNo(tradeNum);
        zfbUtil.setSubject("钱包充值");
        zfbUtil.setBody(json.toString());
        zfbUtil.setPrice(rechargeEdit.getText().toString());
        zfbUtil.setNotify_url("http://payments.example:8080/distribution/aliNotifyUrl");
        zfbUtil.pay();
        zfbUtil.setOnZfbGetReusltListener(new OnZfbGetReusltListener() {
            @Override
            public void getResult(String reuslt) {

            }
        });
        // Success posts 1, failure 2, cancel 3; confirmation posts nothing, so the screen shows no
        // toast for it.
        zfbUtil.setOnZfbGetReusltStatusListener(new OnZfbGetReusltStatusListener() {
            @Override
            public void success() {
                EventBus.getDefault().post(new PayOrderResultEvent(1));
            }

            @Override
            public void failure() {
                EventBus.getDefault().post(new PayOrderResultEvent(2));
            }

            @Override
            public void confirmation() {

            }

            @Override
            public void cancal() {
                EventBus.getDefault().post(new PayOrderResultEvent(3));
            }
        });

    }

    /**
     * A JSONException from the helper is only logged.
     */
    void payByWechat(String tradeNum, int total_fee) {
        try {
            WeChatPayUtil.payByWechat(0, this, tradeNum, total_fee, "钱包充值");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows recharge_yes on index c and recharge_no on every other image; a c outside 0..2 clears
     * all three.
     */
    private void choose(int c) {
        for (int i = 0; i < mLists.size(); i++) {
            if (i == c) {
                mLists.get(i).setImageResource(com.norsalor.R.mipmap.recharge_yes);
            } else {
                mLists.get(i).setImageResource(com.norsalor.R.mipmap.recharge_no);
            }
        }
    }

    /**
     * On a new thread, posts the amount text, user id, session token, mSelect as type and orderId
     * as a JSON body to the deposit endpoint. On any response the callback refreshes the current
     * user with the blocking fetch, which is allowed because OkHttp callbacks run off the main
     * thread, then closes the activity.
     */
    void recharge() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                JSONObject json = new JSONObject();
                try {
                    json.put("acount", rechargeEdit.getText().toString());
                    json.put("userId", AVUser.getCurrentUser().getObjectId());
                    json.put("token", AVUser.getCurrentUser().getSessionToken());
                    json.put("type", mSelect);
                    json.put("out_trade_no", orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
                Request request = new Request.Builder()
                        .url("http://payments.example:8080/distribution/deposit")
                        .post(requestBody)
                        .addHeader("token", "YOUR_API_TOKEN")
                        .build();
                okHttpClient.newCall(request).enqueue(new com.avos.avoscloud.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {

                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        try {
                            AVUser.getCurrentUser().fetch();
                        } catch (AVException e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, which is what lets them
     * show toasts. Success only toasts and leaves the screen open; failure and cancel also finish
     * it.
     */
    public void onEventMainThread(PayOrderResultEvent event) {
        switch (event.getEventType()) {
            case 1:
                Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 3:
                Toast.makeText(RechargeActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
        }
    }

}
