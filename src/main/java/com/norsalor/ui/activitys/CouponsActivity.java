package com.norsalor.ui.activitys;

import android.os.Bundle;

/**
 * Coupons; nothing gives it content beyond its title.
 */
public class CouponsActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("优惠券");
    }
}
