// Stand-in for the obsessive library's ViewHolderBase (not served by any registry): builds one
// list row and fills it with an item.
package com.github.obsessive.library.adapter;

import android.view.LayoutInflater;
import android.view.View;

public abstract class ViewHolderBase<T> {
    public abstract View createView(LayoutInflater layoutInflater);

    public abstract void showData(int position, T itemData);
}
