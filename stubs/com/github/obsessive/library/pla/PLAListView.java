// Stand-in for the obsessive library's PLAListView (not served by any registry): the concrete
// list, here a plain single-column ListView.
package com.github.obsessive.library.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class PLAListView extends PLAAdapterView<ListAdapter> {
    public PLAListView(Context context) {
        super(context);
    }

    public PLAListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLAListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
