/*
 * Shows the signed-in user's browsing trace as a product list. onCreate attaches a ListView to an
 * inner adapter that reads productListEntityList, then calls init. init reads the trace ids from
 * MyUser and queries the Product class for those ids in the background. It converts each returned
 * AVObject into a ProductListEntity through the castObjectTo helpers, appends the entities in
 * reverse trace order, then notifies the adapter. The adapter and the click listener index the
 * same list, so a row position maps to the entity drawn in that row.
 */
package com.norsalor.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.norsalor.R;
import com.norsalor.bean.ProductListEntity;
import com.norsalor.common.MyUser;
import com.norsalor.widgets.ProgressDialog;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the products whose ids are in the current user's trace, newest first. Tapping a row opens
 * ProductDetailActivity with that row's entity as the "productInfo" extra.
 */
public class MyFootStepActivity extends BaseAppCompatActivity {
    /**
     * Created in onCreate before init runs, so the query callback can notify it once results
     * arrive.
     */
    MyFootStepAdapter myFootStepAdapter;
    /**
     * Backing list shared by the adapter and the item click listener; it is filled only inside the
     * query callback in init.
     */
    List<ProductListEntity> productListEntityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_foot_step);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("我的足迹");
        myFootStepAdapter = new MyFootStepAdapter();
        ListView lvFootStep = (ListView) findViewById(R.id.listview);
        lvFootStep.setAdapter(myFootStepAdapter);
        lvFootStep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyFootStepActivity.this, ProductDetailActivity.class);
                // position indexes productListEntityList directly because the adapter draws rows
                // in that same order; ProductDetailActivity reads the entity back with
                // getSerializableExtra under the same key.
                intent.putExtra("productInfo", productListEntityList.get(position));
                startActivity(intent);
            }
        });
        // Runs after the adapter is attached so the query results can be shown through
        // notifyDataSetChanged.
        init();
    }

    /**
     * Does nothing when no user is signed in or the user has no trace, leaving the list empty.
     * Results are appended rather than replacing the list; onCreate is the only caller here, so
     * the list starts empty.
     */
    void init(){
        if(AVUser.getCurrentUser() != null){
            JSONArray traceArray = MyUser.getCurrentUser().getTrace();
            if(traceArray != null){
                final ArrayList<String> productIdList = new ArrayList<>();
                for(int i = 0; i < traceArray.length(); i ++){
                    try {
                        // An entry that cannot be read as a string is skipped after its stack
                        // trace is printed, so productIdList can be shorter than the trace.
                        productIdList.add(traceArray.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                final ProgressDialog dialog = new ProgressDialog(this);
                dialog.show();
                AVQuery<AVObject> query = new AVQuery<>("Product");
                // Matches products by objectId. The server's result order is not used, because the
                // loop below rebuilds the order from productIdList.
                query.whereContainedIn("objectId", productIdList).findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {
                        // The dialog closes on both success and failure; on failure the list is
                        // left as it was and nothing else is shown.
                        dialog.dismiss();
                        if(e == null){
                            List<ProductListEntity>productListEntitys = new ArrayList<>();
                            for (AVObject o : list) {
                                ProductListEntity entity = new ProductListEntity();
                                entity.setProductimg(castObjectToString(o, "productimg"));
                                entity.setProductname(castObjectToString(o, "productname"));
                                entity.setClassify(castObjectToInt(o, "classify"));
                                entity.setPrice(castObjectToFloat(o, "price"));
                                entity.setSalenum(castObjectToInt(o, "salenum"));
                                entity.setCollectnumber(castObjectToInt(o, "collectnumber"));
                                // productpros is stored without conversion, so it can be a string
                                // or any other type; ProductDetailActivity uses it only when it is
                                // a String.
                                entity.setProductpros(o.get("productpros"));
                                entity.setType(castObjectToInt(o, "type"));
                                entity.setSuggestprice(castObjectToFloat(o, "suggestprice"));
                                entity.setProductdesc(castObjectToString(o, "productdesc"));
                                ArrayList<String> imgs = new ArrayList<>();
                                // A missing imgs field becomes an empty list rather than null, so
                                // the detail screen's image grid can call size() on it.
                                if (o.getList("imgs") != null) {
                                    imgs.addAll(o.<String>getList("imgs"));
                                }
                                entity.setImgs(imgs);
                                entity.setProductnumber(castObjectToString(o, "productnumber"));
                                entity.setProductbatch(castObjectToInt(o, "productbatch"));
                                entity.setObjectId(o.getObjectId());
                                entity.setProductBrand(castObjectToString(o, "productBrand"));
                                productListEntitys.add(entity);
                            }

                            // newest trace entries first
                            for(int i = productIdList.size() -1; i >= 0; i --){
                                // Each trace id is checked against every fetched product. An id
                                // that appears twice in the trace adds its product twice, and an
                                // id with no matching product adds nothing. Example: trace [a, b,
                                // c] with all three found gives rows c, b, a.
                                for (ProductListEntity entity : productListEntitys){
                                    if(entity.getObjectId().equals(productIdList.get(i))){
                                        productListEntityList.add(entity);
                                    }
                                }
                            }
                            myFootStepAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * Unboxes the stored value as an Integer; a missing key gives 0.
     */
    int castObjectToInt(AVObject o, String key){
        return (o.get(key) != null) ? (int) o.get(key) : 0;
    }

    /**
     * A BigDecimal value is narrowed with floatValue; any other non-null value is read as an
     * Integer and widened, so 12 becomes 12.0f. A missing key gives 0.0f.
     */
    float castObjectToFloat(AVObject o, String key){
        if(o.get(key) != null){
            return o.get(key) instanceof BigDecimal ? ((BigDecimal)o.get(key)).floatValue() : ((Integer)o.get(key)).intValue();
        } else {
            return 0.0f;
        }
    }

    String castObjectToString(AVObject o, String key){
        // A missing key gives an empty string, so the entity's text setters and the row TextViews
        // get "" instead of null from this helper.
        return (o.get(key) != null) ? (String)o.get(key) : "";
    }

    class MyFootStepAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return productListEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            return productListEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's holder from its tag; the row is inflated and its child views
            // are looked up only when convertView is null.
            ProductListEntity entity = productListEntityList.get(position);
            ViewHolder viewHolder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(MyFootStepActivity.this).inflate(R.layout.foot_step_listview_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.productImg = (ImageView)convertView.findViewById(R.id.product_img);
                viewHolder.productName = (TextView)convertView.findViewById(R.id.product_name);
                viewHolder.productNum = (TextView)convertView.findViewById(R.id.product_num);
                viewHolder.fenxiaoPrice = (TextView)convertView.findViewById(R.id.product_fenxiao_price);
                viewHolder.subjectPrice = (TextView)convertView.findViewById(R.id.product_subject_price);
                viewHolder.mCollectNum = (TextView)convertView.findViewById(R.id.product_collect_num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            Picasso.with(MyFootStepActivity.this).load(entity.getProductimg()).into(viewHolder.productImg);
            viewHolder.productName.setText(entity.getProductname());
            // Each label is built as HTML so the value after the colon shows bold in #ff4400.
            // Numbers use default string formatting, e.g. a price of 12.5f renders as 12.5.
            Spanned text = Html.fromHtml("货号：<font color=#ff4400><b>"+entity.getProductnumber()+"</b></font>");
            viewHolder.productNum.setText(text);
            text = Html.fromHtml("分销价格：<font color=#ff4400><b>"+entity.getPrice()+"</b></font>");
            viewHolder.fenxiaoPrice.setText(text);
            text = Html.fromHtml("建议价格：<font color=#ff4400><b>"+entity.getSuggestprice()+"</b></font>");
            viewHolder.subjectPrice.setText(text);
            text = Html.fromHtml("收藏人数：<font color=#ff4400><b>"+entity.getCollectnumber()+"</b></font>");
            viewHolder.mCollectNum.setText(text);
            return convertView;
        }

        /**
         * Caches a row's child views so findViewById runs once per inflated row instead of on
         * every bind.
         */
        class ViewHolder{
            ImageView productImg;
            TextView productName;
            TextView productNum;
            TextView fenxiaoPrice;
            TextView subjectPrice;
            TextView mCollectNum;
        }
    }
}
