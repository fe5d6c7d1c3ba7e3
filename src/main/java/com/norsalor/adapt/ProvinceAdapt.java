/*
 * Shows each string of a fixed array as one row of item_province, and getItem returns the string
 * at the same index.
 */
package com.norsalor.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalor.R;

public class ProvinceAdapt extends BaseAdapter {
    private String[] mProvince;
    private Context mCx;

    public ProvinceAdapt(Context context, String[] Province) {
        this.mCx = context;
        mProvince = Province;
    }

    @Override
    public int getCount() {
        return mProvince.length;
    }

    @Override
    public Object getItem(int position) {
        return mProvince[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mCx).inflate(R.layout.item_province, parent, false);
        }
        // No holder is kept, so the text view is looked up on every bind, whether the row is new
        // or recycled.
        TextView textView = (TextView) convertView.findViewById(R.id.province_text);
        textView.setText(mProvince[position]);
        return convertView;
    }
}
