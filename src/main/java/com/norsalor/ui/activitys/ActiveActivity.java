/*
 * Shows the details of one ActiveData record passed in the launching intent: creation date, end
 * time, title, description and an optional image. onCreate sets the layout and action bar, then
 * initView binds the views and fills them from the record. Fields that are null or empty leave the
 * layout's text or image untouched.
 */
package com.norsalor.ui.activitys;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalor.R;
import com.norsalor.data.ActiveData;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ActiveActivity extends BaseAppCompatActivity {
    TextView mCreatTime;
    TextView mEndTime;
    TextView mTitle;
    TextView mIntroduce;
    ImageView mImage;
    ActiveData mData;
    ActionBar mActionbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        getSupportActionBar().setTitle("活动");
        // The intent must carry the ActiveData under "data"; initView reads it without a null
        // check, so a missing extra fails there.
        mData = (ActiveData) getIntent().getSerializableExtra("data");
        mActionbar = getSupportActionBar();
        // Shows the up arrow, whose clicks arrive as android.R.id.home in onOptionsItemSelected.
        mActionbar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("活动");
        initView();
    }

    private void initView() {
        mCreatTime = (TextView) findViewById(R.id.active_creattime);
        mEndTime = (TextView) findViewById(R.id.active_endtime);
        mTitle = (TextView) findViewById(R.id.active_title);
        mIntroduce = (TextView) findViewById(R.id.active_introduce);
        mImage = (ImageView) findViewById(R.id.active_image);
        if (mData.getmCreatTime() != null) {
            // Only the date part is shown, as a four-digit year, two-digit month and two-digit day
            // joined by dashes.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mData.getmCreatTime());
            mCreatTime.setText(format.format(calendar.getTime()));
        }
        setText(mEndTime, mData.getmEndTime());
        setText(mTitle, mData.getmActivityName());
        setText(mIntroduce, mData.getmDesc());
        if (!TextUtils.isEmpty(mData.getmImage())) {
            Picasso.with(this).load(mData.getmImage()).into(mImage);
        }

    }

    /**
     * Skips null or empty strings so the view keeps its existing text.
     */
    private void setText(TextView textView, String string) {
        if (!TextUtils.isEmpty(string)) {
            textView.setText(string);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this screen; the call still falls through to the superclass handler.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
