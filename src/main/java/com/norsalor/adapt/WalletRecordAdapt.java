/*
 * Lists wallet records, and each row shows the record's creation time and its amount under a label
 * chosen from the record's type. Both lines are rendered from small HTML snippets with colours and
 * bold text. Rows use the usual holder, inflated once and then recycled.
 */
package com.norsalor.adapt;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalor.R;
import com.norsalor.data.WallectData;

import java.util.List;

public class WalletRecordAdapt extends BaseAdapter {
    private Context mCx;
    private List<WallectData> mDatas;

    public WalletRecordAdapt(Context context, List<WallectData> datas) {
        mCx = context;
        mDatas = datas;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mCx).inflate(R.layout.item_walletrecord, parent, false);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.walletrecord_time);
            viewHolder.mExpense = (TextView) convertView.findViewById(R.id.walletrecord_expense);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Label for the record type
        String str = "";
        // Types 0, 1 and 2 share one label, and 3 and 4 each have their own; any other value
        // matches no case, so str stays empty and the line shows only its prefix before the colon.
        switch (mDatas.get(position).getType()) {
            case 0:
            case 1:
            case 2:
                str = "充值";
                break;
            case 3:
                str = "退款";
                break;
            case 4:
                str = "消费";
                break;
        }
        viewHolder.mTime.setText(Html.fromHtml("<font color=#333333 size=18px><b>时间 :" + mDatas.get(position).getCreateAt() + "</b></font>"));
        // The amount from getAccount is joined into the markup unformatted, after a currency sign.
        viewHolder.mExpense.setText(Html.fromHtml("<font color=#828282 size=18px><b>钱包" + str + ": </b></font>" +
                "<font color=#ff6f3b size=18px><b>¥ " + mDatas.get(position).getAccount() + "</b></font>"));
        return convertView;
    }

    /**
     * Holds the two text views of a row, found once when it is inflated.
     */
    private static class ViewHolder {
        TextView mTime;
        TextView mExpense;
    }
}
