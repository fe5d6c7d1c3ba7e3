/*
 * Models one shopping-list row as a mutable bean whose boxed fields map to the SHOPPING_LIST
 * columns that ShoppingListDao writes and reads. Every field is a wrapper type, so null stands for
 * a NULL column, and the DAO binds or reads each one only when it is present. The full constructor
 * is the one the DAO uses to rebuild an entity from a cursor row. The empty one leaves the object
 * to be filled by setters. It is Serializable so a whole item can be passed as one value.
 */
package com.norsalor.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "SHOPPING_LIST".
 */
public class ShoppingList implements Serializable {

    /**
     * Null until the row is inserted; the DAO then writes the generated row id back here, and this
     * value is the key for loads, updates and deletes.
     */
    private Long id;
    private Integer buycount;
    private Integer type;
    /**
     * Declared as Float but stored in a REAL column and bound as a double; it is read back through
     * getFloat, so it keeps float precision. The same holds for price.
     */
    private Float suggestprice;
    private Integer productbatch;
    private Integer collectnumber;
    private Integer salenum;
    private Float price;
    private String productnumber;
    private String productdesc;
    private String productimg;
    private String productname;
    private String imgs;
    private String productpros;
    private String size;
    private String productbrand;
    private String productobjectid;
    /**
     * Is not among the full constructor's arguments and has no column in ShoppingListDao, so it
     * lives only on the object; an entity rebuilt from the table has it null.
     */
    private String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    /**
     * Leaves every field null, including id, so inserting the object lets the table assign the
     * key.
     */
    public ShoppingList() {
    }

    public ShoppingList(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches column order 0 to 16, and readEntity relies on that order when it
     * passes cursor values by position. If either side is reordered, fields of the same type, such
     * as the Integer counts, get swapped with no compiler error.
     */
    public ShoppingList(Long id, Integer buycount, Integer type, Float suggestprice, Integer productbatch, Integer collectnumber, Integer salenum, Float price, String productnumber, String productdesc, String productimg, String productname, String imgs, String productpros, String size, String productbrand, String productobjectid) {
        this.id = id;
        this.buycount = buycount;
        this.type = type;
        this.suggestprice = suggestprice;
        this.productbatch = productbatch;
        this.collectnumber = collectnumber;
        this.salenum = salenum;
        this.price = price;
        this.productnumber = productnumber;
        this.productdesc = productdesc;
        this.productimg = productimg;
        this.productname = productname;
        this.imgs = imgs;
        this.productpros = productpros;
        this.size = size;
        this.productbrand = productbrand;
        this.productobjectid = productobjectid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getBuycount() {
        return buycount;
    }

    public void setBuycount(Integer buycount) {
        this.buycount = buycount;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Float getSuggestprice() {
        return suggestprice;
    }

    public void setSuggestprice(Float suggestprice) {
        this.suggestprice = suggestprice;
    }

    public Integer getProductbatch() {
        return productbatch;
    }

    public void setProductbatch(Integer productbatch) {
        this.productbatch = productbatch;
    }

    public Integer getCollectnumber() {
        return collectnumber;
    }

    public void setCollectnumber(Integer collectnumber) {
        this.collectnumber = collectnumber;
    }

    public Integer getSalenum() {
        return salenum;
    }

    public void setSalenum(Integer salenum) {
        this.salenum = salenum;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getProductnumber() {
        return productnumber;
    }

    public void setProductnumber(String productnumber) {
        this.productnumber = productnumber;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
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

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getProductpros() {
        return productpros;
    }

    public void setProductpros(String productpros) {
        this.productpros = productpros;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getProductbrand() {
        return productbrand;
    }

    public void setProductbrand(String productbrand) {
        this.productbrand = productbrand;
    }

    public String getProductobjectid() {
        return productobjectid;
    }

    public void setProductobjectid(String productobjectid) {
        this.productobjectid = productobjectid;
    }

}
