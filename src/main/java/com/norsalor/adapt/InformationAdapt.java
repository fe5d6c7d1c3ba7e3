/*
 * Supplies rows for information entries, each showing an image, a title and a date. There is no
 * view holder: the three child views are looked up again on every bind, and the inflated row is
 * reused when the list passes one back.
 */
package com.norsalor.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalor.R;
import com.norsalor.data.InformationData;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class InformationAdapt extends BaseAdapter {
    List<InformationData> datas;
    Context mCx;
    public InformationAdapt(Context cx,List<InformationData> data){
        mCx = cx;
        datas = data;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InformationData data = datas.get(position);
        if (convertView == null){
            // A new row is inflated only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(mCx).inflate(R.layout.activity_information,null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.information_imageview);
        TextView textView = (TextView) convertView.findViewById(R.id.infromation_title);
        TextView dateView = (TextView) convertView.findViewById(R.id.infromation_date);
        // A null or empty avatar path cancels any pending load and clears the image, so a reused
        // row does not keep an old picture.
        if (data.getAvater() != null && data.getAvater().length() != 0) {
            Picasso.with(mCx).load(data.getAvater()).into(imageView);
        } else {
            Picasso.with(mCx).cancelRequest(imageView);
            imageView.setImageDrawable(null);
        }
        textView.setText(data.getTitle());
        // The date is shown as a four-digit year, a two-digit month and a two-digit day, separated
        // by dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar =  Calendar.getInstance();
        // getDate must not return null here, because setTime reads the Date it is given.
        calendar.setTime(data.getDate());
        dateView.setText(sdf.format(calendar.getTime()));
        return convertView;
    }
}
