// Stand-in for FlycoTabLayout's CustomTabEntity (not served by any registry): the data one tab
// of CommonTabLayout shows.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
