/*
 * Holds one activity's fields as plain properties, each with a get/set pair, and is Serializable
 * through BaseData so a whole object can be passed as one value. Each getter returns exactly what
 * its setter stored, with no checks or defaults.
 */
package com.norsalor.data;

public class ActiveData extends BaseData {
    /**
     * Written as java.util.Date because this package declares its own Date class, which the simple
     * name would resolve to here; the end time, by contrast, is kept as a String.
     */
    private java.util.Date mCreatTime;
    private String mActivityName;
    private String mEndTime;
    private String mListImage;
    private String mImage;
    private String mDesc;

    public java.util.Date getmCreatTime() {
        return mCreatTime;
    }

    public void setmCreatTime(java.util.Date mCreatTime) {
        this.mCreatTime = mCreatTime;
    }

    public String getmActivityName() {
        return mActivityName;
    }

    public void setmActivityName(String mActivityName) {
        this.mActivityName = mActivityName;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getmDesc() {
        return mDesc;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public String getmListImage() {
        return mListImage;
    }

    public void setmListImage(String mListImage) {
        this.mListImage = mListImage;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }
}
