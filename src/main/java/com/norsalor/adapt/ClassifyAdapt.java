/*
 * Backs a grid of category cells from two parallel arrays, one of image resource ids and one of
 * labels, indexed together by position. getCount reads the id array's length, so the label array
 * must be at least as long, or getView fails on the trailing positions.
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

/**
 * Category grid: cell i shows image ids[i] over label texts[i].
 */
public class ClassifyAdapt extends BaseAdapter {
    private Context mCx;
    private int[] mIds;
    private String[] mTexts;

    public ClassifyAdapt(Context context, int[] ids, String[] texts) {
        mCx = context;
        mIds = ids;
        mTexts = texts;
    }

    @Override
    public int getCount() {
        return mIds.length;
    }

    @Override
    public Object getItem(int position) {
        return mTexts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A cell is inflated only when no recycled view is offered. attachToRoot is false
            // because the grid attaches the cell itself.
            convertView = LayoutInflater.from(mCx).inflate(R.layout.item_classify, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.classify_image)).setImageResource(mIds[position]);
        ((TextView) convertView.findViewById(R.id.classify_text)).setText(mTexts[position]);
        return convertView;
    }
}
