package com.norsalor.listener;

/**
 * Callback for loads that can come from several triggers. onSuccess returns the caller's
 * event_tag.
 */
public interface BaseMultiLoadedListener<T> {

    void onError(String msg);

    void onException(String msg);

    /**
     * 加载数据成功返回
     *
     * @param event_tag
     * @param data
     */
    void onSuccess(int event_tag, T data);

}
