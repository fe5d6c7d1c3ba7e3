// Stand-in for the obsessive library's ViewHolderCreator (not served by any registry): makes the
// view holder for a row of ListViewDataAdapter.
package com.github.obsessive.library.adapter;

public interface ViewHolderCreator<T> {
    ViewHolderBase<T> createViewHolder(int position);
}
