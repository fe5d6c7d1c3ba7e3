/*
 * Supplies list rows for activity entries: each row shows the creation date, the activity name,
 * the description and an image taken from one item. The backing list is typed BaseData, but
 * getView casts each element to ActiveData. Rows are recycled through a ViewHolder kept in the
 * view's tag, so every field is reset on each bind.
 */
package com.norsalor.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalor.R;
import com.norsalor.data.ActiveData;
import com.norsalor.data.BaseData;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ActivieAdapt extends BaseAdapter {

    /**
     * Kept by reference as the caller passed it; after changing that list, the caller must call
     * notifyDataSetChanged.
     */
    private List<BaseData> mDatas;
    public Context mCx;

    public ActivieAdapt(Context cx, List<BaseData> item) {
        mCx = cx;
        mDatas = item;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any element that is not an ActiveData makes this cast throw ClassCastException.
        ActiveData data = (ActiveData) mDatas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false keeps the row's layout parameters without
            // adding it to the list yet.
            convertView = LayoutInflater.from(mCx).inflate(R.layout.item_activelist, parent, false);
            holder = new ViewHolder();
            holder.mCreatTime = (TextView) convertView.findViewById(R.id.item_activeendtime);
            holder.mImage = (ImageView) convertView.findViewById(R.id.item_activeimage);
            holder.mIntroduce = (TextView) convertView.findViewById(R.id.item_activeintroduce);
            holder.mTitle = (TextView) convertView.findViewById(R.id.item_activetitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (data.getmCreatTime() != null) {
            // Formats as a four-digit year, two-digit month and two-digit day, joined by dashes.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(data.getmCreatTime());
            holder.mCreatTime.setText(sdf.format(calendar.getTime()));
        }

        if (!TextUtils.isEmpty(data.getmActivityName())) {
            holder.mTitle.setText(data.getmActivityName());
        } else {
            // Empty text is set on purpose so a recycled row does not keep the previous item's
            // title.
            holder.mTitle.setText("");
        }

        if (!TextUtils.isEmpty(data.getmDesc())) {
            holder.mIntroduce.setText(data.getmDesc());
        } else {
            holder.mIntroduce.setText("");
        }

        if (!TextUtils.isEmpty(data.getmImage())) {
            Picasso.with(mCx).load(data.getmImage()).into(holder.mImage);
        } else {
            // The pending load is cancelled so that a slow image for an earlier item cannot land
            // in this reused view.
            Picasso.with(mCx).cancelRequest(holder.mImage);
            holder.mImage.setImageDrawable(null);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView mCreatTime;
        ImageView mImage;
        TextView mTitle;
        TextView mIntroduce;
    }
}
