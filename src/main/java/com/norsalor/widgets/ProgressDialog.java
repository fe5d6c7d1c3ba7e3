/*
 * A full-screen translucent dialog without a title bar that shows the circular progress mask
 * layout.
 */
package com.norsalor.widgets;

import android.app.Dialog;
import android.content.Context;

import com.norsalor.R;

public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        setContentView(R.layout.circular_progress_mask_layout);
    }
}
