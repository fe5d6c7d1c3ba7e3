/*
 * Callback that reports a selected page's position along with a keywords string.
 */
package com.norsalor.common;

public interface OnCommonPageSelectedListener {

    void onPageSelected(int position, String keywords);
}
