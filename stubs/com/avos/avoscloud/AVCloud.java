// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), not served by any registry: cloud
// functions' mode; there are no cloud functions here, so it is only remembered.
package com.avos.avoscloud;

public class AVCloud {
    private static boolean productionMode = true;

    public static synchronized void setProductionMode(boolean production) {
        productionMode = production;
    }
}
