// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), not served by any registry: the
// callback of the matching *InBackground call, run on the main thread.
package com.avos.avoscloud;

public abstract class LogInCallback<T extends AVUser> {
    public abstract void done(T user, AVException e);
}
