/*
 * Typed view over the cloud user record. Each getter reads one named field of the underlying
 * AVUser, and the put methods stage a replacement address list on the local object. Like any
 * AVObject change, the new list reaches the server only when the user object is saved.
 */
package com.norsalor.common;

import com.avos.avoscloud.AVUser;
import com.norsalor.data.LotListData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app's user: profile, VIP level, points, wallet, favourite and visited products (arrays of
 * product objectIds) and saved addresses.
 */
public class MyUser extends AVUser {

    public static MyUser getCurrentUser() {
        // Passing MyUser.class makes the SDK return the current user as this subclass, so the
        // typed getters below can be used on it.
        return getCurrentUser(MyUser.class);
    }

    public String getAvater() {
        return getString("faceimg");
    }

    public String getNickname() {
        return getString("nickname");
    }

    public int getVip() {
        return getInt("vip");
    }

    public int getPoint() {
        return getInt("point");
    }

    public double getWallet() {
        return getDouble("wallet");
    }

    public JSONArray getFavorite() {
        return getJSONArray("favorite");
    }

    public JSONArray getTrace() {
        return getJSONArray("trace");
    }

    /**
     * The saved addresses, the default first; an empty array when there are none.
     */
    public JSONArray getLocationList() {
        JSONArray locationList = getJSONArray("locationList");
        return locationList == null ? new JSONArray() : locationList;
    }

    public void putLocationList(JSONArray locationList) {
        put("locationList", locationList);
    }

    /**
     * Turns each address entry into a JSON object with four keys, keeping list order, and replaces
     * the stored list as a whole rather than merging with it.
     */
    public void putLocationList(ArrayList<LotListData> locationList) {
        JSONArray array = new JSONArray();
        try {
            for (LotListData data : locationList) {
                JSONObject object = new JSONObject();
                object.put("AVUserKey_addressConsignee", data.getAVUserKey_addressConsignee());
                object.put("AVUserKey_addressTelephone", data.getAVUserKey_addressTelephone());
                object.put("AVUserKey_addressLocation", data.getAVUserKey_addressLocation());
                object.put("AVUserKey_addressDetail", data.getAVUserKey_addressDetail());
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        put("locationList", array);
    }
}
