/*
 * Shows the server's notifications. onCreate attaches an adapter to the empty mList and runs the
 * query in the background. It copies each record's title, image url and creation time into an
 * InformationData, then refreshes the list once after all records are added.
 */
package com.norsalor.ui.activitys;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.norsalor.R;
import com.norsalor.adapt.InformationAdapt;
import com.norsalor.data.InformationData;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifications: the "Information" rows, newest first.
 */
public class InformationActivity extends BaseAppCompatActivity {

    /**
     * Owned by this activity but read by the adapter. Entries are added only in the query
     * callback, so the adapter must be told after the batch is in.
     */
    private List<InformationData> mList = new ArrayList<>();
    private InformationAdapt mAdapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("通知");
        mAdapt = new InformationAdapt(this, mList);
        ((ListView) findViewById(R.id.information_listview)).setAdapter(mAdapt);
        AVQuery<AVObject> query = new AVQuery<>("Information");
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    for (AVObject o : list) {
                        InformationData data = new InformationData();
                        data.setTitle(o.getString("title"));
                        data.setAvater(o.getString("avater"));
                        // getCreatedAt returns a java.util.Date, which fits the date field's type
                        // directly.
                        data.setDate(o.getCreatedAt());
                        mList.add(data);
                    }
                    mAdapt.notifyDataSetChanged();
                } else {
                    Toast.makeText(InformationActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
