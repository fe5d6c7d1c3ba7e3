/*
 * Shows a list of customer-service staff loaded from the "CustomerService" table and opens a chat
 * with the one tapped. The flow is onCreate, which inflates and binds the layout, then init. Init
 * wires the adapter and click handler, refuses users who are not signed in, and runs the
 * background query. Rows fill mList, which the inner adapter reads directly. The progress dialog
 * stays up until the chat client is logged in too. A failed chat login empties the list and closes
 * the screen.
 */
package com.norsalor.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.norsalor.R;
import com.norsalor.chat.DemoHelper;
import com.norsalor.data.CustomerServiceData;
import com.norsalor.widgets.ProgressDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity owns mList; the inner adapter and the item-click handler both index into it, so it
 * must only change on the UI thread before notifyDataSetChanged.
 */
public class CustomerServiceActivity extends BaseAppCompatActivity {

    ArrayList<CustomerServiceData> mList = new ArrayList<CustomerServiceData>();
    @Bind(R.id.customer_service_list)
    ListView mListView;

    /**
     * Created in init before any query result can arrive, so callbacks can always notify it.
     */
    CustomerServiceListViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("客服");
        init();
    }

    private void init() {
        mAdapter = new CustomerServiceListViewAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(CustomerServiceActivity.this,ChatActivity.class);
                // The position i maps straight to mList because the list has no header views, so
                // tapping row 2 opens a chat with mList.get(2).username.
                intent.putExtra("userId",mList.get(i).username);
                startActivity(intent);
            }
        });

        // Without a signed-in user there is no account for the chat login below, so the screen
        // shows a toast and closes instead of querying.
        if (AVUser.getCurrentUser() == null) {
            Toast.makeText(CustomerServiceActivity.this,"请先登录",Toast.LENGTH_SHORT).show();
            finish();
        } else {
            AVQuery<AVObject> query = new AVQuery<>("CustomerService");
            final ProgressDialog dlg = new ProgressDialog(this);
            dlg.show();
            query.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    if (e == null) {
                        for (AVObject o : list) {
                            // Rows without a username are skipped, since the username is the chat
                            // id passed to ChatActivity.
                            if (o.get("username") != null) {
                                CustomerServiceData data = new CustomerServiceData();
                                data.username = (String) o.get("username");
                                // Falls back to the username as the display name, so a row with
                                // username "kf01" and no nickname shows "kf01".
                                data.nickname = (o.get("nickname") != null) ? (String) o.get("nickname") : (String) o.get("username");
                                mList.add(data);
                            }
                        }
                        // Refreshes the list right away, so staff rows can appear before the chat
                        // login finishes.
                        mAdapter.notifyDataSetChanged();
                        // Logs into the chat service only when the helper reports no session,
                        // using the signed-in user's username as the id and objectId as the
                        // password.
                        if(!DemoHelper.getInstance().isLoggedIn()) {
                            EMClient.getInstance().login(AVUser.getCurrentUser().getUsername(), AVUser.getCurrentUser().getObjectId(), new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    // The UI work is posted with runOnUiThread so the dialog and
                                    // adapter are touched on the main thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dlg.dismiss();
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }

                                @Override
                                public void onError(int i, String s) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A failed chat login clears the staff list, because
                                            // without a session none of the rows could open a
                                            // working chat.
                                            mList.clear();
                                            mAdapter.notifyDataSetChanged();
                                            dlg.dismiss();
                                            Toast.makeText(CustomerServiceActivity.this, s, Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }
                            });
                        }else {
                            // Already logged in: nothing more to wait for, so the dialog is closed
                            // here.
                            dlg.dismiss();
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Query failure only closes the dialog and shows a toast; the screen stays
                        // open with an empty list.
                        dlg.dismiss();
                        Toast.makeText(CustomerServiceActivity.this,"获取客服人员列表出现异常,请稍后再试.",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Inner class so it can read the activity's mList and context; each row reflects whatever
     * mList holds at draw time.
     */
    public class CustomerServiceListViewAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row view when ListView passes one and inflates a new row only
            // when it is null.
            if(view==null)
                view=LayoutInflater.from(CustomerServiceActivity.this).inflate(R.layout.customer_service_item,viewGroup,false);
            ImageView imageView= (ImageView) view.findViewById(R.id.imageView);
            // Every row shows the same default avatar; only the nickname text differs per row.
            Picasso.with(CustomerServiceActivity.this).load(R.mipmap.ease_default_avatar).into(imageView);
            TextView textView= (TextView) view.findViewById(R.id.nickename);
            textView.setText(mList.get(i).nickname);
            return view;
        }
    }
}
