// Stand-in for the Hyphenate (Easemob) chat SDK's EMOptions (not served by any registry): the
// options handed to EMClient.init; only kept.
package com.hyphenate.chat;

public class EMOptions {
    private boolean acceptInvitationAlways = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }
}
