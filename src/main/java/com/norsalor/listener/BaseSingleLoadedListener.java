/*
 * Callback contract for a load that returns data without an event tag.
 */
package com.norsalor.listener;

public interface BaseSingleLoadedListener<T> {

    void onError(String msg);

    void onException(String msg);

    /**
     * 加载数据成功返回
     *
     * @param data
     */
    void onSuccess(T data);
}
