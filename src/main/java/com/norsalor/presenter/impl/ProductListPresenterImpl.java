/*
 * Loads a page of products from the "Product" class through AVQuery, maps each stored object into
 * a ProductListEntity, and pushes the result to a ProductListView. A count query runs first and
 * the page query runs only inside its success callback, so the response carries both the total and
 * the rows. Both the success and the failure path hide the view's loading state before showing
 * anything else.
 */
package com.norsalor.presenter.impl;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.norsalor.bean.ProductListEntity;
import com.norsalor.bean.ResponseProductListEntity;
import com.norsalor.interactor.CommonListInteractor;
import com.norsalor.interactor.impl.ProductListInteractorImpl;
import com.norsalor.listener.BaseMultiLoadedListener;
import com.norsalor.presenter.ProductListPresenter;
import com.norsalor.view.ProductListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own load listener. loadListData reads the "Product" class through AVQuery and hands
 * the result to onSuccess itself, or a failed query's message to onException.
 */
public class ProductListPresenterImpl implements ProductListPresenter, BaseMultiLoadedListener<ResponseProductListEntity> {

    private Context mContext = null;
    private ProductListView mProductListView = null;
    private CommonListInteractor mCommonListInteractor = null;

    public ProductListPresenterImpl(Context context, ProductListView productListView) {
        mContext = context;
        mProductListView = productListView;
        // The interactor receives this presenter as its listener, so its callbacks land in
        // onSuccess and onException below.
        mCommonListInteractor = new ProductListInteractorImpl(this);

    }

    @Override
    public void loadListData(String request_tag, final int event_tag, String accessToken, int page, boolean isSwipeRefresh) {
        // Pages hold ten rows, newest first: page 0 skips 0 rows, while page 2 skips 20 and
        // returns rows 21 to 30.
        final AVQuery<AVObject> query = new AVQuery<>("Product");
        query.setLimit(10);
        query.setSkip(page * 10);
        query.orderByDescending("createdAt");
        // The total is the number of all products, which tells the list how many pages there are.
        query.countInBackground(new CountCallback() {
            @Override
            public void done(final int count, AVException e) {
                if (e == null) {
                    // Runs on the same query object only after the count succeeded, so count is
                    // final and can be captured for the response.
                    query.findInBackground(new FindCallback<AVObject>() {
                        @Override
                        public void done(List<AVObject> avObjects, AVException e) {
                            // Only a successful query reaches onSuccess. A query error goes to onException.
                            if (e == null) {
                                List<ProductListEntity> imagesList = new ArrayList<>();
                                ResponseProductListEntity mResponseProductListEntity = new ResponseProductListEntity();
                                // Each stored object becomes one entity; absent numeric fields
                                // become 0 and absent strings become empty through the cast
                                // helpers.
                                for (AVObject object : avObjects) {
                                    ProductListEntity mProductListEntity = new ProductListEntity();
                                    mProductListEntity.setProductimg(castObjectToString(object, "productimg"));
                                    mProductListEntity.setProductname(castObjectToString(object, "productname"));
                                    mProductListEntity.setClassify(castObjectToInt(object, "classify"));
                                    mProductListEntity.setPrice(castObjectToFloat(object, "price"));

                                    mProductListEntity.setSalenum(castObjectToInt(object, "salenum"));
                                    mProductListEntity.setCollectnumber(castObjectToInt(object, "collectnumber"));
                                    // Stored as given, with no default, so this field may be null
                                    // when the object lacks it.
                                    mProductListEntity.setProductpros(object.get("productpros"));
                                    mProductListEntity.setType(castObjectToInt(object, "type"));
                                    mProductListEntity.setSuggestprice(castObjectToFloat(object, "suggestprice"));
                                    mProductListEntity.setProductdesc(castObjectToString(object, "productdesc"));
                                    ArrayList<String> imgs = new ArrayList<>();
                                    // The stored list is copied into a fresh ArrayList; a missing
                                    // list leaves an empty one rather than null.
                                    List<String> imgList = object.<String>getList("imgs");
                                    if (imgList != null) {
                                        imgs.addAll(imgList);
                                    }
                                    mProductListEntity.setImgs(imgs);
                                    mProductListEntity.setProductnumber(castObjectToString(object, "productnumber"));
                                    mProductListEntity.setProductbatch(castObjectToInt(object, "productbatch"));
                                    mProductListEntity.setObjectId(object.getObjectId());
                                    mProductListEntity.setProductBrand(castObjectToString(object, "productBrand"));
                                    imagesList.add(mProductListEntity);
                                }
                                // The total is the count from the outer callback, not the size of
                                // this page.
                                mResponseProductListEntity.setTotalNum(count);
                                mResponseProductListEntity.setProducts(imagesList);
                                onSuccess(event_tag, mResponseProductListEntity);
                            } else {
                                onException(e.getMessage());
                            }
                        }
                    });
                } else {
                    // A failed count skips the page query entirely and reports only the count
                    // error.
                    onException(e.getMessage());
                }
            }
        });
    }

    /**
     * Returns 0 when the key is absent; a present value must be an Integer, or the cast throws
     * ClassCastException.
     */
    int castObjectToInt(AVObject object, String key) {
        return object.get(key) != null ? (int) object.get(key) : 0;
    }

    float castObjectToFloat(AVObject object, String key) {
        // BigDecimal values convert with floatValue, so 19.90 becomes 19.9f; any other present
        // value is cast to int and then widened, so 12 becomes 12.0f; absent keys give 0.
        return object.get(key) != null ? object.get(key) instanceof BigDecimal ? ((BigDecimal) object.get(key)).floatValue() : (int) object.get(key) : 0.00f;
    }

    /**
     * Absent keys give an empty string; a present value must be a String, or the cast throws.
     */
    String castObjectToString(AVObject object, String key) {
        return object.get(key) != null ? (String) object.get(key) : "";
    }


    @Override
    public void onItemClickListener(int position, ProductListEntity productListEntity, int screenWidth, int screenHeight, int imageWidth, int imageHeight) {

    }

    @Override
    public void onSuccess(int event_tag, ResponseProductListEntity data) {
        mProductListView.hideLoading();
        // Tag 266 replaces the shown list and 276 appends to it; any other tag only hides loading
        // and drops the data.
        if (event_tag == 266) {
            mProductListView.refreshListData(data);
        } else if (event_tag == 276) {

            mProductListView.addMoreListData(data);
        }
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onException(String msg) {
        // Loading is hidden before the message is shown, for both count and page failures.
        mProductListView.hideLoading();
        mProductListView.showException(msg);
    }
}
