// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), not served by any registry: a row of
// a class, kept locally until save() writes it to the in-memory store (Store) and fetch() reads it
// back. A save sends the whole object when new and only the keys put since then when existing.
package com.avos.avoscloud;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVObject {
    /** Everything an object holds; AVUser.cast shares one State between instances. */
    static final class State {
        String className;
        String objectId;
        Date createdAt;
        final Map<String, Object> values = new HashMap<>();
        // keys put since the last save or fetch
        final Set<String> dirty = new HashSet<>();
        // users only: a new password, stored by the next save
        String password;
    }

    State state = new State();

    public AVObject(String className) {
        state.className = className;
    }

    /** A new local object holding a stored row: an AVUser for "_User", an AVObject otherwise. */
    static AVObject fromRow(String className, Store.Row row) {
        AVObject object = Store.USER_CLASS.equals(className) ? new AVUser() : new AVObject(className);
        object.state.objectId = row.objectId;
        object.state.createdAt = row.createdAt;
        object.state.values.putAll(row.values);
        return object;
    }

    public void put(String key, Object value) {
        synchronized (state) {
            state.values.put(key, value);
            state.dirty.add(key);
        }
    }

    public Object get(String key) {
        synchronized (state) {
            return state.values.get(key);
        }
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        Object value = get(key);
        if (value instanceof List) {
            return (List<T>) value;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<T> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add((T) array.opt(i));
            }
            return list;
        }
        return null;
    }

    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof Collection) {
            return new JSONArray((Collection<?>) value);
        }
        return null;
    }

    public String getObjectId() {
        synchronized (state) {
            return state.objectId;
        }
    }

    public Date getCreatedAt() {
        synchronized (state) {
            return state.createdAt;
        }
    }

    public void save() throws AVException {
        synchronized (state) {
            if (state.className == null) {
                throw new AVException("The object has no class name.");
            }
            if (state.objectId == null) {
                Store.Row row = Store.insert(state.className, state.values);
                state.objectId = row.objectId;
                state.createdAt = row.createdAt;
            } else {
                Map<String, Object> changes = new HashMap<>();
                for (String key : state.dirty) {
                    changes.put(key, state.values.get(key));
                }
                Store.update(state.className, state.objectId, changes);
            }
            if (state.password != null) {
                Store.setPassword(state.objectId, state.password);
                state.password = null;
            }
            state.dirty.clear();
        }
    }

    public void saveInBackground(final SaveCallback callback) {
        AVException error = null;
        try {
            save();
        } catch (AVException e) {
            error = e;
        }
        if (callback != null) {
            final AVException e = error;
            AVOSCloud.postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.done(e);
                }
            });
        }
    }

    /** The store is in memory, so the save happens at once; an error is dropped. */
    public void saveEventually() {
        try {
            save();
        } catch (AVException e) {
            // nothing to retry against: the object is gone from the store
        }
    }

    /** Replaces the local values with the stored ones. */
    public AVObject fetch() throws AVException {
        synchronized (state) {
            if (state.objectId == null) {
                throw new AVException("The object has not been saved.");
            }
            Store.Row row = Store.get(state.className, state.objectId);
            state.values.clear();
            state.values.putAll(row.values);
            state.dirty.clear();
        }
        return this;
    }

    public void fetchInBackground(final GetCallback<AVObject> callback) {
        AVException error = null;
        try {
            fetch();
        } catch (AVException e) {
            error = e;
        }
        if (callback != null) {
            final AVException e = error;
            AVOSCloud.postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.done(e == null ? AVObject.this : null, e);
                }
            });
        }
    }
}
