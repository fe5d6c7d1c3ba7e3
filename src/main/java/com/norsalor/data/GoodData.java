/*
 * Mutable holder for one order line together with its product's display fields. It keeps
 * order-side values such as number, total and state, and product-side values such as productName,
 * brand, productImg and price. Each field keeps its Java default (null, 0 or 0.0) until its setter
 * is called, so a partly filled instance is possible.
 */
package com.norsalor.data;

/**
 * One order row with its product's details, as GoodsActivity reads it and GoodsAdapt shows it.
 */
public class GoodData {
    private String objectId;
    private String productId;
    private String size;
    private int number;
    /**
     * Stored as a String while price is a double. Nothing in this class computes one from the
     * other or keeps them consistent.
     */
    private String total;
    private String telphone;
    private String address;
    private String consignee;
    /**
     * An instance that was never given a state reports 0.
     */
    private int state;
    /**
     * The date is kept as text here, whereas InformationData holds a java.util.Date.
     */
    private String date;
    private String productName;
    private String productDesc;
    private String brand;
    private String productImg;
    /**
     * A double here, while ProductListEntity keeps price as a float. Converting from float to
     * double widens without loss.
     */
    private double price;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
