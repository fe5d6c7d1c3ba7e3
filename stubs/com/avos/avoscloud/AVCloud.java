// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), not served by any registry: cloud
// functions' mode; there are no cloud functions here, so it does nothing.
package com.avos.avoscloud;

public class AVCloud {
    public static void setProductionMode(boolean production) {
    }
}
