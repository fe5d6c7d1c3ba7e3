// Stand-in for the Hyphenate (Easemob) chat SDK's message type (not served by any registry): one
// text message, held in memory.
package com.hyphenate.chat;

public class EMMessage {
    private final String text;

    public EMMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
