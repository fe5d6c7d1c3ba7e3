/*
 * Lists saved delivery addresses held in a caller-supplied list, and treats the entry at index 0
 * as the default. getView binds the name, phone and location text and a checkbox for each row.
 * Checking a non-default row moves that entry to index 0 of the shared list, stores the list on
 * the current MyUser, saves the user in the background and then fetches it back. The adapter is
 * redrawn only after that fetch succeeds, so the moved entry then shows at row 0 as the checked,
 * disabled default. A progress dialog covers the save and fetch, and any error is toasted with its
 * message.
 */
package com.norsalor.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.norsalor.R;
import com.norsalor.common.MyUser;
import com.norsalor.data.LotListData;
import com.norsalor.widgets.ProgressDialog;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

public class LotListAdpapt extends BaseAdapter {

    /**
     * The caller's list itself is stored, not copied, so reordering it here also reorders the list
     * the caller holds.
     */
    private ArrayList<LotListData> mList;
    private Context mCx;

    public LotListAdpapt(Context context, ArrayList<LotListData> lotListDatas) {
        mCx = context;
        mList = lotListDatas;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // A new row is inflated only when there is no recycled view; its views are looked up
            // once and kept in a ViewHolder attached as the tag.
            convertView = LayoutInflater.from(mCx).inflate(R.layout.item_lotlist, parent, false);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.lotlist_name);
            viewHolder.mPhone = (TextView) convertView.findViewById(R.id.lotlist_phone);
            viewHolder.mLocation = (TextView) convertView.findViewById(R.id.lotlist_location);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The old listener is cleared first, so setting a recycled row's state below fires nothing
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // The first entry is the default address
        if (position == 0) {
            // Row 0 is checked and disabled so it cannot be unchecked; every other row is reset to
            // unchecked and enabled, since a recycled row may have been row 0 before.
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setEnabled(false);
            viewHolder.checkBox.setText("默认地址");
        } else {
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setEnabled(true);
            viewHolder.checkBox.setText("设为默认");
        }
        // The listener captures this bind's position, which is why it is replaced on each bind
        // rather than set once per inflated row.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Move the chosen address to the front and save it as the default
                    mList.add(0, mList.get(position));
                    // Inserting at 0 shifts the chosen entry up one index, so its old copy is
                    // removed at position + 1; e.g. choosing position 2 of [A, B, C] gives [C, A,
                    // B, C], then [C, A, B].
                    mList.remove(position + 1);
                    MyUser.getCurrentUser().putLocationList(mList);
                    final ProgressDialog dialog = new ProgressDialog(mCx);
                    dialog.show();
                    MyUser.getCurrentUser().saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                // The user is fetched again after a successful save, and the list
                                // is redrawn only once that fetch also succeeds; either failure
                                // dismisses the dialog and toasts the error message.
                                MyUser.getCurrentUser().fetchInBackground(new GetCallback<AVObject>() {
                                    @Override
                                    public void done(AVObject avObject, AVException e) {
                                        if (e == null) {
                                            dialog.dismiss();
                                            Toast.makeText(mCx, "设置成功", Toast.LENGTH_SHORT).show();
                                            LotListAdpapt.this.notifyDataSetChanged();
                                        } else {
                                            dialog.dismiss();
                                            Toast.makeText(mCx, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else {
                                dialog.dismiss();
                                Toast.makeText(mCx, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        // Each field is set when its value is non-empty, and else cleared, as the row may be recycled.
        if (!TextUtils.isEmpty(mList.get(position).getAVUserKey_addressConsignee())) {
            viewHolder.mName.setText(mList.get(position).getAVUserKey_addressConsignee());
        } else {
            viewHolder.mName.setText("");
        }
        if (!TextUtils.isEmpty(mList.get(position).getAVUserKey_addressTelephone())) {
            viewHolder.mPhone.setText(mList.get(position).getAVUserKey_addressTelephone());
        } else {
            viewHolder.mPhone.setText("");
        }
        if (!TextUtils.isEmpty(mList.get(position).getAVUserKey_addressLocation())) {
            // Location and detail are joined with no separator, and the detail is shown only when
            // the location is non-empty.
            viewHolder.mLocation.setText(mList.get(position).getAVUserKey_addressLocation() + mList.get(position).getAVUserKey_addressDetail());
        } else {
            viewHolder.mLocation.setText("");
        }
        return convertView;
    }

    /**
     * Holds the four views of one inflated row, found once and reused when the row is recycled.
     */
    private class ViewHolder {
        public TextView mName;
        public TextView mPhone;
        public TextView mLocation;
        public CheckBox checkBox;
    }
}
