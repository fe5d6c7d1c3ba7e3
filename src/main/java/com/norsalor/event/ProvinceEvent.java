/*
 * Carries the same province and city pair as BasicEvent, province first.
 */
package com.norsalor.event;

public class ProvinceEvent {
    public int province;
    public int city;

    public ProvinceEvent(int province, int city) {
        this.province = province;
        this.city = city;
    }
}
