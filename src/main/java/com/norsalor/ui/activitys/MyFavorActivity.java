/*
 * Shows the signed-in user's favorite products in a list, using the footprint layouts for the
 * screen and its rows. init reads the product ids in the user's favorite array and queries the
 * backend's Product class for those ids in the background. Each returned object becomes a
 * ProductListEntity through the castObjectTo helpers, and the entities are appended to
 * productListEntityList in reverse favorite order before the adapter is told to redraw. The
 * adapter and the click handler both read that list, so the screen stays empty until the query
 * succeeds. Tapping a row opens ProductDetailActivity with that entity.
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

public class MyFavorActivity extends BaseAppCompatActivity {
    /**
     * Shared by the adapter and the row click handler, and filled only in the query callback.
     */
    List<ProductListEntity> productListEntityList = new ArrayList<>();
    MyFootStepAdapter myFootStepAdapter;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_foot_step);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("我的收藏");
        myFootStepAdapter = new MyFootStepAdapter();
        ListView listView = (ListView)findViewById(R.id.listview);
        listView.setAdapter(myFootStepAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyFavorActivity.this, ProductDetailActivity.class);
                // The entity is passed as an extra, so ProductListEntity must be Serializable or
                // Parcelable for putExtra to accept it.
                intent.putExtra("productInfo", productListEntityList.get(position));

                startActivity(intent);
            }
        });

        // Runs after the adapter is attached, so the later notifyDataSetChanged reaches a list
        // that is already on screen.
        init();
    }

    void init() {
        // With no signed-in user, or with no favorite array, no query is made and the list stays
        // empty.
        if (AVUser.getCurrentUser() != null) {
            JSONArray favorites = MyUser.getCurrentUser().getFavorite();

            if (favorites != null) {
                final List<String> productIdList = new ArrayList<>();
                for ( int i = 0; i < favorites.length(); i++ ) {
                    // An entry that cannot be read is skipped after its stack trace is printed;
                    // the rest are still queried.
                    try {
                        productIdList.add(favorites.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The dialog is dismissed as the first step of the callback, so it closes on both
                // success and error.
                final ProgressDialog dialog = new ProgressDialog(this);
                dialog.show();
                AVQuery<AVObject> query = new AVQuery<AVObject>("Product");
                // The query matches each id at most once and does not return objects in the order
                // of productIdList, which is why the results are reordered below.
                query.whereContainedIn("objectId", productIdList);
                query.findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {
                        dialog.dismiss();
                        // On error nothing is added and the list keeps its earlier contents.
                        if ( e == null ) {
                            List<ProductListEntity> listEntity = new ArrayList<ProductListEntity>();
                            for ( AVObject object : list ) {
                                ProductListEntity entity = new ProductListEntity();

                                entity.setProductimg(castObjectToString(object, "productimg"));
                                entity.setProductname(castObjectToString(object, "productname"));
                                entity.setClassify(castObjectToInt(object, "classify"));
                                entity.setPrice(castObjectToFloat(object, "price"));
                                entity.setSalenum(castObjectToInt(object, "salenum"));
                                entity.setCollectnumber(castObjectToInt(object, "collectnumber"));
                                // productpros is passed through as the raw stored object, with no
                                // conversion.
                                entity.setProductpros(object.get("productpros"));
                                entity.setType(castObjectToInt(object, "type"));
                                entity.setSuggestprice(castObjectToFloat(object, "suggestprice"));
                                entity.setProductdesc(castObjectToString(object, "productdesc"));
                                ArrayList<String> listimg = new ArrayList<String>();
                                // A missing imgs field becomes an empty list rather than null.
                                if (object.getList("imgs") != null) {
                                    listimg.addAll(object.<String>getList("imgs"));
                                }
                                entity.setImgs(listimg);
                                entity.setProductnumber(castObjectToString(object, "productnumber"));
                                entity.setProductbatch(castObjectToInt(object,"productbatch"));
                                entity.setObjectId(object.getObjectId());
                                entity.setProductBrand(castObjectToString(object,"productBrand"));
                                listEntity.add(entity);
                            }

                            // Walks the ids from last to first, so ids [A, B, C] produce rows C,
                            // B, A. An id with no returned product adds nothing, and an id listed
                            // twice adds the same entity twice.
                            for (int i = productIdList.size() - 1; i >= 0; i-- ) {
                                for ( ProductListEntity product : listEntity ) {
                                    if ( product.getObjectId().equals(productIdList.get(i)) ) {
                                        productListEntityList.add(product);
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
     * A missing field gives 0. A present value must be an Integer, or the cast throws.
     */
    int castObjectToInt(AVObject object, String field) {
        int val = 0;

        if ( object.get(field) != null ) {
            val = (Integer)object.get(field);
        }

        return val;
    }

    /**
     * A BigDecimal such as 12.5 gives 12.5f, an Integer 12 gives 12.0f and a missing field gives
     * 0.0f. Any other number type makes the Integer cast throw.
     */
    float castObjectToFloat(AVObject object, String field) {
        float val = 0.0f;

        if ( object.get(field) != null ) {
            if ( object.get(field) instanceof BigDecimal ) {
                BigDecimal decimal = (BigDecimal) object.get(field);
                val = decimal.floatValue();
            } else {
                val = (Integer)object.get(field);
            }
        }

        return val;
    }

    /**
     * A missing field becomes an empty string, so the setters and the row text never receive null.
     * A present value must be a String.
     */
    String castObjectToString(AVObject object, String field) {
        String val = "";

        if ( object.get(field) != null ) {
            val = (String)object.get(field);
        }

        return val;
    }

    /**
     * Uses each row's position as its item id.
     */
    class MyFootStepAdapter extends BaseAdapter {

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
            ViewHolder viewHolder = null;
            ProductListEntity entity = productListEntityList.get(position);
            // A new row inflates the item layout and looks up its views once, then stores them in
            // a holder on the tag. A recycled row takes its views back from the tag.
            if (convertView == null) {
                // Passing the parent with false gives the row the parent's layout params without
                // attaching it, since ListView adds the row itself.
                convertView = LayoutInflater.from(MyFavorActivity.this).inflate(R.layout.foot_step_listview_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.productImg = (ImageView) convertView.findViewById(R.id.product_img);
                viewHolder.productName = (TextView) convertView.findViewById(R.id.product_name);
                viewHolder.productNum = (TextView) convertView.findViewById(R.id.product_num);
                viewHolder.fenxiaoPrice = (TextView) convertView.findViewById(R.id.product_fenxiao_price);
                viewHolder.subjectPrice = (TextView) convertView.findViewById(R.id.product_subject_price);
                viewHolder.mCollectNum = (TextView)convertView.findViewById(R.id.product_collect_num);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Picasso loads the image asynchronously into the row's ImageView.
            Picasso.with(MyFavorActivity.this).load(entity.getProductimg()).into(viewHolder.productImg);
            viewHolder.productName.setText(entity.getProductname());
            // Each field is shown as a label followed by a bold, colored value. Float prices print
            // through string concatenation, so 12.0f appears as "12.0".
            Spanned htmlSpannedNumber = Html.fromHtml("货号：<font color=#ff4400><b>" + entity.getProductnumber() + "</b></font>");
            viewHolder.productNum.setText(htmlSpannedNumber);
            htmlSpannedNumber = Html.fromHtml("分销价格：<font color=#ff4400><b>" + entity.getPrice() + "</b></font>");
            viewHolder.fenxiaoPrice.setText(htmlSpannedNumber);
            htmlSpannedNumber = Html.fromHtml("建议价格：<font color=#ff4400><b>" + entity.getSuggestprice() + "</b></font>");
            viewHolder.subjectPrice.setText(htmlSpannedNumber);

            htmlSpannedNumber = Html.fromHtml("收藏人数：<font color=#ff4400><b>" + entity.getCollectnumber() + "</b></font>");
            viewHolder.mCollectNum.setText(htmlSpannedNumber);

            return convertView;
        }

        /**
         * Holds a row's six views so that recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            ImageView productImg;
            TextView productName;
            TextView productNum;
            TextView fenxiaoPrice;
            TextView subjectPrice;
            TextView mCollectNum;
        }
    }
}
