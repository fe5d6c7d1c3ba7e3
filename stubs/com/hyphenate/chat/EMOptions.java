// Stand-in for the Hyphenate (Easemob) chat SDK's EMOptions (not served by any registry): the
// options handed to EMClient.init; nothing reads them.
package com.hyphenate.chat;

public class EMOptions {
    public void setAcceptInvitationAlways(boolean value) {
    }
}
