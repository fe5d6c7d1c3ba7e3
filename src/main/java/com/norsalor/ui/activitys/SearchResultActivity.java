/*
 * Shows the products whose brand, name, description or product number contains the keyword passed
 * in the "keyword" intent extra. onCreate binds a ListView to an inner adapter over
 * productListEntityList, then init runs the search. init runs one OR query over the Product class
 * in the background, turns each result into a ProductListEntity through the cast helpers, appends
 * them and notifies the adapter. Tapping a row passes the entity at that position to
 * ProductDetailActivity under "productInfo". With no signed-in user no query runs and the list
 * stays empty.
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
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.norsalor.R;
import com.norsalor.bean.ProductListEntity;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchResultActivity extends BaseAppCompatActivity {

    String keyword;
    MyFootStepAdapter myFootStepAdapter;
    /**
     * Shared by the adapter and the click listener; list positions index it directly, so every
     * change must be followed by notifyDataSetChanged.
     */
    List<ProductListEntity> productListEntityList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_foot_step);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("搜索结果");
        keyword=getIntent().getStringExtra("keyword");
        myFootStepAdapter=new MyFootStepAdapter();
        ListView listView= (ListView) findViewById(R.id.listview);
        listView.setAdapter(myFootStepAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(SearchResultActivity.this, ProductDetailActivity.class);
                intent.putExtra("productInfo",productListEntityList.get(position));
                startActivity(intent);
            }
        });
        init();
    }

    void init() {
        if (AVUser.getCurrentUser() != null) {

            AVQuery<AVObject> query1 = new AVQuery<>("Product");
            AVQuery<AVObject> query2 = new AVQuery<>("Product");
            AVQuery<AVObject> query3 = new AVQuery<>("Product");
            AVQuery<AVObject> query4 = new AVQuery<>("Product");
            query1.whereContains("productBrand",keyword);
            query2.whereContains("productname",keyword);
            query3.whereContains("productdesc",keyword);
            query4.whereContains("productnumber",keyword);
            // A product matches if any one of the four fields contains the keyword, e.g. a keyword
            // found only in productnumber still returns that product.
            AVQuery<AVObject> query5 = AVQuery.or(Arrays.asList(query1, query2, query3, query4));
            query5.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(final List<AVObject> list, AVException e) {
                    if (e == null) {
                        // Results are built into a separate list and appended with one addAll, so
                        // the adapter sees the whole batch at once.
                        List<ProductListEntity> productListEntitys=new ArrayList<>();
                        for (AVObject object : list) {
                            ProductListEntity entity = new ProductListEntity();
                            entity.setProductimg(castObjectToString(object, "productimg"));
                            entity.setProductname(castObjectToString(object, "productname"));
                            entity.setClassify(castObjectToInt(object, "classify"));
                            entity.setPrice(castObjectToFloat(object, "price"));
                            entity.setSalenum(castObjectToInt(object, "salenum"));
                            entity.setCollectnumber(castObjectToInt(object, "collectnumber"));
                            // Stored as the raw field value with no conversion or default.
                            entity.setProductpros(object.get("productpros"));
                            entity.setType(castObjectToInt(object, "type"));
                            entity.setSuggestprice(castObjectToFloat(object, "suggestprice"));
                            entity.setProductdesc(castObjectToString(object, "productdesc"));
                            // A missing imgs field gives an empty list rather than null.
                            ArrayList<String> imgs = new ArrayList<String>();
                            if (object.getList("imgs") != null) {
                                imgs.addAll(object.getList("imgs"));
                            }
                            entity.setImgs(imgs);
                            entity.setProductnumber(castObjectToString(object, "productnumber"));
                            entity.setProductbatch(castObjectToInt(object, "productbatch"));
                            entity.setObjectId(object.getObjectId());
                            entity.setProductBrand(castObjectToString(object, "productBrand"));
                            productListEntitys.add(entity);
                        }
                        // Appends rather than replaces, so running init again would show each
                        // match twice.
                        productListEntityList.addAll(productListEntitys);
                        myFootStepAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(SearchResultActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * A missing field gives 0; a present value is cast to Integer.
     */
    int castObjectToInt(AVObject avObject, String name) {
        return avObject.get(name) != null ? (Integer) avObject.get(name) : 0;
    }

    /**
     * A BigDecimal is narrowed with floatValue, any other value is cast to Integer and widened,
     * e.g. 12 becomes 12.0, and a missing field gives 0f.
     */
    float castObjectToFloat(AVObject avObject, String name) {
        return avObject.get(name) != null ? (avObject.get(name) instanceof BigDecimal ? ((BigDecimal) avObject.get(name)).floatValue() : (Integer) avObject.get(name)) : 0f;
    }

    /**
     * A missing field gives an empty string so the text views never receive null.
     */
    String castObjectToString(AVObject avObject, String name) {
        return avObject.get(name) != null ? (String) avObject.get(name) : "";
    }


    /**
     * Reads productListEntityList directly, so its count and items always follow that list.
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
            // The item id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductListEntity entity = productListEntityList.get(position);
            ViewHolder viewHolder;
            // Inflates and looks up child views only for new rows; recycled rows reuse the
            // ViewHolder kept in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.foot_step_listview_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.productImg = (ImageView) convertView.findViewById(R.id.product_img);
                viewHolder.productName = (TextView) convertView.findViewById(R.id.product_name);
                viewHolder.productNum = (TextView) convertView.findViewById(R.id.product_num);
                viewHolder.fenxiaoPrice = (TextView) convertView.findViewById(R.id.product_fenxiao_price);
                viewHolder.subjectPrice = (TextView) convertView.findViewById(R.id.product_subject_price);
                viewHolder.mCollectNum= (TextView) convertView.findViewById(R.id.product_collect_num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Reloaded on every bind, so a recycled row gets the image of its new product.
            Picasso.with(SearchResultActivity.this).load(entity.getProductimg()).into(viewHolder.productImg);

            viewHolder.productName.setText(entity.getProductname());
            // Each label is followed by its value in bold orange-red; floats are joined as
            // strings, so 12 shows as "12.0".
            Spanned text=Html.fromHtml("货号："+"<font color=#ff4400><b>"+entity.getProductnumber()+"</b></font>");
            viewHolder.productNum.setText(text);
            text=Html.fromHtml("分销价格："+"<font color=#ff4400><b>"+entity.getPrice()+"</b></font>");
            viewHolder.fenxiaoPrice.setText(text);

            text=Html.fromHtml("建议价格："+"<font color=#ff4400><b>"+entity.getSuggestprice()+"</b></font>");
            viewHolder.subjectPrice.setText(text);


            text=Html.fromHtml("收藏人数："+"<font color=#ff4400><b>"+entity.getCollectnumber()+"</b></font>");
            viewHolder.mCollectNum.setText(text);


            return convertView;
        }

        class ViewHolder {
            ImageView productImg;
            TextView productName, productNum, fenxiaoPrice, subjectPrice,mCollectNum;
        }
    }
}
