/*
 * Callback contract for a single click on a chosen item view.
 */
package com.norsalor.listener;

public interface ChooseViewListener {

    /**
     * item点击
     */
    void onClick();

}
