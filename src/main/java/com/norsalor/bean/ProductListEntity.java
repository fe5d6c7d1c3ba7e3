/*
 * Plain serializable holder for one product, with a getter and setter pair for each field that
 * passes the value through unchanged. Because the field names double as JSON keys, renaming a
 * field changes which key it binds to. Being Serializable lets a whole instance, image list
 * included, travel in an Intent extra or a Bundle.
 */
package com.norsalor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product of the "Product" class, as the lists and the detail screen show it. Field names are
 * the JSON keys of the shop server's product page.
 */
public class ProductListEntity implements Serializable {
    /**
     * This is the same id that MyUser's favourite and visited arrays store.
     */
    private String objectId;
    private String productimg;
    private String productname;
    private String productdesc;
    private String productnumber;
    private String productBrand;
    /**
     * Java int fields start at 0, so an instance whose classify was never filled cannot be told
     * apart from category 0.
     */
    private int classify;
    private int type;
    private int salenum;
    private int collectnumber;
    private int productbatch;
    /**
     * Held as float, so decimal prices are approximate: 0.1f is stored as about 0.100000001.
     * Compare or format with that in mind.
     */
    private float price;
    private float suggestprice;
    /**
     * As stored on the product; a text is the product's size.
     */
    private Object productpros;
    /**
     * ArrayList is itself Serializable, and so are its strings, so the list serializes along with
     * the product. getImgs returns this same list, so a caller that edits it edits the product.
     */
    private ArrayList<String> imgs;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getProductimg() {
        return productimg;
    }

    public void setProductimg(String productimg) {
        this.productimg = productimg;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public String getProductnumber() {
        return productnumber;
    }

    public void setProductnumber(String productnumber) {
        this.productnumber = productnumber;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSalenum() {
        return salenum;
    }

    public void setSalenum(int salenum) {
        this.salenum = salenum;
    }

    public int getCollectnumber() {
        return collectnumber;
    }

    public void setCollectnumber(int collectnumber) {
        this.collectnumber = collectnumber;
    }

    public int getProductbatch() {
        return productbatch;
    }

    public void setProductbatch(int productbatch) {
        this.productbatch = productbatch;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getSuggestprice() {
        return suggestprice;
    }

    public void setSuggestprice(float suggestprice) {
        this.suggestprice = suggestprice;
    }

    public Object getProductpros() {
        return productpros;
    }

    /**
     * Any value is accepted here, so readers must check the runtime type before treating it as the
     * size text.
     */
    public void setProductpros(Object productpros) {
        this.productpros = productpros;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }
}
