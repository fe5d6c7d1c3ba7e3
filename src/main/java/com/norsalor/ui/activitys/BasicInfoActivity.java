/*
 * Shows the signed-in user's profile fields and handles two rows through one click handler that
 * switches on the view id. onCreate reads the profile from MyUser.getCurrentUser straight away, so
 * a user must already be signed in when this screen opens.
 */
package com.norsalor.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.hyphenate.chat.EMClient;
import com.norsalor.R;
import com.norsalor.common.MyUser;
import com.norsalor.widgets.CircleImageView;
import com.squareup.picasso.Picasso;

/**
 * The signed-in user's avatar, nickname and phone; the address row manages the addresses, and the
 * sign-out button signs out and closes.
 */
public class BasicInfoActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basicinfo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("基本信息");
        MyUser user = MyUser.getCurrentUser();
        CircleImageView avater = (CircleImageView) findViewById(R.id.basic_avater);
        // For a null or empty avatar url the load is skipped, and the view keeps whatever its
        // layout gives it.
        if (!TextUtils.isEmpty(user.getAvater())) {
            Picasso.with(this).load(user.getAvater()).into(avater);
        }
        ((TextView) findViewById(R.id.basic_nickname)).setText(user.getNickname());
        ((TextView) findViewById(R.id.basic_phone)).setText(user.getMobilePhoneNumber());
        findViewById(R.id.basic_location).setOnClickListener(this);
        findViewById(R.id.basic_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both rows. Any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.basic_location:
                Intent intent = new Intent(this, LocationListActivity.class);
                intent.putExtra("class", 1);
                startActivity(intent);
                break;
            case R.id.basic_logout:
                // Ends the cloud user session and then the chat session before closing, so the
                // screen does not stay open after sign-out.
                AVUser.logOut();
                EMClient.getInstance().logout(true);
                finish();
                break;
        }
    }
}
