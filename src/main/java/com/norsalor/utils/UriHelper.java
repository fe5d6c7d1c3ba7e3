package com.norsalor.utils;

/**
 * Addresses of the shop server's pages, and the paging of the product lists.
 */
public class UriHelper {
    private static final int PAGE_SIZE = 10;
    private static final String PRODUCT_LIST_URL = "http://shop.example:8080/distribution/products";

    private static volatile UriHelper instance = null;

    private UriHelper() {
    }

    public static UriHelper getInstance() {
        if (instance == null) {
            synchronized (UriHelper.class) {
                if (instance == null) {
                    instance = new UriHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Pages of ten: 25 products make 3 pages.
     */
    public int calculateTotalPages(int totalNumber) {
        return (totalNumber + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /**
     * The product page (page counts from 0) for the user holding this session token.
     */
    public String getImagesListUrl(String token, int page) {
        return PRODUCT_LIST_URL + "?token=" + (token == null ? "" : token) + "&page=" + page;
    }
}
