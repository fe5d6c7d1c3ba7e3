/*
 * Carries one integer result type, set at construction and replaceable later by its setter;
 * same-package code can also reach the field directly.
 */
package com.norsalor.event;

/**
 * 用于接收支付结果
 */

public class PayOrderResultEvent {
    int eventType;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public PayOrderResultEvent(int eventType) {
        this.eventType = eventType;
    }
}
