/*
 * Carries a province and a city integer; the constructor takes province first.
 */
package com.norsalor.event;

public class BasicEvent {
    public int city;
    public int province;

    public BasicEvent(int province, int city) {
        this.province = province;
        this.city = city;
    }
}
