/*
 * Holds an address record as public fields: consignee, detail, location and telephone. Each of
 * these has a get/set pair, and the class also has a free mDetail string. It is Serializable so it
 * can be passed as one object. Because the fields are public, code can read or write them directly
 * and skip the accessors; both routes use the same storage.
 */
package com.norsalor.data;

import java.io.Serializable;

public class LotListData implements Serializable{
    /**
     * 联系人
     */
    public String AVUserKey_addressConsignee;
    /**
     * 地址详情
     */
    public String  AVUserKey_addressDetail;
    /**
     * 地址地区
     */
    public String  AVUserKey_addressLocation;

    /**
     * Has no accessor pair, unlike the address fields, so it is reached only as a public field.
     */
    public String mDetail;

    public String getAVUserKey_addressDetail() {
        return AVUserKey_addressDetail;
    }

    public void setAVUserKey_addressDetail(String AVUserKey_addressDetail) {
        this.AVUserKey_addressDetail = AVUserKey_addressDetail;
    }

    /**
     * 手机号码
     */
    public String  AVUserKey_addressTelephone;

    public String getAVUserKey_addressTelephone() {
        return AVUserKey_addressTelephone;
    }

    public void setAVUserKey_addressTelephone(String AVUserKey_addressTelephone) {
        this.AVUserKey_addressTelephone = AVUserKey_addressTelephone;
    }

    public String getAVUserKey_addressLocation() {
        return AVUserKey_addressLocation;
    }

    public void setAVUserKey_addressLocation(String AVUserKey_addressLocation) {
        this.AVUserKey_addressLocation = AVUserKey_addressLocation;
    }

    public String getAVUserKey_addressConsignee() {
        return AVUserKey_addressConsignee;
    }

    public void setAVUserKey_addressConsignee(String AVUserKey_addressConsignee) {
        this.AVUserKey_addressConsignee = AVUserKey_addressConsignee;
    }
}
