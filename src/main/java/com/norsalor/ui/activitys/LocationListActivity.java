/*
 * Lists the current user's saved addresses in one of two modes, chosen by the "class" extra: 0
 * picks an address and hands it back to the caller, and 1 manages them. The addresses are stored
 * as a JSONArray on MyUser, and initView turns them into LotListData rows in mList for
 * LotListAdpapt. Edits happen in LotManagerActivity, which is started for result, and deletes run
 * on a background thread. Both end by clearing mList and calling initView again, which is required
 * because initView appends to mList without clearing it.
 */
package com.norsalor.ui.activitys;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVException;
import com.norsalor.R;
import com.norsalor.adapt.LotListAdpapt;
import com.norsalor.common.MyUser;
import com.norsalor.data.LotListData;
import com.norsalor.widgets.ProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationListActivity extends BaseAppCompatActivity {

    ListView mListView;
    LotListAdpapt adapt;
    JSONArray mArray = new JSONArray();
    MyUser mMyUser;
    ArrayList<LotListData> mList = new ArrayList<>();
    ProgressDialog dialog;
    /**
     * The handler is created while the activity is constructed on the main thread, so messages
     * from the delete thread are handled there. what 0 means the delete was saved and fetched, so
     * the list is rebuilt; any other value only closes the progress dialog.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if (dialog.isShowing()) dialog.dismiss();
            if (msg.what ==0){
                mList.clear();
                initView();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Defaults to 0, pick mode, when the extra is missing.
     */
    int mClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_lotlist);
        dialog = new ProgressDialog(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("地址列表");
        mClass = getIntent().getIntExtra("class",0);
        mListView = (ListView) findViewById(R.id.lotlist_listview);
        // The footer sits below the address rows, so its list position equals mList.size().
        mListView.addFooterView(LayoutInflater.from(this).inflate(R.layout.fragment_nolocation,null));
        initView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // In pick mode, backing out still returns the first address with result code 1. With an
        // empty list the activity closes with no result set.
        if(mClass ==0 && !mList.isEmpty()){
            Intent intent = getIntent();
            intent.putExtra("data",mList.get(0));
            setResult(1,intent);
        }
        finish();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Reads the array from MyUser.getCurrentUser() on each call, so it shows whatever the last
     * save or fetch left there. A null array leaves mList empty. An entry missing any of the four
     * keys throws JSONException and is skipped, while the others still load. Each call sets the
     * listeners and a new adapter.
     */
    private void initView(){

        mMyUser = MyUser.getCurrentUser();
        mArray = mMyUser.getLocationList();
        if(mArray!=null) {
            for (int i = 0; i < mArray.length(); i++) {

                LotListData data = new LotListData();
                try {
                    JSONObject object = mArray.getJSONObject(i);
                    data.setAVUserKey_addressConsignee(object.getString("AVUserKey_addressConsignee"));
                    data.setAVUserKey_addressLocation(object.getString("AVUserKey_addressLocation"));
                    data.setAVUserKey_addressDetail(object.getString("AVUserKey_addressDetail"));
                    data.setAVUserKey_addressTelephone(object.getString("AVUserKey_addressTelephone"));
                    data.setAVUserKey_addressDetail(object.getString("AVUserKey_addressDetail"));
                    mList.add(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // In manage mode every click opens LotManagerActivity. A RelativeLayout row edits
                // that entry with "add" false, and a LinearLayout view opens an empty form with
                // "add" true. position tells the editor which entry to replace.
                if (mClass ==1){
                    Intent intent = new Intent(LocationListActivity.this, LotManagerActivity.class);
                    if (view instanceof RelativeLayout) {
                        LotListData data = mList.get(position);
                        intent.putExtra("data", data);
                        intent.putExtra("add",false);
                    } else if (view instanceof LinearLayout) {
                        intent.putExtra("add",true);
                        intent.putExtra("data",new LotListData());
                    }
                    intent.putExtra("position",position);
                    startActivityForResult(intent,0);
                }else if(mClass == 0){
                    if (view instanceof RelativeLayout) {

                        Intent intent = getIntent();
                        intent.putExtra("data",mList.get(position));
                        setResult(1,intent);
                        finish();
                    } else if (view instanceof LinearLayout) {
                        Intent intent = new Intent(LocationListActivity.this,LotManagerActivity.class);
                        intent.putExtra("add",true);
                        intent.putExtra("data",new LotListData());
                        intent.putExtra("position",position);
                        startActivityForResult(intent,0);
                    }
                }

            }
        });

        adapt = new LotListAdpapt(this,mList);
        mListView.setAdapter(adapt);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Deleting is offered only in manage mode and only on RelativeLayout rows.
                // Returning true consumes every long press, so it never also triggers the item
                // click.
                if(mClass ==1) {
                    if (view instanceof RelativeLayout) {

                        new MaterialDialog.Builder(LocationListActivity.this)
                                .title("确定删除这条默认地址吗")
                                .titleColor(Color.BLACK)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {

                                        dialog.dismiss();
                                    }
                                })
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    @TargetApi(19)
                                    public void onClick(MaterialDialog dialog, DialogAction which) {

                                        // The activity's progress dialog is reached through
                                        // LocationListActivity.this because the callback's dialog
                                        // parameter hides the field.
                                        if (!LocationListActivity.this.dialog.isShowing()) LocationListActivity.this.dialog.show();
                                        new Thread() {
                                            @Override
                                            public void run() {

                                                // JSONArray.remove needs API 19, hence the
                                                // @TargetApi annotation. The list position is taken
                                                // as the index into a copy of mArray, which stays
                                                // as it was if the save fails.
                                                JSONArray array = new JSONArray();
                                                for (int i = 0; i < mArray.length(); i++) array.put(mArray.opt(i));
                                                // Example: with three addresses and a long press on
                                                // position 1, the copy keeps entries 0 and 2, and
                                                // that two-entry array is stored.
                                                array.remove(position);
                                                if (array.length() == 0) {
                                                    mMyUser.putLocationList(new JSONArray());
                                                } else {
                                                    mMyUser.putLocationList(array);
                                                }
                                                try {
                                                    // Saving and then fetching makes the next initView
                                                    // read the stored state. The handler reloads the
                                                    // list only when both succeed; on a failure it
                                                    // just ends the progress.
                                                    mMyUser.save();
                                                    mMyUser.fetch();
                                                    handler.sendEmptyMessage(0);
                                                } catch (AVException e) {
                                                    handler.sendEmptyMessage(1);
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();
                                    }
                                })
                                .positiveText("确定")
                                .show();


                    }
                }
                return true;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is the editor, which returns code 1 only after a successful save; the list is
        // then rebuilt from the user object. A cancel or back press returns another code and
        // leaves the list as it is.
        if(requestCode ==0){
            if(resultCode ==1){

                mList.clear();
                initView();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
