/*
 * Lists the signed-in user's orders for one order state, passed in as the "class" intent extra,
 * and shows them with a GoodsAdapt. getOrder queries "Order" rows for that user and state. It
 * turns each row into a GoodData in mList and hands both lists to getProduct. getProduct fills in
 * product details row by row on a worker thread, then sends message 0. The handler builds the
 * state-specific adapter on the main thread. Empty results show the no-order text instead.
 */
package com.norsalor.ui.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.norsalor.R;
import com.norsalor.adapt.GoodsAdapt;
import com.norsalor.data.GoodData;
import com.norsalor.widgets.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoodsActivity extends BaseAppCompatActivity {

    /**
     * Order state from the intent extra, default 0; it picks the title, the query filter and the
     * adapter's button labels.
     */
    private int mClass;

    private List<GoodData> mList = new ArrayList<GoodData>();

    private ListView mListView;

    TextView textView;

    private GoodsAdapt mAdapt;

    /**
     * Built on the main thread as a field, so message 0 from the worker thread sets the adapter on
     * the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The adapter is created only after every product lookup has run, so rows never show
            // without their product details.
            if (msg.what == 0) {
                mAdapt = getAdapt(mClass);
                mListView.setAdapter(mAdapt);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        // A missing extra means 0, the pending-payment list.
        mClass = getIntent().getIntExtra("class", 0);
        getName(mClass);
        mListView = (ListView) findViewById(R.id.goods_listview);
        textView = (TextView) findViewById(R.id.no_order_text);
        // The state is passed as both arguments; the second one is not read inside getOrder.
        getOrder(mClass, mClass);
    }

    /**
     * Runs the query asynchronously and keeps the dialog up until its callback. The callback
     * dismisses the dialog first, then either shows the empty text or fills mList and starts
     * getProduct.
     */
    public void getOrder(int state, final int postion) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();
        AVQuery<AVObject> query = new AVQuery<>("Order");
        query.whereEqualTo("userid", AVUser.getCurrentUser().getObjectId());
        // States 4 and above are merged, so a request for 4 or 5 returns every order with state ≥
        // 4.
        if (state >= 4) {
            query.whereGreaterThanOrEqualTo("state", 4);
        } else {
            query.whereEqualTo("state", state);
        }
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                dialog.dismiss();
                if (e == null) {
                    // The empty case shows the placeholder text and never starts getProduct, so no
                    // adapter is set.
                    if (list.size() == 0) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        // Orders are appended in query order, so index i of list and of mList
                        // refer to the same order, and getProduct relies on that pairing.
                        for (int i = 0; i < list.size(); i++) {
                            GoodData data = new GoodData();
                            AVObject o = list.get(i);
                            data.setSize(o.getString("size"));
                            data.setNumber(o.getInt("ordernum"));
                            data.setTotal(o.getString("price"));
                            data.setObjectId(o.getObjectId());
                            data.setTelphone(o.getString("telephone"));
                            data.setProductId(o.getString("productid"));
                            data.setAddress(o.getString("address"));
                            data.setConsignee(o.getString("consignee"));
                            data.setState(o.getInt("state"));
                            // Creation time is formatted in the device's default time zone, e.g.
                            // "2020-01-02 13:45:00".
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            data.setDate(sdf.format(o.getCreatedAt()));
                            mList.add(data);
                        }
                        // Passes mList itself, so the worker thread fills in the same objects the
                        // adapter will later show.
                        getProduct(mList, list);
                    }
                } else {
                    Toast.makeText(GoodsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uses blocking query.find calls, so it must run off the main thread. Each order's productid
     * is looked up one at a time.
     */
    private void getProduct(final List<GoodData> datas, final List<AVObject> avos) {
        new Thread() {
            @Override
            public void run() {
                // One network query per order; a failed lookup is only logged, and that order
                // keeps no product fields.
                for (int i = 0; i < avos.size(); i++) {
                    String productId = avos.get(i).getString("productid");
                    AVQuery<AVObject> query = new AVQuery<>("Product");
                    // Matches on objectId, so at most one product comes back; if more did, the
                    // last one's values would win.
                    query.whereEqualTo("objectId", productId);
                    try {
                        List<AVObject> list = query.find();
                        if (list.size() != 0) {
                            for (int o = 0; o < list.size(); o++) {
                                datas.get(i).setProductName(list.get(o).getString("productname"));
                                datas.get(i).setProductDesc(list.get(o).getString("productdesc"));
                                datas.get(i).setBrand(list.get(o).getString("productBrand"));
                                datas.get(i).setProductImg(list.get(o).getString("productimg"));
                                datas.get(i).setPrice(list.get(o).getDouble("price"));
                            }

                        }
                    } catch (AVException e) {
                        e.printStackTrace();
                    }
                }
                // Sent even if some lookups failed, so the list always gets an adapter once this
                // loop ends.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * The labels and the state code handed to GoodsAdapt differ per state; states 4 and 5 get an
     * empty second label.
     */
    private GoodsAdapt getAdapt(int state){
        // Any state outside 0–5 leaves this null, and the null is then set on the ListView.
        GoodsAdapt adapt = null;
        switch (state){
            case 0:
                adapt = new GoodsAdapt("立即付款","取消订单",0,GoodsActivity.this,mList);
                break;
            case 1:
                adapt = new GoodsAdapt("等待发货","申请退货",1,GoodsActivity.this,mList);
                break;
            case 2:
                adapt = new GoodsAdapt("确认收货","申请退货",2,GoodsActivity.this,mList);

                break;
            case 3:
                adapt = new GoodsAdapt("已完成","申请退货",3,GoodsActivity.this,mList);

                break;
            case 4:
                adapt = new GoodsAdapt("处理中","",4,GoodsActivity.this,mList);
                break;
            case 5:
                adapt = new GoodsAdapt("已退货","",5,GoodsActivity.this,mList);
                break;
        }
        return adapt;
    }

    /**
     * Sets the action bar title for the state; states 4 and 5 share the same title, and other
     * values leave the title unchanged.
     */
    private void getName(int state){
        switch (state){
            case 0:
                getSupportActionBar().setTitle("待付款");
                break;
            case 1:
                getSupportActionBar().setTitle("待发货");
                break;
            case 2:
                getSupportActionBar().setTitle("已发货");
                break;
            case 3:
                getSupportActionBar().setTitle("已完成");
                break;
            case 4:
                getSupportActionBar().setTitle("退换货");
                break;
            case 5:
                getSupportActionBar().setTitle("退换货");
                break;

        }
    }

    /**
     * Removes later duplicates in place and keeps the first occurrence of each. Matching uses
     * equals and hashCode, so [a, b, a] becomes [a, b].
     */
    public static void removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Object object = list.get(i);
            // Set.add returns false for an element already seen, which is what filters the
            // duplicates while keeping the original order.
            if (set.add(object)) {
                newList.add(object);
            }
        }
        list.clear();
        list.addAll(newList);
    }
}
