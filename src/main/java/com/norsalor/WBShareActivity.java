/*
 * Activity that only shows the activity_wbshare layout and has no logic of its own.
 */
package com.norsalor;

import android.app.Activity;
import android.os.Bundle;

public class WBShareActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wbshare);
    }
}
