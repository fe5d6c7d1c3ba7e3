/*
 * Presenter contract for the product list: loading one page, with tags and a refresh flag, and
 * handling a click on an item with screen and image sizes.
 */
package com.norsalor.presenter;

import com.norsalor.bean.ProductListEntity;

public interface ProductListPresenter {
    /**
     * 加载商品列表
     *
     * @param accessToken
     * @param isSwipeRefresh
     */
    void loadListData(String request_tag, final int event_tag, String accessToken, int page, boolean isSwipeRefresh);

    /**
     * item点击
     */
    void onItemClickListener(final int position, final ProductListEntity productListEntity, final int screenWidth, final int screenHeight, int imageWidth, int imageHeight);

}
