/*
 * Checkout screen for one shopping-list item. It shows the product and the user's first saved
 * address, lets the user pick a payment method, then creates or updates an "Order" record in the
 * cloud store. It then hands off to wallet (HTTP POST), Alipay (ZfbUtil) or WeChat (a prepay HTTP
 * call, then an SDK PayReq). Payment outcomes come back as PayOrderResultEvent posts on EventBus,
 * which onEventMainThread turns into a toast before dismissing the dialog and finishing. The
 * activity's methods share the item, the cent total, the chosen method in select, the address
 * strings and the progress dialog.
 */
package com.norsalor.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.okhttp.Callback;
import com.avos.avoscloud.okhttp.MediaType;
import com.avos.avoscloud.okhttp.OkHttpClient;
import com.avos.avoscloud.okhttp.Request;
import com.avos.avoscloud.okhttp.RequestBody;
import com.avos.avoscloud.okhttp.Response;
import com.norsalor.R;
import com.norsalor.alipay.OnZfbGetReusltListener;
import com.norsalor.alipay.OnZfbGetReusltStatusListener;
import com.norsalor.alipay.PayResult;
import com.norsalor.alipay.ZfbUtil;
import com.norsalor.common.MyUser;
import com.norsalor.data.LotListData;
import com.norsalor.event.PayOrderResultEvent;
import com.norsalor.event.RefreshShoppingList;
import com.norsalor.greendao.ShoppingList;
import com.norsalor.greendao.ShoppingListDao;
import com.norsalor.utils.ShoppingListDBHelper;
import com.norsalor.wechat.SignEntity;
import com.norsalor.wechat.WeChatPayUtil;
import com.norsalor.widgets.ProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PurchaseActivity extends BaseAppCompatActivity {

    /**
     * Item being bought, taken from the launching intent; every amount on this screen is derived
     * from its buycount times price.
     */
    ShoppingList shoppingList;
    PayResult payResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // Registered before any pay flow can post, because onEventMainThread must receive results
        // from background callbacks; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The intent must carry a serializable ShoppingList under "shoppingList", since the total,
        // initView and every pay path dereference it.
        shoppingList = (ShoppingList)getIntent().getSerializableExtra("shoppingList");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("结算");
        // Total in cents for WeChat and the wallet check: the product is rounded half-up to two
        // decimals, then the point moves right, so 3 × 19.99 = 59.97 becomes 5997. It must be set
        // before initView, which compares it with the wallet balance.
        total_fee = new BigDecimal(shoppingList.getBuycount()*shoppingList.getPrice()).setScale(2,BigDecimal.ROUND_HALF_UP).movePointRight(2).intValue();
        initView();
        initAddress();
        // The WeChat API is created and registered here so that payWechatOrder can call sendReq
        // later.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 初始地址
     */
    void initAddress() {
        // Only the first saved address is used; with an empty list the placeholder image stays and
        // consignee, address and phone stay null, so the pay button refuses until one is picked.
        if (MyUser.getCurrentUser().getLocationList().length() > 0) {
            imageView.setVisibility(View.INVISIBLE);
            mRelati.setVisibility(View.VISIBLE);
            try {
                // If any of the four keys is missing, getString throws before consignee, address
                // and phone are assigned, so the pay check still blocks even though the address
                // panel was made visible.
                JSONObject jsonObject = (JSONObject) MyUser.getCurrentUser().getLocationList().get(0);
                LotListData data = new LotListData();
                data.setAVUserKey_addressConsignee(jsonObject.getString("AVUserKey_addressConsignee"));
                data.setAVUserKey_addressTelephone(jsonObject.getString("AVUserKey_addressTelephone"));
                data.setAVUserKey_addressLocation(jsonObject.getString("AVUserKey_addressLocation"));
                data.setAVUserKey_addressDetail(jsonObject.getString("AVUserKey_addressDetail"));
                consignee = data.getAVUserKey_addressConsignee();
                // The stored address joins location and detail with no separator, while the label
                // below shows only the location.
                address = (data.getAVUserKey_addressLocation() + data.getAVUserKey_addressDetail());
                phone = data.getAVUserKey_addressTelephone();
                mPhone.setText("电话：" + data.getAVUserKey_addressTelephone());
                mManager.setText("收货地址: " + data.getAVUserKey_addressLocation());
                mName.setText("姓名: " + data.getAVUserKey_addressConsignee());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow closes the checkout.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    RadioGroup radioGroup;
    /**
     * Payment method codes; the chosen one is kept in select and is also stored as the order's
     * "paytype".
     */
    final int WALLECT = 0;
    final int ALIPAY = 1;
    final int WECHAT = 2;
    final int UNIONPAY = 3;
    /**
     * Defaults to the wallet; initView switches it to ALIPAY when the balance is too low.
     */
    int select = WALLECT;
    RadioButton wallect_radio_btn;
    RadioButton alipay_radio_btn;
    RadioButton wechat_radio_btn;
    RadioButton unipay_radio_btn;
    ProgressDialog dialog;
    FrameLayout mFrame;
    ImageView imageView;
    RelativeLayout mRelati;
    TextView mPhone;
    TextView mName;
    TextView mManager;
    EditText remarkTextView;
    /**
     * Order total in cents (e.g. 5997 for 59.97), computed once in onCreate.
     */
    int total_fee;
    IWXAPI api;
    /**
     * consignee, address and phone stay null until an address is loaded or picked; the pay click
     * requires all three to be non-empty.
     */
    String consignee;
    String address;
    String phone;
    private void initView() {
        radioGroup = (RadioGroup)findViewById(R.id.radio_group);
        wallect_radio_btn = (RadioButton)findViewById(R.id.alipay_wallect);
        alipay_radio_btn = (RadioButton)findViewById(R.id.alipay_radiobtn);
        wechat_radio_btn = (RadioButton)findViewById(R.id.wechat_radiobtn);
        unipay_radio_btn = (RadioButton)findViewById(R.id.unipay_radiobtn);
        mFrame = (FrameLayout)findViewById(R.id.purchase_frame);
        imageView = (ImageView)findViewById(R.id.purchase_nolocation);
        mRelati = (RelativeLayout)findViewById(R.id.purchase_relati);
        mPhone = (TextView)findViewById(R.id.purchase_phone);
        mName = (TextView)findViewById(R.id.purchase_linkman);
        mManager = (TextView)findViewById(R.id.purchase_manager);
        remarkTextView = (EditText)findViewById(R.id.remark_text);
        // Tapping the address area opens the address list with request code 0, and
        // onActivityResult reads the pick back.
        mFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PurchaseActivity.this, LocationListActivity.class);
                intent.putExtra("class",0);
                startActivityForResult(intent,0);
            }
        });
        // Cents are compared with the wallet balance scaled to cents: a total of 5997 against a
        // wallet of 50.0 (5000) disables the wallet and preselects Alipay.
        if (total_fee > MyUser.getCurrentUser().getWallet()*100.0) {
            wallect_radio_btn.setEnabled(false);
            wallect_radio_btn.setText("    钱包支付 (余额不足)");
            alipay_radio_btn.setChecked(true);
            // The change listener is only attached below, so select is set by hand to match the
            // preselected button.
            select = ALIPAY;
        }else {
            wallect_radio_btn.setChecked(true);
            wallect_radio_btn.setText("    钱包支付  余额：¥"+MyUser.getCurrentUser().getWallet());
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to its method code; any other id leaves select
                // unchanged.
                if (checkedId == wallect_radio_btn.getId())
                    select = WALLECT;
                else if (checkedId == alipay_radio_btn.getId())
                    select = ALIPAY;
                else if (checkedId == wechat_radio_btn.getId())
                    select = WECHAT;
                else if (checkedId == unipay_radio_btn.getId())
                    select = UNIONPAY;
            }
        });
        TextView purchaseTitle = (TextView)findViewById(R.id.purchase_title);
        purchaseTitle.setText(shoppingList.getProductname());
        TextView brand = (TextView)findViewById(R.id.purchase_brand);
        brand.setText("品牌："+shoppingList.getProductbrand());
        TextView size = (TextView)findViewById(R.id.purchase_size);
        size.setText("大小："+shoppingList.getSize());
        TextView purchaseTotal = (TextView)findViewById(R.id.total_fee);
        // The shown total is rounded to two places and then turned into a float, so trailing zeros
        // are dropped, e.g. 59.90 displays as 59.9.
        purchaseTotal.setText("共计："+new BigDecimal(shoppingList.getBuycount()*shoppingList.getPrice()).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());
        TextView totalCount = (TextView)findViewById(R.id.total_count);
        ImageView purchase_img = (ImageView)findViewById(R.id.purchase_woman);
        ImageLoader.getInstance().displayImage(shoppingList.getProductimg(),purchase_img);
        totalCount.setText("×"+shoppingList.getBuycount());
        Button payBotton = (Button)findViewById(R.id.pay_button);
        payBotton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three recipient fields must be non-empty before any order is written.
                if (TextUtils.isEmpty(phone)
                        || TextUtils.isEmpty(consignee)
                        || TextUtils.isEmpty(address)) {
                    Toast.makeText(PurchaseActivity.this, "请填写完整收货人信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                Button payBtn = (Button)findViewById(R.id.pay_button);
                // The button is disabled to stop a second order; the activity finishes once a
                // result event arrives.
                payBtn.setEnabled(false);
                payBtn.setBackgroundColor(0xff8f8f8f);
                dialog = new ProgressDialog(PurchaseActivity.this);
                dialog.show();
                // The same random trade number becomes the order's "orderid" and the payment's
                // out-trade number, which links the two records.
                final String tradeNum = WeChatPayUtil.getRandomOutTradeNo();
                // An item with no order id gets a new Order saved; otherwise the existing order is
                // looked up and updated.
                if (TextUtils.isEmpty(shoppingList.getOrderid())) {
                    newOrder(tradeNum).saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null)
                                buildOrder(tradeNum);
                            else {
                                Toast.makeText(PurchaseActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                                // A save failure is posted as type 2, so the event handler shows
                                // the failure toast, dismisses the dialog and finishes.
                                EventBus.getDefault().post(new PayOrderResultEvent(2));
                            }
                        }
                    });
                }else {
                    updateOrder(tradeNum);
                }
            }
        });
    }

    /**
     * 订单
     * @param tradeNum 订单号
     */
    void buildOrder(String tradeNum) {
        // Dispatches on the method chosen at click time; UNIONPAY does nothing here.
        switch (select) {
            case WALLECT:
                try {
                    payByWallet(tradeNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ALIPAY:
                payByAlipay(tradeNum);
                break;
            case WECHAT:
                try {
                    payByWechat(tradeNum,total_fee,shoppingList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case UNIONPAY:
                break;
        }
        // The payment calls only start asynchronous work, so the cart entry is deleted and the
        // dialog dismissed before any payment result arrives.
        deleteShoppingList();
        dialog.dismiss();
    }

    /**
     * 钱包支付
     * @param tradeNum 订单号
     */
    void payByWallet(String tradeNum) throws JSONException {
        OkHttpClient okHttpClient = new OkHttpClient();
        JSONObject json = new JSONObject();
        // The amount is sent as a yuan string of the rounded total, e.g. "59.97", under the key
        // "acount" as the server expects it.
        json.put("acount",String.valueOf(new BigDecimal(shoppingList.getBuycount()*shoppingList.getPrice()).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()));
        json.put("orderId",tradeNum);
        // The user's object id and session token identify the payer to the distribution server.
        json.put("userId", AVUser.getCurrentUser().getObjectId());
        json.put("token",AVUser.getCurrentUser().getSessionToken());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json.toString());
        Request request = new Request.Builder()
                .url("http://shop.example:8080/distribution/pay")
                .post(requestBody)
                .addHeader("token","YOUR_API_TOKEN")
                .build();
        dialog.show();
        // The call runs asynchronously: a network failure posts type 2, and a response posts 1 or
        // 2 based only on its HTTP status, without reading the body.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                EventBus.getDefault().post(new PayOrderResultEvent(2));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                EventBus.getDefault().post(new PayOrderResultEvent(response.isSuccessful() ? 1 : 2));
            }
        });
    }

    /**
     * 创建订单
     * @param tradeNum 订单号
     * @return 订单对象
     */
    AVObject newOrder(final String tradeNum) {
        // Builds an unsaved Order; the caller saves it and only then starts payment.
        AVObject orderObject = new AVObject("Order");
        orderObject.put("address",address);
        orderObject.put("telephone",phone);
        orderObject.put("consignee",consignee);
        // The price is stored as a string of the rounded float total, while paytype holds the
        // numeric method code.
        orderObject.put("price",""+new BigDecimal(shoppingList.getBuycount()*shoppingList.getPrice()).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());
        orderObject.put("productid",shoppingList.getProductobjectid());
        orderObject.put("paytype",select);
        orderObject.put("ordernum",shoppingList.getBuycount());
        orderObject.put("size",shoppingList.getSize());
        // State 0 marks a freshly placed order.
        orderObject.put("state", 0);
        orderObject.put("userid", AVUser.getCurrentUser().getObjectId());
        orderObject.put("remark",remarkTextView.getText().toString());
        orderObject.put("orderid",tradeNum);
        return orderObject;
    }

    /**
     * 更新订单
     * @param tradeNum 订单号
     */
    void updateOrder(final String tradeNum) {
        // Re-pays an existing order, matched by its cloud objectId.
        AVQuery query = new AVQuery("Order");
        query.whereEqualTo("objectId", shoppingList.getOrderid()).findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // A query error or no matching order posts a failure event.
                if (e == null && !list.isEmpty()) {
                    final AVObject orderObject = list.get(0);
                    // Only the recipient, method, state, remark and trade number are overwritten;
                    // the price, product and quantity keep their saved values.
                    orderObject.put("address",address);
                    orderObject.put("telephone",phone);
                    orderObject.put("consignee",consignee);
                    orderObject.put("paytype",select);
                    orderObject.put("state", 0);
                    orderObject.put("remark",remarkTextView.getText().toString());
                    // The new trade number replaces the old one, so the payment below is tied to
                    // this attempt.
                    orderObject.put("orderid",tradeNum);
                    orderObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null)
                                buildOrder(tradeNum);
                            else {
                                Toast.makeText(PurchaseActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new PayOrderResultEvent(2));
                            }
                        }
                    });
                } else {
                    EventBus.getDefault().post(new PayOrderResultEvent(2));
                }
            }
        });
    }

    /**
     * 删除购物车中的数据
     */
    void deleteShoppingList() {
        ShoppingListDBHelper shoppingListDBHelper = new ShoppingListDBHelper(this);
        QueryBuilder<ShoppingList> queryBuilder = shoppingListDBHelper.getShoppingListDao().queryBuilder();
        // A null local id becomes 0L, so an unsaved item matches no row and nothing is deleted.
        queryBuilder.where(ShoppingListDao.Properties.Id.eq(shoppingList.getId() == null ? 0L : shoppingList.getId().longValue()));
        List<ShoppingList> shoppingLists = queryBuilder.list();
        // At most one row is removed, by its primary key.
        if (shoppingLists.size() > 0)
            shoppingListDBHelper.getShoppingListDao().deleteByKey(shoppingLists.get(0).getId());
        // Posted whether or not a row was deleted, so listeners can reload the cart.
        EventBus.getDefault().post(new RefreshShoppingList());
    }

    /**
     * 微信支付
     * @param tradeNum 订单号
     * @param totalFee 金额
     * @param shoppings 购物记录
     */
    void payByWechat(final String tradeNum, int totalFee, final ShoppingList shoppings) throws JSONException {
        OkHttpClient okHttpClient = new OkHttpClient();
        JSONObject json = new JSONObject();
        json.put("body",shoppings.getProductname());
        json.put("out_trade_no",tradeNum);
        // WeChat takes the fee in cents as a string, e.g. "5997".
        json.put("total_fee",""+totalFee);
        json.put("trade_type","APP");
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("userId", AVUser.getCurrentUser().getObjectId());
            jsonobj.put("token",AVUser.getCurrentUser().getSessionToken());
            // The attach JSON carries the user id, session token and type 1, and is sent as one
            // string field.
            jsonobj.put("type",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json.put("attach",jsonobj.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json.toString());
        Request request = new Request.Builder()
                .url("http://shop.example:8080/distribution/prepay")
                .post(requestBody)
                .addHeader("Accept", "appliction/xml")
                .addHeader("token","YOUR_API_TOKEN")
                .build();
        // The reply is expected as XML; a network failure posts a failure event.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                EventBus.getDefault().post(new PayOrderResultEvent(2));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read as XML without checking the HTTP status; an empty or unparsable
                // body leaves prepay_id empty.
                String xml = response.body().string();
                String prepay_id = "";
                try {
                    XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                    XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
                    InputStream in_withcode = new ByteArrayInputStream(xml.getBytes("UTF-8"));
                    xmlPullParser.setInput(in_withcode, "utf-8");
                    int eventType = xmlPullParser.getEventType();
                    // Walks the pull-parser events and keeps the text of each prepay_id element,
                    // so if several appear the last one wins.
                    while(eventType!=XmlPullParser.END_DOCUMENT) {
                        String nodeName=xmlPullParser.getName();
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if("prepay_id".equals(nodeName))
                                    prepay_id = xmlPullParser.nextText();
                        }
                        eventType = xmlPullParser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // With no prepay id a failure is posted; otherwise the SDK payment step is started
                // from this background callback.
                if (TextUtils.isEmpty(prepay_id))
                    EventBus.getDefault().post(new PayOrderResultEvent(2));
                else
                    payWechatOrder(prepay_id);
            }
        });
    }

    /**
     * 微信支付第二步
     * @param prepayId 微信返回的数据
     */
    void payWechatOrder(String prepayId) {
        // The timestamp is in seconds, and the nonce is 31 random characters.
        final String now = String.valueOf(System.currentTimeMillis()/1000);
        final String randomStr = WeChatPayUtil.getRandomString(31);
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.prepayId= prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr= randomStr;
        request.timeStamp= now;
        // The signed pairs repeat the PayReq field values under their lowercase parameter names;
        // any field changed on the request must be changed here too, or the signature will not
        // match.
        LinkedList<SignEntity> signEntities = new LinkedList<SignEntity>();
        signEntities.add(new SignEntity("appid", "YOUR_WECHAT_APP_ID"));
        signEntities.add(new SignEntity("partnerid", "YOUR_WECHAT_PARTNER_ID"));
        signEntities.add(new SignEntity("prepayid", prepayId));
        signEntities.add(new SignEntity("package", "Sign=WXPay"));
        signEntities.add(new SignEntity("noncestr", randomStr));
        signEntities.add(new SignEntity("timestamp", now));
        request.sign= WeChatPayUtil.signByMD5(signEntities);
        // Hands the request to the WeChat app; this method posts no PayOrderResultEvent itself.
        api.sendReq(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to the address picker (request 0) returning result 1, whose intent must hold
        // a LotListData under "data".
        if (requestCode == 0 && resultCode == 1) {
            imageView.setVisibility(View.INVISIBLE);
            mRelati.setVisibility(View.VISIBLE);
            LotListData addressData = (LotListData) data.getSerializableExtra("data");
            consignee = addressData.getAVUserKey_addressConsignee();
            // As in initAddress, location and detail are concatenated for the order, and the label
            // shows only the location.
            address = (addressData.getAVUserKey_addressLocation() + addressData.getAVUserKey_addressDetail());
            phone = addressData.getAVUserKey_addressTelephone();
            mPhone.setText("电话：" + addressData.getAVUserKey_addressTelephone());
            mManager.setText("收货地址: " + addressData.getAVUserKey_addressLocation());
            mName.setText("姓名: " + addressData.getAVUserKey_addressConsignee());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 支付宝支付
     * @param tradeNum 订单号
     */
    void payByAlipay(String tradeNum) {
        // The same user id, token and type 1 payload as for WeChat goes into the Alipay body.
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("userId", AVUser.getCurrentUser().getObjectId());
            jsonobj.put("token",AVUser.getCurrentUser().getSessionToken());
            jsonobj.put("type",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZfbUtil zfbUtil = new ZfbUtil(PurchaseActivity.this);
        zfbUtil.setOutTradeNo(tradeNum);
        zfbUtil.setSubject(shoppingList.getProductname());
        zfbUtil.setBody(jsonobj.toString());
        // Alipay takes the price in yuan, e.g. "59.97", not in cents.
        zfbUtil.setPrice(String.valueOf(new BigDecimal(shoppingList.getBuycount()*shoppingList.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
        zfbUtil.setNotify_url("http://shop.example:8080/distribution/aliNotifyUrl");
        zfbUtil.pay();
        zfbUtil.setOnZfbGetReusltListener(new OnZfbGetReusltListener() {
            @Override
            public void getResult(String result) {
                payResult = new PayResult(result);
            }
        });
        // Success posts 1, failure posts 2 and cancel posts 3; confirmation posts nothing, so the
        // screen stays open in that case.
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
     * EventBus calls this on the main thread for each PayOrderResultEvent; types 1, 2 and 3 map to
     * the success, failure and cancel toasts.
     */
    public void onEventMainThread(PayOrderResultEvent event) {
        switch (event.getEventType()) {
            case 1:
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                break;
        }
        // Any event type dismisses the dialog and closes the screen; the dialog exists here
        // because events are only posted after the pay click created it.
        dialog.dismiss();
        finish();
    }
}
