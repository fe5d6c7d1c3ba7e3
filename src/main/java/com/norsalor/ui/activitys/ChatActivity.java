/*
 * Hosts the chat UI library's chat fragment over the whole content area. It sets the chat type to
 * single and passes the peer id from the intent, and that same id titles the action bar.
 */
package com.norsalor.ui.activitys;

import android.os.Bundle;

import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * The chat with the user named by the "userId" extra.
 */
public class ChatActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra("userId");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(userId);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, so adding again would stack a second fragment.
        if (savedInstanceState == null) {
            EaseChatFragment chatFragment = new EaseChatFragment();
            Bundle args = new Bundle();
            args.putInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
            args.putString(EaseConstant.EXTRA_USER_ID, userId);
            chatFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, chatFragment).commit();
        }
    }
}
