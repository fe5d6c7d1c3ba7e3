/*
 * Checks the points and wallet screens against values written straight to the stored user, so each
 * screen must load them from the server and not from the local user. The wallet test also seeds
 * three wallet records and takes the recharge screen through empty, malformed and valid amounts
 * for both payment choices.
 */
package com.norsalor.profile;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.norsalor.AppSupport;
import com.norsalor.R;
import com.norsalor.common.MyUser;
import com.norsalor.ui.activitys.GetIntergalActivity;
import com.norsalor.ui.activitys.IntergalRecordActivity;
import com.norsalor.ui.activitys.MyIntegralActivity;
import com.norsalor.ui.activitys.MyWalletActivity;
import com.norsalor.ui.activitys.RechargeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points, and the wallet with recharge. */
public class PointsWalletTest extends AppSupport {

    /** Changes the user on the server only, as another device or the shop would. */
    private static void onServer(MyUser user, String key, Object value) throws Exception {
        // Queries the _User row by objectId and saves it, leaving the in-memory MyUser with its
        // old values.
        AVObject stored = new AVQuery<AVObject>("_User").whereEqualTo("objectId", user.getObjectId()).find().get(0);
        stored.put(key, value);
        stored.save();
    }

    @Test
    public void pointsShowAfterRefreshingAndLeadToRecordsAndEarning() throws Exception {
        MyUser user = signUp("secret1");
        onServer(user, "point", 120);
        MyIntegralActivity points = start(MyIntegralActivity.class);
        // The value shows only once the screen has reloaded the user from the server.
        waitFor(() -> "120".equals(((TextView) points.findViewById(R.id.point)).getText().toString()));
        shadowOf(points).clickMenuItem(R.id.actionbar_myintergral);
        assertEquals("积分记录", next(points, IntergalRecordActivity.class).getSupportActionBar().getTitle());
        points.findViewById(R.id.myintergal_button).performClick();
        assertEquals("获取积分", next(points, GetIntergalActivity.class).getSupportActionBar().getTitle());
    }

    @Test
    public void walletShowsBalanceAndRecordsAndRechargeIsUnpaid() throws Exception {
        MyUser user = signUp("secret1");
        onServer(user, "wallet", 88.5);
        // Types 0, 3 and 4 are saved with amounts 10, 20 and 30, in that order.
        int[] types = {0, 3, 4};
        for (int i = 0; i < 3; i++) {
            AVObject record = new AVObject("WalletRecord");
            record.put("userid", user.getObjectId());
            record.put("type", types[i]);
            record.put("account", 10 * (i + 1));
            record.save();
        }
        MyWalletActivity wallet = start(MyWalletActivity.class);
        ListView records = (ListView) wallet.findViewById(R.id.wallet_listview);
        waitFor(() -> records.getChildCount() == 3);
        assertEquals("¥ 88.5", ((TextView) wallet.findViewById(R.id.wallet_balance)).getText().toString());
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            lines.add(((TextView) records.getChildAt(i).findViewById(R.id.walletrecord_expense)).getText().toString());
        }
        // Records list the last saved first, so the type-4 record of 30 leads, and each amount is
        // printed with one decimal place.
        assertEquals("[钱包消费: ¥ 30.0, 钱包退款: ¥ 20.0, 钱包充值: ¥ 10.0]", lines.toString());
        // Only the label and the first digits of the time are checked, since the saved time
        // varies.
        assertTrue(((TextView) records.getChildAt(0).findViewById(R.id.walletrecord_time)).getText().toString().startsWith("时间 :20"));

        wallet.findViewById(R.id.wallet_recharge).performClick();
        RechargeActivity recharge = next(wallet, RechargeActivity.class);
        recharge.findViewById(R.id.recharge_button).performClick();
        assertEquals("请输入充值金额", toast());
        recharge.findViewById(R.id.wechat).performClick();
        ((EditText) recharge.findViewById(R.id.recharge_num)).setText(".");
        recharge.findViewById(R.id.recharge_button).performClick();
        // A count of 2 shows the malformed amount raised its own toast, not that the first one was
        // read again.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入充值金额", toast());
        ((EditText) recharge.findViewById(R.id.recharge_num)).setText("0.53");
        recharge.findViewById(R.id.recharge_button).performClick();
        Field totalFee = RechargeActivity.class.getDeclaredField("totalFee");
        totalFee.setAccessible(true);
        // 0.53 is stored in totalFee as 53, the amount in hundredths; the field is read by
        // reflection.
        assertEquals(53, totalFee.getInt(recharge));
        // A fresh screen is used for the second payment choice; with 100 entered it finishes with
        // the cancellation toast.
        recharge = start(RechargeActivity.class);
        recharge.findViewById(R.id.alipy).performClick();
        ((EditText) recharge.findViewById(R.id.recharge_num)).setText("100");
        recharge.findViewById(R.id.recharge_button).performClick();
        waitFor(recharge::isFinishing);
        assertEquals("支付取消", toast());
    }
}
