/*
 * Wallet screen. onCreate starts two independent background calls. One refreshes the current
 * AVUser and then writes the balance from MyUser. The other queries WalletRecord rows for this
 * user's objectId, newest first. Each row becomes a WallectData in mList, which the adapter shows.
 * The recharge button only opens RechargeActivity.
 */
package com.norsalor.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.norsalor.R;
import com.norsalor.adapt.WalletRecordAdapt;
import com.norsalor.common.MyUser;
import com.norsalor.data.WallectData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The wallet: the balance after refreshing the user, and the user's wallet records, newest first.
 */
public class MyWalletActivity extends BaseAppCompatActivity {

    /**
     * Owned by this activity and shared with WalletRecordAdapt; it is changed in place and the
     * adapter is notified afterwards.
     */
    private List<WallectData> mList = new ArrayList<>();
    private WalletRecordAdapt mAdapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("我的钱包");
        // Final so the fetch callback can write the balance once the refreshed user arrives.
        final TextView balance = (TextView) findViewById(R.id.wallet_balance);
        mAdapt = new WalletRecordAdapt(this, mList);
        ((ListView) findViewById(R.id.wallet_listview)).setAdapter(mAdapt);
        findViewById(R.id.wallet_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyWalletActivity.this, RechargeActivity.class));
            }
        });
        // The balance is read from MyUser.getCurrentUser() after the fetch, so it reflects the
        // server's value rather than the cached one.
        AVUser.getCurrentUser().fetchInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                balance.setText("¥ " + MyUser.getCurrentUser().getWallet());
            }
        });
        AVQuery<AVObject> query = new AVQuery<>("WalletRecord");
        // Records are linked by a plain userid string equal to the user's objectId.
        query.whereEqualTo("userid", AVUser.getCurrentUser().getObjectId());
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // On a query error the list stays empty and nothing is shown.
                if (e == null) {
                    // 24-hour pattern: year-month-day, then hours:minutes:seconds.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    for (AVObject o : list) {
                        WallectData data = new WallectData();
                        data.setType(o.getInt("type"));
                        data.setCreateAt(sdf.format(o.getCreatedAt()));
                        data.setAccount(o.getDouble("account"));
                        // Rows are appended in the query's order, so the list stays newest first.
                        mList.add(data);
                    }
                    // Needed because mList was changed behind the adapter's back.
                    mAdapt.notifyDataSetChanged();
                }
            }
        });
    }
}
