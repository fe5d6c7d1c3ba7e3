/*
 * Adds to the shared view callbacks: replacing list data, appending a further page, and opening an
 * image detail screen.
 */
package com.norsalor.view;

import com.norsalor.bean.ProductListEntity;
import com.norsalor.bean.ResponseProductListEntity;

public interface ProductListView extends BaseView {

    void refreshListData(ResponseProductListEntity result);
    void addMoreListData(ResponseProductListEntity result);

    void  navigateToImagesDetail(int page, ProductListEntity productListEntity, int start, int end, int index, int usePosition);
}
