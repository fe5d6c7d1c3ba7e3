/*
 * Callbacks a screen implements to show network errors, exceptions, loading state and errors.
 */
package com.norsalor.view;

public interface BaseView {

    void showNetError();
    void showException(String msg);
    void showLoading(String msg);
    void hideLoading();
    void showError(String msg);
}
