package com.norsalor.bean;

import java.util.List;

/**
 * One page of products and the number of products in all.
 */
public class ResponseProductListEntity {
    private int totalNum;
    private List<ProductListEntity> products;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<ProductListEntity> getProducts() {
        return products;
    }

    public void setProducts(List<ProductListEntity> products) {
        this.products = products;
    }
}
