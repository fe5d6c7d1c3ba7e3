/*
 * Shows one product passed in through the "productInfo" extra and lets a signed-in user add it to
 * the local cart or buy it directly. onCreate binds the views with ButterKnife, reads the entity,
 * attaches the image grid adapter, and then fills the views in initView. Both buttons check
 * signedIn first and build their cart row with toShoppingList. Adding inserts that row into the
 * database; buying passes it to PurchaseActivity as the "shoppingList" extra.
 */
package com.norsalor.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVUser;
import com.norsalor.R;
import com.norsalor.bean.ProductListEntity;
import com.norsalor.greendao.ShoppingList;
import com.norsalor.utils.ShoppingListDBHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductDetailActivity extends BaseAppCompatActivity {
    @Bind(R.id.iv_product_img)
    ImageView ivImg;
    @Bind(R.id.tv_product_name) TextView tvProductName;
    @Bind(R.id.tv_product_num) TextView tvProductNum;
    @Bind(R.id.tv_product_brand) TextView tvProductBrand;
    @Bind(R.id.tv_product_batch_price) TextView tvProductBatchPrice;
    @Bind(R.id.tv_product_sug_price) TextView tvProductSugPrice;
    @Bind(R.id.sub) Button btnSub;
    @Bind(R.id.add) Button btnAdd;
    @Bind(R.id.iv_share_wechat) ImageView ivShareToWechat;
    @Bind(R.id.tv_product_desc) TextView tvProductDesc;
    @Bind(R.id.gridview) GridView gvProductImg;

    /**
     * Set once in onCreate from the intent. The views, the grid adapter and toShoppingList all
     * read it, so it must be non-null before setAdapter and initView run.
     */
    ProductListEntity entity;//商品详情

    ProductImgGridAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Must follow setContentView so the binder can find every bound id in the inflated layout.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("货物详情");
        // Read before the adapter is attached, because the grid asks the adapter for its count and
        // getCount reads entity.getImgs().
        entity = (ProductListEntity) getIntent().getSerializableExtra("productInfo");
        mAdapter = new ProductImgGridAdapter();
        gvProductImg.setAdapter(mAdapter);
        initView();
    }

    void initView(){
        ImageLoader.getInstance().displayImage(entity.getProductimg(), ivImg);
        tvProductName.setText(entity.getProductname());
        tvProductNum.setText("货号：" + entity.getProductnumber());
        tvProductBrand.setText("品牌：" + entity.getProductBrand());
        // The distribution price line shows productbatch and the suggested price line shows
        // suggestprice; both values are bold in #ff4400 and followed by a yen sign.
        Spanned text = Html.fromHtml("分销价：<font color=#ff4400><b>"+entity.getProductbatch()+" ¥</b></font>");
        tvProductBatchPrice.setText(text);
        text = Html.fromHtml("建议售价：<font color=#ff4400><b>"+entity.getSuggestprice()+" ¥</b></font>");
        tvProductSugPrice.setText(text);
        tvProductDesc.setText(entity.getProductdesc());
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!signedIn()) {
                    return;
                }
                // Each tap inserts a newly built row with buycount 1, so tapping twice stores two
                // rows for the same product.
                new ShoppingListDBHelper(ProductDetailActivity.this).getShoppingListDao().insert(toShoppingList());
                Toast.makeText(ProductDetailActivity.this, "已加入购物车", Toast.LENGTH_SHORT).show();
            }
        });
        btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!signedIn()) {
                    return;
                }
                Intent intent = new Intent(ProductDetailActivity.this, PurchaseActivity.class);
                // The row goes to PurchaseActivity without being stored in the database.
                intent.putExtra("shoppingList", toShoppingList());
                startActivity(intent);
            }
        });
    }

    /**
     * Buying needs a signed-in user; without one the user is asked to sign in.
     */
    boolean signedIn() {
        if (AVUser.getCurrentUser() == null) {
            Toast.makeText(this, "请先登陆", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * A cart row of one piece of this product; its size is the product's productpros when that is
     * a text.
     */
    ShoppingList toShoppingList() {
        ShoppingList shoppingList = new ShoppingList();
        // Always one piece; the count does not come from anything on the screen.
        shoppingList.setBuycount(1);
        shoppingList.setType(entity.getType());
        shoppingList.setSuggestprice(entity.getSuggestprice());
        shoppingList.setProductbatch(entity.getProductbatch());
        shoppingList.setCollectnumber(entity.getCollectnumber());
        shoppingList.setSalenum(entity.getSalenum());
        shoppingList.setPrice(entity.getPrice());
        shoppingList.setProductnumber(entity.getProductnumber());
        shoppingList.setProductdesc(entity.getProductdesc());
        shoppingList.setProductimg(entity.getProductimg());
        shoppingList.setProductname(entity.getProductname());
        // Image URLs are stored as one comma-joined string, e.g. [a.jpg, b.jpg] becomes
        // "a.jpg,b.jpg"; an empty list gives an empty string.
        shoppingList.setImgs(TextUtils.join(",", entity.getImgs()));
        // A productpros value that is not a String, including null, gives an empty size; the same
        // value fills both productpros and size.
        String size = entity.getProductpros() instanceof String ? (String) entity.getProductpros() : "";
        shoppingList.setProductpros(size);
        shoppingList.setSize(size);
        shoppingList.setProductbrand(entity.getProductBrand());
        shoppingList.setProductobjectid(entity.getObjectId());
        return shoppingList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // Up navigation goes through onBackPressed, so the toolbar arrow and the back key
            // leave the screen the same way.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * One grid cell per entry in entity.getImgs(). Each entry is an image URL.
     */
    class ProductImgGridAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Relies on entity.getImgs() being non-null; entities built in MyFootStepActivity
            // always get a list, even when it is empty.
            return entity.getImgs().size();
        }

        @Override
        public Object getItem(int position) {
            return entity.getImgs().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                // A layout is inflated only for new cells; recycled cells are reused and only
                // their image is loaded again.
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.productimgs_gridview_item, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.img);
            ImageLoader.getInstance().displayImage(entity.getImgs().get(position), imageView);
            return convertView;
        }
    }
}
