// Stand-in for the obsessive library's ListViewDataAdapter (not served by any registry): a
// BaseAdapter over an ArrayList whose rows come from ViewHolderBase objects.
package com.github.obsessive.library.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class ListViewDataAdapter<T> extends BaseAdapter {
    private final ViewHolderCreator<T> mCreator;
    private final ArrayList<T> mDataList = new ArrayList<>();

    public ListViewDataAdapter(ViewHolderCreator<T> creator) {
        mCreator = creator;
    }

    public ArrayList<T> getDataList() {
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase<T> holder;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolderBase)) {
            holder = mCreator.createViewHolder(position);
            convertView = holder.createView(LayoutInflater.from(parent.getContext()));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderBase<T>) convertView.getTag();
        }
        holder.showData(position, getItem(position));
        return convertView;
    }
}
