/*
 * Points record screen: onCreate only turns on the action bar's up arrow and sets the title.
 */
package com.norsalor.ui.activitys;

import android.os.Bundle;

public class IntergalRecordActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("积分记录");
    }
}
