/*
 * Contract for fetching one tagged page of list data with an access token.
 */
package com.norsalor.interactor;

public interface CommonListInteractor {

    /**
     * 获取列表
     *
     * @param page
     */
    void getCommonListData(String request_tag, int event_tag, String access_token, int page);
}
