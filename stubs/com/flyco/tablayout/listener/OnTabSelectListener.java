// Stand-in for FlycoTabLayout's OnTabSelectListener (not served by any registry): told when the
// user clicks a tab of CommonTabLayout.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
