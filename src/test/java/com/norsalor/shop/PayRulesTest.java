/*
 * Drives the recharge screen with a Robolectric shadow of PayTask whose pay answer each test sets,
 * then reads back whether the screen finished and which toast it showed. It also checks
 * WeChatPayUtil.signByMD5 against an MD5 over key=value pairs in sorted order. The shadow's static
 * fields are shared state: rechargeAnswered sets answer and clears asked before each recharge, and
 * the shadow raises asked when the screen calls pay.
 */
package com.norsalor.shop;

import com.alipay.sdk.app.PayTask;
import com.norsalor.AppSupport;
import com.norsalor.R;
import com.norsalor.ui.activitys.RechargeActivity;
import com.norsalor.wechat.SignEntity;
import com.norsalor.wechat.WeChatPayUtil;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The rules payment rests on: Alipay's answer parsed and mapped to the outcome, and the WeChat Pay
 * signature over keys in ASCII order. Alipay's answer is set here, among the tests alone.
 */
@Config(shadows = PayRulesTest.AnsweringPayTask.class, instrumentedPackages = "com.alipay.sdk")
public class PayRulesTest extends AppSupport {

    @Implements(PayTask.class)
    public static class AnsweringPayTask {
        static String answer;
        /**
         * Volatile so the waiting test thread sees the write made by whichever thread calls pay.
         */
        static volatile boolean asked;

        @Implementation
        protected String pay(String orderInfo, boolean isShowPayLoading) {
            asked = true;
            return answer;
        }
    }

    /**
     * Returns "finishing toast" for one Alipay recharge of 100 with the given status. The wait,
     * the short pause and the idle let the pay result reach the main thread before the screen is
     * read.
     */
    private static String rechargeAnswered(String status) throws Exception {
        AnsweringPayTask.answer = "resultStatus={" + status + "};memo={};result={}";
        AnsweringPayTask.asked = false;
        RechargeActivity recharge = start(RechargeActivity.class);
        ShadowToast.reset();
        recharge.findViewById(R.id.alipy).performClick();
        ((android.widget.EditText) recharge.findViewById(R.id.recharge_num)).setText("100");
        recharge.findViewById(R.id.recharge_button).performClick();
        waitFor(() -> AnsweringPayTask.asked);
        Thread.sleep(100);
        idle();
        return recharge.isFinishing() + " " + toast();
    }

    @Test
    public void alipayStatusDecidesTheOutcome() throws Exception {
        signUp("secret1");
        // 9000 shows the success toast and keeps the screen open, 8000 shows no toast (read as
        // null), and 4000 shows the failure toast and finishes the screen.
        assertEquals("false 支付成功", rechargeAnswered("9000"));
        assertEquals("false null", rechargeAnswered("8000"));
        assertEquals("true 支付失败", rechargeAnswered("4000"));
    }

    @Test
    public void signatureSortsKeysInAsciiOrder() {
        List<SignEntity> entities = new ArrayList<>(Arrays.asList(new SignEntity("timestamp", "1700000000"),
                new SignEntity("appid", "wxapp"), new SignEntity("Zone", "z"), new SignEntity("package", "Sign=WXPay"),
                new SignEntity("noncestr", "abc")));
        // Uppercase Z (0x5A) sorts before every lowercase letter, so Zone comes first, then appid,
        // noncestr, package and timestamp, with the key appended last.
        String expected = DigestUtils.md5Hex("Zone=z&appid=wxapp&noncestr=abc&package=Sign=WXPay&timestamp=1700000000&key=YOUR_WECHAT_API_KEY").toUpperCase();
        assertEquals(expected, WeChatPayUtil.signByMD5(entities));
        // signByMD5 sorts the list it is given in place, so Zone is now at index 0.
        assertEquals("Zone", entities.get(0).getKey());
        List<SignEntity> reversed = new ArrayList<>(entities);
        java.util.Collections.reverse(reversed);
        assertEquals(expected, WeChatPayUtil.signByMD5(reversed));
        // After that sort, subList(1, 5) drops Zone, so the four remaining pairs must sign
        // differently.
        assertFalse(expected.equals(WeChatPayUtil.signByMD5(new ArrayList<>(entities.subList(1, 5)))));
    }
}
