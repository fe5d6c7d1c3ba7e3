/*
 * Starts WeChat app payments in two ways and holds the signing and random helpers both use.
 * wechatPayBill builds a signed unified-order XML with buildOrder, posts it to WeChat's pay API,
 * reads prepay_id from the XML reply and hands a second signed PayReq to the WeChat app.
 * payByWechat instead posts a JSON order to a separate server, reads prepay_id from its XML reply
 * and passes it to payWechatOrder for the same client-side signing. Every signature comes from
 * signByMD5 over key-sorted pairs, and nonces come from getRandomString. Network calls are
 * asynchronous, so replies are handled on OkHttp's callback thread.
 */
package com.norsalor.wechat;

import android.content.Context;
import android.widget.Toast;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.okhttp.Callback;
import com.avos.avoscloud.okhttp.MediaType;
import com.avos.avoscloud.okhttp.OkHttpClient;
import com.avos.avoscloud.okhttp.Request;
import com.avos.avoscloud.okhttp.RequestBody;
import com.parse.codec.digest.DigestUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Static helpers only and no fields, so each payment call builds its own HTTP client and WeChat
 * API handle.
 */
public class WeChatPayUtil {

    /**
     * Each map entry becomes an element named by its key, and the same pairs are signed. For
     * example {appid=A, body=B} gives <xml><appid>A</appid><body>B</body><sign>…</sign></xml>,
     * with element order following the map's iteration order. That order does not change the
     * signature because signByMD5 sorts the pairs.
     */
    public static String buildOrder(Map<String,String> OrderData){

        LinkedList<SignEntity> lists = new LinkedList<>();
        String orderXml = "<xml>";
        for (Map.Entry<String, String> entry : OrderData.entrySet()) {
            orderXml+="<"+entry.getKey()+">"+entry.getValue()+"</"+entry.getKey()+">";
            lists.add(new SignEntity(entry.getKey(), entry.getValue()));
        }
        // The sign element is added after the loop, so it is never among the pairs it signs.
        orderXml+="<sign>"+WeChatPayUtil.signByMD5(lists)+"</sign>";
        orderXml+="</xml>";
        return orderXml;
    }

    /***
     * 随机数
     * @param length
     * @return
     */
    public static String getRandomString(int length) { //length表示生成字符串的长度
        // Each character is drawn from these 36 lowercase letters and digits; a length of zero or
        // less gives an empty string.
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(36) returns 0 to 35, always a valid index into base.
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }
    /**
     * 微信支付签名算法sign
     *
     * @param signEntities
     * @return Sign
     */
    public static String signByMD5(List<SignEntity> signEntities) {

        // Sorts the caller's list in place, so the list passed in is reordered as a side effect;
        // the call compiles only because SignEntity is Comparable.
        Collections.sort(signEntities);
        //这里比较key 是根据string 的ascii排序
        String stringA = "";
        // Every pair is followed by '&', so the API key becomes the last pair. For example a=1 and
        // b=2 give "a=1&b=2&key=…" before hashing.
        for(SignEntity entity:signEntities){
            stringA += entity.getKey() + "=" + entity.getValue() + "&";
        }
        String stringSignTemp = stringA + "key=YOUR_WECHAT_API_KEY";
        // md5Hex yields 32 lowercase hex characters, upper-cased here to form the sign value.
        return DigestUtils.md5Hex(stringSignTemp).toUpperCase();
    }
    /**
     * Does the whole flow on the device. It registers the WeChat handle and posts a signed unified
     * order for totalFee. Then, in the async callback, it signs a PayReq with the returned
     * prepay_id and sends it to the WeChat app.
     */
    public static void wechatPayBill(Context context, int totalFee){
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        Toast.makeText(context, "生成订单中...", Toast.LENGTH_SHORT).show();

        final OkHttpClient mOkHttpClient = new OkHttpClient();
        Map<String,String> OrderDataMap=new HashMap<>();
        OrderDataMap.put("appid","YOUR_WECHAT_APP_ID");
        OrderDataMap.put("mch_id","YOUR_WECHAT_MCH_ID");
        // A fresh 12-character nonce for the order; it is separate from the 31-character nonce
        // used later for the PayReq.
        OrderDataMap.put("nonce_str",getRandomString(12));
        OrderDataMap.put("body","钱包充值");
        // The order number is the current time in milliseconds as a decimal string; for example
        // 1234567 ms gives "1234567".
        OrderDataMap.put("out_trade_no",String.valueOf(System.currentTimeMillis()));
        OrderDataMap.put("total_fee",String.valueOf(totalFee));
        OrderDataMap.put("spbill_create_ip", "203.0.113.123");
        OrderDataMap.put("notify_url","http://shop.example/");
        OrderDataMap.put("trade_type","APP");
        // HashMap order is irrelevant to the signature, since signing sorts the keys.
        String orderXml=buildOrder(OrderDataMap);
        // The body is created with no media type, so the text/xml Content-Type comes only from the
        // explicit header.
        Request request=new Request.Builder()
                .url("https://api.mch.weixin.qq.com/pay/unifiedorder")
                .post(RequestBody.create(null, orderXml))
                .addHeader("Content-Type","text/xml")
                .build();
        // enqueue returns at once and the callback runs later on a worker thread, which is why api
        // is final and captured here.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(com.avos.avoscloud.okhttp.Response response) throws IOException {
                String xml=response.body().string();


                String prepay_id="";
                // Scans every event up to the end of the document and acts only on START_TAG named
                // prepay_id, where nextText reads its text. The last such tag wins; with none,
                // prepay_id stays an empty string.
                try {
                    XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                    XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                    InputStream in_withcode = new ByteArrayInputStream(xml.getBytes("UTF-8"));
                    xmlPullParser.setInput(in_withcode, "utf-8");
                    int eventType = xmlPullParser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String nodeName = xmlPullParser.getName();
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if ("prepay_id".equals(nodeName)) {
                                    prepay_id = xmlPullParser.nextText();
                                }
                                break;
                        }
                        eventType = xmlPullParser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Seconds since the epoch, truncated by integer division; for example 1234567 ms
                // gives "1234".
                String now = String.valueOf(System.currentTimeMillis() / 1000);
                String randomStr = getRandomString(31);
                PayReq req = new PayReq();
                req.appId = "YOUR_WECHAT_APP_ID";
                req.partnerId = "YOUR_WECHAT_MCH_ID";
                req.prepayId = prepay_id;
                req.packageValue = "Sign=WXPay";
                req.nonceStr = randomStr;
                req.timeStamp = now;
                // The client signature uses lowercase keys that differ from PayReq's field names.
                // After sorting they hash as appid, noncestr, package, partnerid, prepayid,
                // timestamp. These values must stay in step with the req fields above, because the
                // signature is computed from this list, not from req.
                LinkedList<SignEntity> lists = new LinkedList<>();

                lists.add(new SignEntity("appid", "YOUR_WECHAT_APP_ID"));
                lists.add(new SignEntity("partnerid", "YOUR_WECHAT_MCH_ID"));
                lists.add(new SignEntity("prepayid", prepay_id));
                lists.add(new SignEntity("package", "Sign=WXPay"));
                lists.add(new SignEntity("noncestr", randomStr));
                lists.add(new SignEntity("timestamp", now));
                req.sign=signByMD5(lists);
                api.sendReq(req);
            }
        });
    }

    /**
     * Server-backed variant. Order details go as JSON to a separate server, whose reply is read as
     * XML for prepay_id, and payWechatOrder then signs and sends the PayReq. Only the outer
     * json.put calls can throw JSONException out; the inner ones are caught.
     */
    public static void payByWechat(int payType, final Context ctx, String tradeNo, int totalFee, String name) throws JSONException {

        OkHttpClient okHttpClient = new OkHttpClient();

        JSONObject json = new JSONObject();
        json.put("body", name);
        json.put("out_trade_no", tradeNo);
        // Sent as a string, so 100 becomes "100".
        json.put("total_fee", totalFee+"");
        json.put("trade_type", "APP");
        JSONObject jsonobj = new JSONObject();
        try {
            // Reads the current AVUser directly with no check, so a user must be logged in before
            // calling.
            jsonobj.put("userId", AVUser.getCurrentUser().getObjectId());
            jsonobj.put("token", AVUser.getCurrentUser().getSessionToken());
            jsonobj.put("type", payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // attach carries nested JSON serialized to a string, e.g. {"userId":…,"token":…,"type":1}.
        json.put("attach", jsonobj.toString());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        Request request = new Request.Builder().url("http://shop.example:8080/distribution/prepay")
                .post(body)
                .addHeader("Accept","appliction/xml")
                .addHeader("token", "YOUR_API_TOKEN").build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }
            @Override
            public void onResponse(com.avos.avoscloud.okhttp.Response response) throws IOException {
                String xml = response.body().string();

                String prepay_id="";
                try {
                    XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                    XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                    InputStream in_withcode = new ByteArrayInputStream(xml.getBytes("UTF-8"));
                    xmlPullParser.setInput(in_withcode, "utf-8");
                    int eventType = xmlPullParser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String nodeName = xmlPullParser.getName();
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if ("prepay_id".equals(nodeName)) {
                                    prepay_id = xmlPullParser.nextText();
                                }
                                break;
                        }
                        eventType = xmlPullParser.next();
                    }
                    // Runs on the callback thread and only when parsing ends without an exception.
                    // prepay_id may still be empty if the reply has no such tag.
                    payWechatOrder(prepay_id, ctx);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Signs and sends a PayReq for an already obtained prepay id, with a fresh seconds timestamp
     * and a 31-character nonce. The steps are the same as the tail of wechatPayBill's callback.
     */
    static void payWechatOrder(String prepayId, Context ctx){
        final IWXAPI api = WXAPIFactory.createWXAPI(ctx, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        String now = String.valueOf(System.currentTimeMillis() / 1000);
        String randomStr = getRandomString(31);
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_MCH_ID";
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = randomStr;
        req.timeStamp = now;
        // Same six lowercase keys as wechatPayBill's client signature; keep each value equal to
        // the req field it mirrors.
        LinkedList<SignEntity> lists = new LinkedList<>();

        lists.add(new SignEntity("appid", "YOUR_WECHAT_APP_ID"));
        lists.add(new SignEntity("partnerid", "YOUR_WECHAT_MCH_ID"));
        lists.add(new SignEntity("prepayid", prepayId));
        lists.add(new SignEntity("package", "Sign=WXPay"));
        lists.add(new SignEntity("noncestr", randomStr));
        lists.add(new SignEntity("timestamp", now));
        req.sign=signByMD5(lists);
        api.sendReq(req);
    }

    /**
     * 生成最长15位的orderid
     * @return
     */
    public static String getRandomOutTradeNo() {
        // The pattern yields exactly 10 digits, and r.nextInt() below may be negative, so the 11th
        // character can be '-'.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = dateFormat.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        // The result has 11 to 15 characters. For example, nextInt 7 gives the 10 time digits plus
        // "7", while 987654321 is cut to the time digits plus "98765".
        key = key.substring(0, Math.min(15, key.length()));
        return key;
    }

}
