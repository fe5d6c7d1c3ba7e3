/*
 * Renders order rows and wires each row's two buttons according to one adapter-wide state code
 * given to the constructor. For state 0 the right button starts PurchaseActivity with a
 * ShoppingList built from the row; for state 2 it sets the server Order to state 3. In both cases
 * the left button deletes the Order. For states 1 and 3 the left button asks for a return reason
 * and sets the Order to state 4. For states 4 and 5 the left button is hidden. After a successful
 * server change, the row is removed from the list and the view refreshes.
 */
package com.norsalor.adapt;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.FindCallback;
import com.norsalor.R;
import com.norsalor.data.GoodData;
import com.norsalor.greendao.ShoppingList;
import com.norsalor.ui.activitys.PurchaseActivity;
import com.norsalor.widgets.ProgressDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GoodsAdapt extends BaseAdapter {
    Context mCx;
    List<GoodData> list;
    /**
     * Button labels shared by every row; they are reapplied on each bind.
     */
    String mRightText;
    String mLeftText;
    /**
     * Chooses the button behaviour for the whole list. It is separate from each GoodData's own
     * getState, which is read only for the state-5 label.
     */
    int state;

    /**
     * The right label comes before the left one, and then the state, context and items follow.
     */
    public GoodsAdapt(String right, String left, int st, Context cx, List<GoodData> items) {

        mRightText = right;
        mLeftText = left;
        state = st;
        mCx = cx;
        list = items;

    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mCx).inflate(
                    R.layout.item_shipment, parent, false);

            viewHolder.mTitle = (TextView) convertView
                    .findViewById(R.id.listview_title);
            viewHolder.mColor = (TextView) convertView
                    .findViewById(R.id.listview_color);
            viewHolder.mSize = (TextView) convertView
                    .findViewById(R.id.listview_size);
            viewHolder.mAvater = (ImageView) convertView
                    .findViewById(R.id.listview_avater);
            viewHolder.mPrice = (TextView) convertView
                    .findViewById(R.id.listview_price);
            viewHolder.mNumber = (TextView) convertView
                    .findViewById(R.id.listview_number);
            viewHolder.mTotal = (TextView) convertView.findViewById(R.id.item_total);
            viewHolder.mDate = (TextView) convertView.findViewById(R.id.listview_date);
            viewHolder.mRightFrameLayout = (FrameLayout) convertView.findViewById(R.id.item_rightbutton);
            viewHolder.mLeftFrameLayout = (FrameLayout) convertView.findViewById(R.id.item_leftbutton);
            viewHolder.mRightTextView = (TextView) viewHolder.mRightFrameLayout.findViewById(R.id.textView);
            viewHolder.mLeftTextView = (TextView) viewHolder.mLeftFrameLayout.findViewById(R.id.textView);
            viewHolder.mRightImageView = (ImageView) viewHolder.mRightFrameLayout.findViewById(R.id.imageView);
            viewHolder.mLeftTImageView = (ImageView) viewHolder.mLeftFrameLayout.findViewById(R.id.imageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mRightTextView.setText(mRightText);
        viewHolder.mLeftTextView.setText(mLeftText);


        // States 1 and 3 wire only the left button, the return request; the right button gets
        // colours but no listener here.
        if (state == 1 || state == 3) {
            viewHolder.mRightTextView.setTextColor(0xFFFF6F3B);
            viewHolder.mRightImageView.setBackgroundColor(0xFFFFFFFF);
            viewHolder.mLeftTextView.setTextColor(0xFF8F8F8F);
            viewHolder.mLeftTImageView.setBackgroundColor(0xFFE2E2E2);
            viewHolder.mLeftFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A text-input dialog collects the return reason. The server work starts only
                    // when the user submits the input.
                    new MaterialDialog.Builder(mCx)
                            .negativeText("取消")
                            .title("申请退货")
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .input("退货理由", "",
                                    new MaterialDialog.InputCallback() {
                                        @Override
                                        public void onInput(MaterialDialog dialog, final CharSequence input) {
                                            // The progress dialog stays up until the query
                                            // callback dismisses it on either outcome.
                                            final ProgressDialog progressDialog = new ProgressDialog(mCx);
                                            progressDialog.show();
                                            AVQuery<AVObject> query = new AVQuery<>("Order");
                                            // An Order with this objectId that no longer exists
                                            // gives no rows and is reported like an error.
                                            query.whereEqualTo("objectId", list.get(position).getObjectId())
                                                    .findInBackground(new FindCallback<AVObject>() {
                                                        @Override
                                                        public void done(List<AVObject> list, AVException e) {
                                                            // Inside this callback, list is the query result and
                                                            // hides the adapter field, which is why the row
                                                            // removal uses GoodsAdapt.this.list.
                                                            if (e == null && !list.isEmpty()) {
                                                                list.get(0).put("returnmemo", input);
                                                                // saveEventually does not wait for the server, so
                                                                // the success toast and row removal follow at once,
                                                                // before the write is confirmed.
                                                                list.get(0).put("state", 4);
                                                                list.get(0).saveEventually();
                                                                Toast.makeText(mCx, "申请成功", Toast.LENGTH_SHORT).show();
                                                                GoodsAdapt.this.list.remove(position);
                                                                GoodsAdapt.this.notifyDataSetChanged();
                                                            } else {
                                                                // Checking e for null avoids calling getMessage on a
                                                                // null exception when the query succeeded but found
                                                                // no rows.
                                                                Toast.makeText(mCx, e == null ? "订单不存在" : e.getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                            progressDialog.dismiss();
                                                        }
                                                    });
                                        }
                                    }).show();

                }
            });

        } else if (state == 0 || state == 2) {
            // States 0 and 2 share these colours; only the right button's action differs between
            // them, chosen again inside the listener.
            viewHolder.mRightTextView.setTextColor(0xFFFFFFFF);
            viewHolder.mRightImageView.setBackgroundColor(0xFFFF6F3B);
            viewHolder.mLeftTextView.setTextColor(0xFFFFFFFF);
            viewHolder.mLeftTImageView.setBackgroundColor(0xFFE2E2E2);
            viewHolder.mRightFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (state == 0) {
                        ShoppingList shoppingList = new ShoppingList();
                        // Copies the row's order fields into a ShoppingList so PurchaseActivity
                        // gets everything it needs to pay, including the Order's objectId.
                        shoppingList.setBuycount(list.get(position).getNumber());
                        shoppingList.setSize(list.get(position).getSize());
                        // Double.valueOf followed by floatValue narrows the price to the float
                        // that ShoppingList stores.
                        shoppingList.setPrice(Double.valueOf(list.get(position).getPrice()).floatValue());
                        shoppingList.setProductimg(list.get(position).getProductImg());
                        shoppingList.setProductbrand(list.get(position).getBrand());
                        shoppingList.setProductname(list.get(position).getProductName());
                        shoppingList.setProductdesc(list.get(position).getProductDesc());
                        shoppingList.setOrderid(list.get(position).getObjectId());
                        Intent intent = new Intent(mCx, PurchaseActivity.class);
                        // putExtra accepts the object only as a Serializable or Parcelable, so
                        // ShoppingList must be one of those.
                        intent.putExtra("shoppingList", shoppingList);
                        mCx.startActivity(intent);
                    } else if (state == 2) {
                        // State 2 moves the server Order to state 3 and drops the row from this
                        // list once the query succeeds.
                        final ProgressDialog progressDialog = new ProgressDialog(mCx);
                        progressDialog.show();
                        AVQuery<AVObject> query = new AVQuery<>("Order");
                        query.whereEqualTo("objectId", list.get(position).getObjectId()).
                                findInBackground(new FindCallback<AVObject>() {
                                    @Override
                                    public void done(List<AVObject> list, AVException e) {
                                        if (e == null && !list.isEmpty()) {
                                            list.get(0).put("state", 3);
                                            list.get(0).saveEventually();
                                            Toast.makeText(mCx, "确认成功", Toast.LENGTH_SHORT).show();
                                            GoodsAdapt.this.list.remove(position);
                                            GoodsAdapt.this.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(mCx, e == null ? "订单不存在" : e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                        progressDialog.dismiss();
                                    }
                                });
                    }
                }
            });

            // In states 0 and 2, the left button deletes every Order the objectId query matches.
            viewHolder.mLeftFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ProgressDialog dialog = new ProgressDialog(mCx);
                    dialog.show();
                    AVQuery<AVObject> query = new AVQuery<>("Order");
                    // Deletes the matching Order on the server. On error the dialog closes with the
                    // error's message and the row stays.
                    query.whereEqualTo("objectId", list.get(position).getObjectId()).deleteAllInBackground(new DeleteCallback() {
                        @Override
                        public void done(AVException e) {
                            // The dialog is closed before either outcome is reported, so it never
                            // stays open after the callback.
                            dialog.dismiss();
                            if (e == null) {
                                Toast.makeText(mCx, "取消订单成功", Toast.LENGTH_SHORT).show();
                                GoodsAdapt.this.list.remove(position);
                                GoodsAdapt.this.notifyDataSetChanged();
                            } else {
                                Toast.makeText(mCx, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        } else if (state == 4 || state == 5) {
            // INVISIBLE rather than GONE keeps the hidden button's space, so the right button
            // stays in place.
            viewHolder.mLeftFrameLayout.setVisibility(View.INVISIBLE);
            // Reads the item's own state, so in a state-4 list only rows already at 5 get the
            // returned label.
            if (list.get(position).getState() == 5){
                viewHolder.mRightTextView.setText("已退货");
            }
            viewHolder.mRightTextView.setTextColor(0xFFFF6F3B);
            viewHolder.mRightImageView.setBackgroundColor(0xFFFFFFFF);
        }
        // These fields are set on every bind whatever the state, so recycled rows always show
        // their own order details.
        viewHolder.mTotal.setText("共计: " + list.get(position).getTotal());
        viewHolder.mSize.setText("尺码: " + list.get(position).getSize());
        viewHolder.mColor.setText("品牌: " + list.get(position).getBrand());
        viewHolder.mTitle.setText(list.get(position).getProductName());
        viewHolder.mPrice.setText("价格: " + list.get(position).getPrice());
        viewHolder.mNumber.setText("数量: " + list.get(position).getNumber());
        viewHolder.mDate.setText(list.get(position).getDate());

        // A null or empty image path clears the image and cancels any pending load for this reused
        // view.
        if (list.get(position).getProductImg() != null && list.get(position).getProductImg().length() != 0) {
            Picasso.with(mCx).load(list.get(position).getProductImg()).into(viewHolder.mAvater);
        } else {
            Picasso.with(mCx).cancelRequest(viewHolder.mAvater);
            viewHolder.mAvater.setImageDrawable(null);
        }
        return convertView;
    }

    public static class ViewHolder {

        TextView mTitle;
        TextView mColor;
        TextView mSize;
        ImageView mAvater;
        TextView mPrice;
        TextView mNumber;
        TextView mTotal;
        TextView mDate;
        FrameLayout mRightFrameLayout;
        FrameLayout mLeftFrameLayout;
        TextView mRightTextView;
        ImageView mRightImageView;
        TextView mLeftTextView;
        ImageView mLeftTImageView;
    }

}
