// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), not served by any registry: this
// device's installation (class "_Installation"), with an id made once.
package com.avos.avoscloud;

import java.util.UUID;

public class AVInstallation extends AVObject {
    private static AVInstallation current;

    private AVInstallation() {
        super("_Installation");
        put("installationId", UUID.randomUUID().toString());
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
        }
        return current;
    }

    public String getInstallationId() {
        return getString("installationId");
    }
}
