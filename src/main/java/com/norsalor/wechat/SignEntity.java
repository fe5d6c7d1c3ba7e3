package com.norsalor.wechat;

/**
 * One key=value pair of a WeChat Pay signature; pairs sort by key in ASCII order.
 */
public class SignEntity implements Comparable<SignEntity> {
    private String key;
    private String value;

    public SignEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int compareTo(SignEntity another) {
        return key.compareTo(another.key);
    }
}
