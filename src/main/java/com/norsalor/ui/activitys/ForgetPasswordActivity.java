/*
 * Resets a forgotten password over SMS in two steps. The text button checks the phone number and
 * requests a code, then counts down for 30 seconds. The OK button checks the code and the two
 * password fields, then submits the reset. Both cloud callbacks report through the handler with
 * codes 0–3, and the handler closes the shared progress dialog and shows the outcome. On success
 * it logs out, posts a ForgetEvent on the default EventBus and opens LoginActivity.
 */
package com.norsalor.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.norsalor.R;
import com.norsalor.event.ForgetEvent;
import com.norsalor.utils.TimeCountUtil;
import com.norsalor.widgets.ProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends BaseAppCompatActivity {

    EditText mPhone;
    EditText mCode;
    EditText mFirst;
    EditText mSecond;
    Button mOk;
    TextView mButton;
    ProgressDialog dialog;

    /**
     * Created anew after each successful code request to drive the countdown on mButton.
     */
    private TimeCountUtil mTimeCount;

    /**
     * Result codes: 0 reset succeeded, 1 reset failed, 2 code sent, 3 code request failed. Each
     * code first closes the dialog the clicked button opened.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog.isShowing())
                dialog.dismiss();
            // After a reset the old session is dropped and a ForgetEvent goes out, so the user
            // signs in again with the new password.
            if (msg.what == 0) {
                Toast.makeText(ForgetPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                AVUser.logOut();
                EventBus.getDefault().post(new ForgetEvent());
                Intent intent = new Intent(ForgetPasswordActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            } else if (msg.what == 1) {
                Toast.makeText(ForgetPasswordActivity.this, "修改失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }else if(msg.what == 2){
                Toast.makeText(ForgetPasswordActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();

            }else if(msg.what ==3){
                Toast.makeText(ForgetPasswordActivity.this, "发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("修改密码");
        dialog = new ProgressDialog(this);
        initView();
    }

    private void initView() {
        mPhone = (EditText) findViewById(R.id.forgetpassword_phone);
        mCode = (EditText) findViewById(R.id.forgetpassword_code);
        mFirst = (EditText) findViewById(R.id.forgetpassword_first);
        mSecond = (EditText) findViewById(R.id.forgetpassword_second);
        mButton = (TextView) findViewById(R.id.forgetpassword_button);
        mOk = (Button) findViewById(R.id.register_next);
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: all three fields filled, then the two passwords
                // equal, then a length of at least 6. Each failure shows its own toast and stops
                // there.
                if (!isEmpty(mFirst)&&!isEmpty(mSecond)&&!isEmpty(mCode)){
                    if (mFirst.getText().toString().equals(mSecond.getText().toString())){
                        // A password of "abc12" (length 5) is rejected here; "abc123" (length 6)
                        // passes.
                        if (mFirst.getText().length()>=6){
                            if (!dialog.isShowing())
                                dialog.show();
                            // The reset uses only the SMS code and the new password; the phone
                            // field is not sent with it.
                            AVUser.resetPasswordBySmsCodeInBackground(mCode.getText().toString(), mFirst.getText().toString(), new UpdatePasswordCallback() {

                                @Override
                                public void done(AVException e) {
                                    if (e == null) {
                                        handler.sendEmptyMessage(0);
                                    } else {
                                        handler.sendEmptyMessage(1);
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }else {
                            Toast.makeText(ForgetPasswordActivity.this,"密码长度必须大于6位",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(ForgetPasswordActivity.this,"前后密码不一致",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(ForgetPasswordActivity.this,"验证码和密码不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when the phone field is filled and matches
                // isMobileNumberValid; the two else branches tell an empty field apart from a
                // malformed one.
                if (!isEmpty(mPhone) && isMobileNumberValid(mPhone.getText().toString())) {

                    // The show call is guarded, so repeated taps don't open the dialog twice.
                    if (!dialog.isShowing())
                        dialog.show();

                    AVUser.requestPasswordResetBySmsCodeInBackground(mPhone.getText().toString(), new RequestMobileCodeCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                handler.sendEmptyMessage(2);
                                // The countdown runs 30000 ms in 1000 ms ticks, driving mButton.
                                mTimeCount = new TimeCountUtil(30000, 1000, mButton);
                                mTimeCount.start();
                            } else {
                                handler.sendEmptyMessage(3);
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (isEmpty(mPhone)) {
                    // Reached when the field is empty; any other rejected input falls to the
                    // "invalid number" toast below.
                    Toast.makeText(ForgetPasswordActivity.this, "号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, "手机号码不合法", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void fetch() {
        new Thread() {
            @Override
            public void run() {
                try {
                    AVUser.getCurrentUser().fetch();
                } catch (AVException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        }.start();

    }

    /**
     * Treats null text or zero-length text as empty; whitespace-only input counts as filled.
     */
    public Boolean isEmpty(EditText editText) {
        return (editText.getText() == null || editText.getText().length() == 0) ? true : false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Accepts exactly 11 digits starting with 13, 14, 17 or 18 plus any digit, or 15 followed by
     * any digit but 4. For example, "13812345678" matches and "15412345678" does not.
     */
    public static boolean isMobileNumberValid(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
