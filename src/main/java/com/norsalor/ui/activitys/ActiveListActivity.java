/*
 * Lists the server's activity records and opens a detail screen for the tapped row. onCreate binds
 * the adapter to the still-empty mList first and then starts a background query. The callback
 * fills mList and calls notifyDataSetChanged, so rows appear only after the query returns. Clicks
 * put the tapped entry into the intent, so the click handler and the adapter must read the same
 * list.
 */
package com.norsalor.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.norsalor.R;
import com.norsalor.adapt.ActivieAdapt;
import com.norsalor.data.ActiveData;
import com.norsalor.data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities: the "Activity" rows, newest first; a row opens ActiveActivity.
 */
public class ActiveListActivity extends BaseAppCompatActivity {

    /**
     * The adapter, the click handler and the query callback all share this list. It is typed as
     * BaseData, though every entry this class adds is an ActiveData.
     */
    private List<BaseData> mList = new ArrayList<>();
    private ActivieAdapt mAdapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activelist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("活动");
        mAdapt = new ActivieAdapt(this, mList);
        ListView listView = (ListView) findViewById(R.id.activelist_listview);
        listView.setAdapter(mAdapt);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActiveListActivity.this, ActiveActivity.class);
                // position indexes mList directly, which lines up because the adapter was built on
                // this same list.
                intent.putExtra("data", mList.get(position));
                startActivity(intent);
            }
        });
        AVQuery<AVObject> query = new AVQuery<>("Activity");
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // On success every record is appended and the list is refreshed once. On failure
                // the list stays empty and only a short toast shows the error message.
                if (e == null) {
                    for (AVObject o : list) {
                        ActiveData data = new ActiveData();
                        data.setmActivityName(o.getString("activityname"));
                        data.setmEndTime(o.getString("endtime"));
                        data.setmListImage(o.getString("listimage"));
                        data.setmImage(o.getString("image"));
                        data.setmDesc(o.getString("desc"));
                        // The creation time comes from the record's metadata, the same createdAt
                        // the query sorts on.
                        data.setmCreatTime(o.getCreatedAt());
                        mList.add(data);
                    }
                    mAdapt.notifyDataSetChanged();
                } else {
                    Toast.makeText(ActiveListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
