// Stand-in for the Hyphenate (Easemob) chat SDK's conversation (not served by any registry): the
// in-memory list of text messages exchanged with one peer user.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<>();

    /** Read-only live view of the messages, oldest first. */
    public List<EMMessage> getAllMessages() {
        return Collections.unmodifiableList(messages);
    }

    void appendMessage(EMMessage message) {
        messages.add(message);
    }
}
