/*
 * Signs a user in with phone and password. onClick sends the login button to login(), which checks
 * both fields, shows a progress dialog and calls AVUser.logInInBackground; its callback dismisses
 * the dialog and then either closes the screen or toasts the server's message. The register and
 * forget links only start those screens. From onCreate to onDestroy the activity is registered on
 * the default EventBus so that a ForgetEvent can close it. onResume closes it whenever a current
 * user exists.
 */
package com.norsalor.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.norsalor.R;
import com.norsalor.event.ForgetEvent;
import com.norsalor.widgets.ProgressDialog;

import de.greenrobot.event.EventBus;

/**
 * Sign in with phone number and password; links to registration and password reset. Closes once
 * a user is signed in, and on ForgetEvent (a reset opens a fresh login screen).
 */
public class LoginActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private EditText mPhone;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Paired with the unregister in onDestroy; without it onEvent(ForgetEvent) is never
        // called.
        EventBus.getDefault().register(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("登录");
        mPhone = (EditText) findViewById(R.id.login_phone);
        mPassword = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
    }

    /**
     * Runs on first show too, so opening this screen while already signed in closes it at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Back from registration with the new user signed in.
        if (AVUser.getCurrentUser() != null) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                login();
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    private void login() {
        String phone = mPhone.getText().toString();
        String password = mPassword.getText().toString();
        // Both fields must be non-empty before any network call; a blank field only toasts.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "手机号和密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the request and dismissed first thing in the callback on both success and
        // failure, so it never stays up.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();
        AVUser.logInInBackground(phone, password, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException e) {
                dialog.dismiss();
                if (e == null) {
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    // Closing here returns to the screen that opened login, now with
                    // AVUser.getCurrentUser() set.
                    finish();
                } else {
                    // The server's own error text is shown and the fields keep their content for
                    // another try.
                    Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * greenrobot EventBus calls methods named onEvent on the thread that posted the event.
     */
    public void onEvent(ForgetEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
