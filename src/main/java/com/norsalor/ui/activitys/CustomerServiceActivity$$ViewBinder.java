/*
 * Binds the activity's mListView field to the customer_service_list view found through the given
 * Finder, and clears that field again on unbind.
 */
package com.norsalor.ui.activitys;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norsalor.R;

public class CustomerServiceActivity$$ViewBinder<T extends CustomerServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with the quoted field description if the layout has no
    // view with this id, so a missing list stops binding here.
    view = finder.findRequiredView(source, R.id.customer_service_list, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.customer_service_list, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference lets the ListView be collected once the activity is gone.
    target.mListView = null;
  }
}
