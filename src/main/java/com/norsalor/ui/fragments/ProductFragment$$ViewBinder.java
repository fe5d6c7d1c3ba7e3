/*
 * Connects ProductFragment's four view fields to the views with matching ids in the inflated
 * layout, and clears them again on unbind. bind looks up each id through the Finder as a required
 * view and casts it to the field's declared type. The quoted field names only label the error
 * ButterKnife raises when a view is missing or has the wrong type.
 */
package com.norsalor.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norsalor.R;
import com.norsalor.widgets.PLALoadMoreListView;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;

public class ProductFragment$$ViewBinder<T extends com.norsalor.ui.fragments.ProductFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_images_list_swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (XSwipeRefreshLayout) finder.castView(view, R.id.fragment_images_list_swipe_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.fragment_images_list_list_view, "field 'mListView'");
    target.mListView = (PLALoadMoreListView) finder.castView(view, R.id.fragment_images_list_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.none_product_rl, "field 'relativeLayout'");
    target.relativeLayout = (RelativeLayout) finder.castView(view, R.id.none_product_rl, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.go_top, "field 'go_top'");
    target.go_top = (ImageView) finder.castView(view, R.id.go_top, "field 'go_top'");
  }

  /**
   * Must clear every field that bind sets; a field set in bind but left out here would keep its
   * view referenced after unbind.
   */
  @Override
  public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.relativeLayout = null;
    target.go_top = null;
  }
}
