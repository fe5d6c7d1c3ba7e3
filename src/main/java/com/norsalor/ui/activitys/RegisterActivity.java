package com.norsalor.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.norsalor.R;
import com.norsalor.ui.fragments.RegisterFirstFragment;
import com.norsalor.ui.fragments.RegisterFragment;
import com.norsalor.ui.fragments.RegisterSecondFragment;

/**
 * Registration in two steps: the phone number, then the SMS code and the password. Both steps
 * are added at start (the second listens for RegisterEvent from then on) and one is shown.
 */
public class RegisterActivity extends BaseAppCompatActivity {

    private RegisterFragment[] mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("注册");
        mFragments = new RegisterFragment[]{RegisterFirstFragment.getInstance(), RegisterSecondFragment.getInstance()};
        getSupportFragmentManager().beginTransaction()
                .add(R.id.register_container, mFragments[0])
                .add(R.id.register_container, mFragments[1])
                .hide(mFragments[1])
                .commit();
    }

    /**
     * Hands the phone number to both steps and shows step index; step 1 first requests the code.
     */
    public void setCurrent(int index, String phone) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i].setPhoneNumber(phone);
            if (i == index) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.commit();
        if (index == 1) {
            AVOSCloud.requestSMSCodeInBackground(phone, new RequestMobileCodeCallback() {
                @Override
                public void done(AVException e) {
                    if (e != null) {
                        Toast.makeText(RegisterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
