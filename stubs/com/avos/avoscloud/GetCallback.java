// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), not served by any registry: the
// callback of the matching *InBackground call, run on the main thread.
package com.avos.avoscloud;

public abstract class GetCallback<T extends AVObject> {
    public abstract void done(T object, AVException e);
}
