/*
 * Full-screen host for a ProductFragment built from the intent's classify extra, which falls back
 * to 100 when the extra is missing.
 */
package com.norsalor.ui.activitys;

import android.os.Bundle;

import com.norsalor.ui.fragments.ProductFragment;

/**
 * The products of one category ("classify" 0-9, or 100 for all), titled with "title".
 */
public class ClassifyDetailActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        // Guarded so that a recreated activity keeps the restored fragment instead of adding
        // another on top of it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ProductFragment.newInstance(-1, getIntent().getIntExtra("classify", 100)))
                    .commit();
        }
    }
}
