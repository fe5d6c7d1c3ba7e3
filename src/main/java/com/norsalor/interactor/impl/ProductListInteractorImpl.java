/*
 * Fetches one page of the product list over HTTP with Volley, parses the JSON body into a
 * ResponseProductListEntity through Gson, and reports the outcome to the listener given at
 * construction. Success passes the caller's event tag back together with the parsed data; a Volley
 * failure passes only the error message to onException.
 */
package com.norsalor.interactor.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.norsalor.bean.ResponseProductListEntity;
import com.norsalor.interactor.CommonListInteractor;
import com.norsalor.listener.BaseMultiLoadedListener;
import com.norsalor.utils.UriHelper;
import com.norsalor.utils.VolleyHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ProductListInteractorImpl implements CommonListInteractor {

    private BaseMultiLoadedListener<ResponseProductListEntity> loadedListener = null;

    public ProductListInteractorImpl(BaseMultiLoadedListener<ResponseProductListEntity> loadedLister) {
        this.loadedListener = loadedLister;
    }

    @Override
    public void getCommonListData(String request_tag, final int event_tag, String access_token, int page) {
        // The anonymous TypeToken subclass captures the full target type so GsonRequest knows what
        // to parse the body into.
        Type type = new TypeToken<ResponseProductListEntity>() {
        }.getType();
        GsonRequest<ResponseProductListEntity> request = new GsonRequest<ResponseProductListEntity>(UriHelper.getInstance().getImagesListUrl(access_token, page), null, type,
                new Response.Listener<ResponseProductListEntity>() {
                    @Override
                    public void onResponse(ResponseProductListEntity response) {
                        loadedListener.onSuccess(event_tag, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadedListener.onException(error.getMessage());

            }
        });
        request.setShouldCache(true);
        // Tagging lets callers cancel pending requests for this tag through the request queue's
        // cancelAll.
        request.setTag(request_tag);
        VolleyHelper.getInstance().getRequestQueue().add(request);

    }
}
