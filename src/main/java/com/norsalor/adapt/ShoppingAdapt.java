/*
 * Shows the shopping cart items held in a caller-supplied list and keeps the store reached through
 * ShoppingListDBHelper's DAO in step with edits made from the rows. Each row's delete, minus, plus
 * and pay buttons get their listeners once, when the row is inflated, and find the item they act
 * on through the position stored in their tag at every bind. Delete asks for confirmation, then
 * removes the item from the store and the list. Minus and plus change the buy count in the list,
 * redraw and write the item back, and pay opens PurchaseActivity with the item as an extra.
 */
package com.norsalor.adapt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norsalor.R;
import com.norsalor.greendao.ShoppingList;
import com.norsalor.ui.activitys.PurchaseActivity;
import com.norsalor.utils.ShoppingListDBHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class ShoppingAdapt extends BaseAdapter {
    Context mContext;
    List<ShoppingList> mList;
    ShoppingListDBHelper shoppingListDBHelper;

    public ShoppingAdapt(Context context, List<ShoppingList> list) {
        mContext = context;
        mList = list;
        // One helper is created per adapter, and its DAO is used by every row's delete, minus and
        // plus handlers.
        shoppingListDBHelper = new ShoppingListDBHelper(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShoppingList data = mList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shopping_item, parent, false);
            viewHolder.mPrice = (TextView) convertView.findViewById(R.id.shopping_rightprice);
            viewHolder.mSize = (TextView) convertView.findViewById(R.id.shopping_rightsize);
            viewHolder.mTotal = (TextView) convertView.findViewById(R.id.shopping_total);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.shopping_title);
            viewHolder.mBrand = (TextView) convertView.findViewById(R.id.shopping_brand);
            viewHolder.mNum = (TextView) convertView.findViewById(R.id.shopping_number);
            viewHolder.ivClothes = (ImageView) convertView.findViewById(R.id.shopping_clothes);
            viewHolder.ivDelBtn = (ImageView) convertView.findViewById(R.id.btn_del);
            viewHolder.mPay = (Button) convertView.findViewById(R.id.shopping_pay);
            viewHolder.mSub = (Button) convertView.findViewById(R.id.shopping_cut);
            viewHolder.mAdd = (Button) convertView.findViewById(R.id.shopping_add);
            viewHolder.ivDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This position comes from the button's tag, not from getView's parameter,
                    // because the listener outlives the bind it was made in.
                    final int position = (Integer) v.getTag();
                    new MaterialDialog.Builder(mContext)
                            .content("确定删除?")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // The item is deleted from the store before it leaves the
                                    // list, since the delete reads it from mList at that position;
                                    // redrawing then rebinds the tags to the shifted positions.
                                    shoppingListDBHelper.getShoppingListDao().delete(mList.get(position));
                                    mList.remove(position);
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                }
                            }).show();

                }
            });
            viewHolder.mSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrement the count, never below 1, redraw, then persist the changed item
                    // with insertOrReplace.
                    int position = (Integer) v.getTag();
                    int butcount = mList.get(position).getBuycount();
                    if (butcount <= 1) return;
                    mList.get(position).setBuycount(butcount - 1);
                    notifyDataSetChanged();
                    shoppingListDBHelper.getShoppingListDao().insertOrReplace(mList.get(position));
                }
            });

            viewHolder.mAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    int butcount = mList.get(position).getBuycount();
                    // The count has no upper limit here, unlike the lower limit of 1 in the minus
                    // handler.
                    mList.get(position).setBuycount(butcount + 1);
                    notifyDataSetChanged();
                    shoppingListDBHelper.getShoppingListDao().insertOrReplace(mList.get(position));
                }
            });
            viewHolder.mPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    Intent intent = new Intent(mContext, PurchaseActivity.class);
                    // The item object is passed under the key shoppingList; this handler leaves
                    // the cart list and the store unchanged.
                    intent.putExtra("shoppingList", mList.get(position));
                    mContext.startActivity(intent);
                }
            });

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The row's buttons read the position they act on from their tag, set on every bind, as
        // a recycled row shows another position than the one it was made for.
        viewHolder.ivDelBtn.setTag(position);
        viewHolder.mSub.setTag(position);
        viewHolder.mAdd.setTag(position);
        viewHolder.mPay.setTag(position);
        viewHolder.mPrice.setText(String.valueOf(data.getPrice()));
        viewHolder.mTitle.setText(data.getProductname());
        viewHolder.mBrand.setText("品牌：" + data.getProductbrand());
        // Count and price are multiplied as floats, then rounded half-up to two decimals through
        // BigDecimal and shown as a float, which drops trailing zeros; e.g. a count of 3 at a
        // price of 19.9 gives a product near 59.7, which rounds to 59.70 and shows as 59.7.
        viewHolder.mTotal.setText(String.valueOf(new BigDecimal(data.getBuycount().floatValue() * data.getPrice().floatValue()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
        viewHolder.mSize.setText(data.getSize());
        viewHolder.mNum.setText(String.valueOf(data.getBuycount()));
        // The image loader loads the product image string into the row's image view on every bind.
        ImageLoader.getInstance().displayImage(data.getProductimg(), viewHolder.ivClothes);
        return convertView;
    }

    /**
     * Holds the views of one inflated row so recycled rows skip the lookups; its buttons carry the
     * row's current position in their tags.
     */
    public static class ViewHolder {
        ImageView ivClothes;
        TextView mTitle;
        TextView mPrice;
        TextView mNum;
        TextView mTotal;
        TextView mSize;
        ImageView ivDelBtn;
        TextView mBrand;
        Button mPay;
        Button mSub;
        Button mAdd;
    }

}
