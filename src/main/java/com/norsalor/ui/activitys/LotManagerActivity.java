/*
 * A form for adding or editing one address, opened for result by LocationListActivity with "data"
 * (the entry to prefill), "add" and "position". Tapping the address row starts ProvinceActivity
 * without expecting a result. The address text is set instead when a ProvinceEvent arrives on
 * EventBus, which is why the activity registers in onCreate and unregisters in onDestroy. Saving
 * writes the whole updated array to the user on a background thread. Through the handler, it then
 * either returns result code 1 and closes, or shows a failure toast.
 */
package com.norsalor.ui.activitys;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.norsalor.R;
import com.norsalor.common.MyUser;
import com.norsalor.data.LotListData;
import com.norsalor.event.ProvinceEvent;
import com.norsalor.utils.ProvinceData;
import com.norsalor.widgets.ProgressDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotManagerActivity extends BaseAppCompatActivity implements View.OnClickListener{

    private EditText mPhone;
    private TextView mAdress;
    private EditText mName;
    private EditText mLocation;
    private Button mOk;
    private LinearLayout mAdresslayout;
    private LotListData mData;
    MyUser myUser;
    private JSONArray mArray = new JSONArray();
    private ProgressDialog mProgressDialog;
    /**
     * Bound to the main thread because it is built during construction. what 0 means the save
     * succeeded and 1 that it failed. On success the form values are packed into a LotListData and
     * sent back with result code 1, although the caller rebuilds its list from the user object
     * rather than reading that extra.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if (mProgressDialog.isShowing())mProgressDialog.dismiss();
            if (msg.what ==0) {
                LotListData data = new LotListData();
                data.setAVUserKey_addressConsignee(mName.getText().toString());
                data.setAVUserKey_addressDetail(mLocation.getText().toString());
                data.setAVUserKey_addressLocation(mAdress.getText().toString());
                data.setAVUserKey_addressTelephone(mPhone.getText().toString());
                Intent intent = getIntent();
                intent.putExtra("date",data);
                setResult(1,intent);
                finish();
            }else if(msg.what ==1){
                Toast.makeText(LotManagerActivity.this, "上传失败，请稍后重试", Toast.LENGTH_SHORT).show();

            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mProgressDialog = new ProgressDialog(this);
        setContentView(R.layout.activity_locationmananger);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("地址管理");
        // The logged-in user as MyUser; initView and the save thread both read and write its
        // location list.
        myUser = AVUser.cast(AVUser.getCurrentUser(), MyUser.class);
        // Must be non-null, because initView calls its getters directly.
        mData = (LotListData) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView(){

        // With no stored list, mArray stays the empty array from the field, so an add produces a
        // one-entry list.
        if(myUser.getLocationList()!=null){

            mArray = myUser.getLocationList();
        }
        mPhone = (EditText) findViewById(R.id.lotmanager_phone);
        if(!TextUtils.isEmpty(mData.getAVUserKey_addressTelephone())){

            setData(mPhone,mData.getAVUserKey_addressTelephone());
        }
        mAdress = (TextView) findViewById(R.id.lotmanager_adress);
        if(!TextUtils.isEmpty(mData.getAVUserKey_addressDetail())){

            mAdress.setText(mData.getAVUserKey_addressLocation());
        }
        mAdresslayout = (LinearLayout) findViewById(R.id.rl_lotmanager);
        mAdresslayout.setOnClickListener(this);
        mName = (EditText) findViewById(R.id.lotmanager_man);
        // setData skips empty strings, so a new address leaves the fields as the layout defines
        // them. The cursor is then moved to the end of the name.
        setData(mName,mData.getAVUserKey_addressConsignee());
        mName.setSelection(mName.length());
        mLocation = (EditText) findViewById(R.id.lotmanager_location);
        setData(mLocation,mData.getAVUserKey_addressDetail());
        mOk = (Button) findViewById(R.id.lotmanager_ok);
        mOk.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setData(EditText textView,String data){
        if(!TextUtils.isEmpty(data)){
            textView.setText(data);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.rl_lotmanager:

                Intent intent = new Intent(LotManagerActivity.this, ProvinceActivity.class);
                intent.putExtra("classname",0);
                startActivity(intent);
                break;
            case R.id.lotmanager_ok:

                // All four fields must be non-empty before anything is saved. mAdress is filled
                // from the stored address or from onEvent, so a new address needs a province
                // picked first.
                if(mPhone.length()!=0 && mAdress.length()!=0 &&
                        mName.length() !=0 && mLocation.length()!=0) {

                    mProgressDialog.show();
                    new Thread() {
                        @Override
                        @TargetApi(19)
                        public void run() {

                            JSONObject object = new JSONObject();
                            try {

                                object.put("AVUserKey_addressConsignee", mName.getText().toString());
                                object.put("AVUserKey_addressTelephone", mPhone.getText().toString());
                                object.put("AVUserKey_addressLocation", mAdress.getText().toString());
                                object.put("AVUserKey_addressDetail", mLocation.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Add appends. Edit removes the entry at "position" and appends the
                            // replacement, so an edited address moves to the end of the list.
                            // Both change a copy, so a retry after a failed save starts again
                            // from mArray as it was.
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < mArray.length(); i++) array.put(mArray.opt(i));
                            if(getIntent().getBooleanExtra("add",false)){
                                array.put(object);
                        }else {
                                // Defaults to 0 when absent. Example: editing position 2 of four
                                // entries removes entry 2 and appends the new object, giving
                                // entries 0, 1, 3 and then the new one.
                                int position = getIntent().getIntExtra("position",0);
                                array.remove(position);
                                array.put(object);
                            }
                            myUser.putLocationList(array);
                            try {
                                // save blocks, hence the worker thread. The outcome goes to the
                                // handler instead of touching the form's views from this thread.
                                myUser.save();
                                handler.sendEmptyMessage(0);
                            } catch (AVException e) {
                                handler.sendEmptyMessage(1);
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }else {
                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void onEvent(ProvinceEvent event){

        // Both values index the ProvinceData tables, and the label is the province name followed
        // directly by the city name. For example, province 3 and city 1 give province[3] +
        // city[3][1].
        int province = event.province;
        int city = event.city;
        mAdress.setText(ProvinceData.province[province] +ProvinceData.city[province][city]);

    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
