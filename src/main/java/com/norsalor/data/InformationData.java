package com.norsalor.data;

/**
 * One notification: its title, image url and creation date.
 */
public class InformationData extends BaseData {
    private String title;
    private String avater;
    /**
     * Fully qualified: this package has its own Date class.
     */
    private java.util.Date date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }
}
