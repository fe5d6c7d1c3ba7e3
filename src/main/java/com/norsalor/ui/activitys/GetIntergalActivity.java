package com.norsalor.ui.activitys;

import android.os.Bundle;

/**
 * How to earn points; nothing gives it content beyond its title.
 */
public class GetIntergalActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("获取积分");
    }
}
