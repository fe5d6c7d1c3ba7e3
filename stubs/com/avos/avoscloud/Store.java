// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), not served by any registry: the
// LeanCloud server side, kept in memory in this process. It holds the rows of every class, the
// users' passwords and the SMS codes sent. Every method is synchronized on Store.class.
package com.avos.avoscloud;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Store {
    static final String USER_CLASS = "_User";

    /** One stored row; the store hands out copies only, so a Row given out is never changed. */
    static final class Row {
        final String objectId;
        final Date createdAt;
        final long seq;
        final Map<String, Object> values;

        Row(String objectId, Date createdAt, long seq, Map<String, Object> values) {
            this.objectId = objectId;
            this.createdAt = createdAt;
            this.seq = seq;
            this.values = values;
        }

        Row copy() {
            return new Row(objectId, new Date(createdAt.getTime()), seq, copyMap(values));
        }

        /** The value of a column, with "objectId" and "createdAt" read from the row itself. */
        Object field(String key) {
            if ("objectId".equals(key)) {
                return objectId;
            }
            if ("createdAt".equals(key)) {
                return createdAt;
            }
            return values.get(key);
        }
    }

    // class name -> (objectId -> row), in insertion order
    private static final Map<String, Map<String, Row>> CLASSES = new HashMap<>();
    // user objectId -> password
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    // phone -> code sent for sign-up / sign-in
    private static final Map<String, String> SMS_CODES = new HashMap<>();
    // code sent for a password reset -> phone
    private static final Map<String, String> RESET_CODES = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static long nextSeq;

    private Store() {
    }

    private static Map<String, Row> table(String className) {
        Map<String, Row> table = CLASSES.get(className);
        if (table == null) {
            table = new LinkedHashMap<>();
            CLASSES.put(className, table);
        }
        return table;
    }

    static synchronized Row insert(String className, Map<String, Object> values) {
        String objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        Row row = new Row(objectId, new Date(), nextSeq++, copyMap(values));
        table(className).put(objectId, row);
        return row.copy();
    }

    static synchronized void update(String className, String objectId, Map<String, Object> changes)
            throws AVException {
        Row row = table(className).get(objectId);
        if (row == null) {
            throw new AVException("Object not found: " + className + " " + objectId);
        }
        row.values.putAll(copyMap(changes));
    }

    static synchronized Row get(String className, String objectId) throws AVException {
        Row row = table(className).get(objectId);
        if (row == null) {
            throw new AVException("Object not found: " + className + " " + objectId);
        }
        return row.copy();
    }

    /** Copies of all rows of a class, in insertion order. */
    static synchronized List<Row> rows(String className) {
        List<Row> rows = new ArrayList<>();
        for (Row row : table(className).values()) {
            rows.add(row.copy());
        }
        return rows;
    }

    static synchronized void delete(String className, List<String> objectIds) {
        for (String objectId : objectIds) {
            table(className).remove(objectId);
            PASSWORDS.remove(objectId);
        }
    }

    static synchronized void setPassword(String userId, String password) {
        PASSWORDS.put(userId, password);
    }

    // ---- users and SMS codes ----

    private static Row userBy(String key, String value) {
        if (value == null) {
            return null;
        }
        for (Row row : table(USER_CLASS).values()) {
            if (value.equals(row.values.get(key))) {
                return row;
            }
        }
        return null;
    }

    /** Gives the user a new session token and returns a copy of the row. */
    private static Row signIn(Row row) {
        row.values.put("sessionToken", UUID.randomUUID().toString().replace("-", ""));
        return row.copy();
    }

    static synchronized Row logIn(String username, String password) throws AVException {
        Row row = userBy("username", username);
        if (row == null) {
            row = userBy("mobilePhoneNumber", username);
        }
        if (row == null) {
            throw new AVException("Could not find user: " + username);
        }
        String stored = PASSWORDS.get(row.objectId);
        if (stored == null || !stored.equals(password)) {
            throw new AVException("The username and password mismatch.");
        }
        return signIn(row);
    }

    static synchronized Row signUpOrLogInByPhone(String phone, String code) throws AVException {
        if (phone == null || code == null || !code.equals(SMS_CODES.get(phone))) {
            throw new AVException("Invalid SMS code.");
        }
        SMS_CODES.remove(phone);
        Row row = userBy("mobilePhoneNumber", phone);
        if (row == null) {
            Map<String, Object> values = new HashMap<>();
            values.put("username", phone);
            values.put("mobilePhoneNumber", phone);
            row = table(USER_CLASS).get(insert(USER_CLASS, values).objectId);
        }
        return signIn(row);
    }

    /** Sends a sign-up / sign-in code to the phone. */
    static synchronized void sendSmsCode(String phone) throws AVException {
        if (phone == null || phone.length() == 0) {
            throw new AVException("Invalid phone number.");
        }
        SMS_CODES.put(phone, deliverCode(phone));
    }

    /** Sends a password reset code to the phone of an existing user. */
    static synchronized void sendResetCode(String phone) throws AVException {
        if (userBy("mobilePhoneNumber", phone) == null) {
            throw new AVException("Mobile phone number not found: " + phone);
        }
        RESET_CODES.put(deliverCode(phone), phone);
    }

    static synchronized void resetPassword(String code, String newPassword) throws AVException {
        String phone = code == null ? null : RESET_CODES.remove(code);
        Row row = userBy("mobilePhoneNumber", phone);
        if (row == null) {
            throw new AVException("Invalid SMS code.");
        }
        PASSWORDS.put(row.objectId, newPassword);
    }

    /** A new random 6-digit code, shown the way a phone would see it here: in the log. */
    private static String deliverCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Log.i("SMS", phone + " " + code);
        return code;
    }

    // ---- copies ----

    static Map<String, Object> copyMap(Map<String, Object> values) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            copy.put(entry.getKey(), copyValue(entry.getValue()));
        }
        return copy;
    }

    /** Copies JSON values, lists, maps and dates; other values (strings, numbers...) are kept. */
    @SuppressWarnings("unchecked")
    static Object copyValue(Object value) {
        try {
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                JSONArray copy = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    copy.put(copyValue(array.opt(i)));
                }
                return copy;
            }
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                JSONObject copy = new JSONObject();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    copy.put(key, copyValue(object.opt(key)));
                }
                return copy;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                copy.add(copyValue(item));
            }
            return copy;
        }
        if (value instanceof Map) {
            Map<Object, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
                copy.put(entry.getKey(), copyValue(entry.getValue()));
            }
            return copy;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }
}
