/*
 * Binds MainActivity's tab bar field to the view with id common_tab_main in the given source,
 * throwing if that view is missing, and sets the field back to null on unbind.
 */
package com.norsalor.ui.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.norsalor.R;
import com.flyco.tablayout.CommonTabLayout;

public class MainActivity$$ViewBinder<T extends com.norsalor.ui.activitys.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_tab_main, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.common_tab_main, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
  }
}
