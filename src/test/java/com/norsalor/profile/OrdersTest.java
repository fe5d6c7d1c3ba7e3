/*
 * Seeds one order in each of states 0, 1, 2, 3 and 5 and drives them through the order list screen
 * opened from each bottom-grid cell of the My tab: paying or cancelling unpaid orders, confirming
 * sent ones, asking for returns with a reason and viewing refunds. The steps share the stored
 * orders, so each builds on the one before: the cancel empties cell 0, and the confirmed and
 * returned orders move into later lists. Server state is checked by querying orderid, which keeps
 * the state an order was created in.
 */
package com.norsalor.profile;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.norsalor.AppSupport;
import com.norsalor.R;
import com.norsalor.common.MyUser;
import com.norsalor.greendao.ShoppingList;
import com.norsalor.ui.activitys.GoodsActivity;
import com.norsalor.ui.activitys.MainActivity;
import com.norsalor.ui.activitys.PurchaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders of each state and what each state lets the user do. */
public class OrdersTest extends AppSupport {

    /**
     * Set by the test before orders is first called, since orders clicks this screen's grid.
     */
    private MainActivity main;

    private GoodsActivity orders(int cell) {
        GridView bottom = (GridView) main.findViewById(R.id.bottomgridview);
        bottom.performItemClick(bottom.getChildAt(cell), cell, cell);
        GoodsActivity goods = next(main, GoodsActivity.class);
        ListView list = (ListView) goods.findViewById(R.id.goods_listview);
        // Waits until rows are drawn or the empty-list text is visible, so the same helper also
        // serves the final empty list.
        waitFor(() -> (list.getAdapter() != null && list.getChildCount() > 0)
                || goods.findViewById(R.id.no_order_text).getVisibility() == View.VISIBLE);
        return goods;
    }

    private static View row(GoodsActivity goods, int position) {
        // Uses the child index, which equals the adapter position only while the list is
        // unscrolled.
        return ((ListView) goods.findViewById(R.id.goods_listview)).getChildAt(position);
    }

    /** The orders that were saved in that state for the signed-in user. */
    private static List<AVObject> saved(int state) throws Exception {
        // Because orderid keeps the creation state, this still finds an order after its state
        // field has changed.
        return new AVQuery<AVObject>("Order").whereEqualTo("orderid", MyUser.getCurrentUser().getObjectId() + "-" + state).find();
    }

    @Test
    public void eachStateListsItsOrdersWithTheirProductsAndActions() throws Exception {
        MyUser user = signUp("secret1");
        AVObject product = product("风衣", "Nord", 1, 1, "199");
        for (int state : new int[]{0, 1, 2, 3, 5}) {
            MyTabTest.order(user, state, product);
        }
        main = MyTabTest.myTab();

        GoodsActivity unpaid = orders(0);
        assertEquals("待付款", unpaid.getSupportActionBar().getTitle());
        View row = row(unpaid, 0);
        assertTrue(texts(row).toString(), texts(row).containsAll(java.util.Arrays.asList("风衣", "品牌: Nord",
                "尺码: M", "价格: 199.0", "数量: 2", "共计: 199.0", "立即付款", "取消订单")));
        // The pay button hands the order over as a ShoppingList whose buycount comes from the
        // order's count of 2.
        row.findViewById(R.id.item_rightbutton).performClick();
        Intent pay = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), pay.getComponent().getClassName());
        ShoppingList item = (ShoppingList) pay.getSerializableExtra("shoppingList");
        assertEquals("风衣", item.getProductname());
        assertEquals(2, item.getBuycount().intValue());
        // Cancelling deletes the order, so no state-0 order remains.
        row.findViewById(R.id.item_leftbutton).performClick();
        waitFor(() -> "取消订单成功".equals(toast()));
        assertEquals(0, saved(0).size());
        user.putLocationList(new JSONArray().put(new JSONObject().put("AVUserKey_addressConsignee", "王芳")
                .put("AVUserKey_addressTelephone", "13800000001").put("AVUserKey_addressLocation", "上海市").put("AVUserKey_addressDetail", "1号")));
        // Checkout is reopened with the intent of the cancelled order, after an address is set so
        // the address check passes, and must end with the failure toast.
        PurchaseActivity gone = start(PurchaseActivity.class, pay);
        gone.findViewById(R.id.pay_button).performClick();
        waitFor(gone::isFinishing);
        assertEquals("支付失败", toast());

        GoodsActivity sent = orders(2);
        assertEquals("已发货", sent.getSupportActionBar().getTitle());
        row(sent, 0).findViewById(R.id.item_rightbutton).performClick();
        waitFor(() -> "确认成功".equals(toast()));
        // Confirming moves the sent order to state 3; it is still found under its state-2 orderid.
        assertEquals(3, saved(2).get(0).getInt("state"));

        // Cells 1 and 3 both allow a return: the reason dialog takes a memo and the order leaves
        // the list, so the count drops by one.
        for (int cell : new int[]{1, 3}) {
            GoodsActivity returnable = orders(cell);
            int before = ((ListView) returnable.findViewById(R.id.goods_listview)).getAdapter().getCount();
            row(returnable, 0).findViewById(R.id.item_leftbutton).performClick();
            MaterialDialog reason = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("申请退货", reason.getTitleView().getText().toString());
            reason.getInputEditText().setText("尺码不合适");
            reason.getActionButton(DialogAction.POSITIVE).performClick();
            waitFor(() -> "申请成功".equals(toast()));
            assertEquals(before - 1, ((ListView) returnable.findViewById(R.id.goods_listview)).getAdapter().getCount());
        }
        // The state-1 order and one of the two state-3 orders now both have state 4 and carry the
        // memo.
        assertEquals(4, saved(1).get(0).getInt("state"));
        List<AVObject> returned = new AVQuery<AVObject>("Order").whereEqualTo("userid", user.getObjectId())
                .whereEqualTo("state", 4).find();
        assertEquals(2, returned.size());
        assertEquals("尺码不合适", returned.get(0).getString("returnmemo"));

        GoodsActivity refunds = orders(4);
        assertEquals("退换货", refunds.getSupportActionBar().getTitle());
        ListView list = (ListView) refunds.findViewById(R.id.goods_listview);
        assertEquals(3, list.getAdapter().getCount());
        int shown = 0;
        for (int i = 0; i < 3; i++) {
            View refund = list.getAdapter().getView(i, null, list);
            String label = ((TextView) refund.findViewById(R.id.item_rightbutton).findViewById(R.id.textView)).getText().toString();
            // Weights 1, 10 and 100 let one sum count each label regardless of order: 21 means two
            // rows with the second label, one with the first and none other, matching two state-4
            // orders and one state-5 order.
            shown += label.equals("已退货") ? 1 : label.equals("处理中") ? 10 : 100;
            assertEquals(View.INVISIBLE, refund.findViewById(R.id.item_leftbutton).getVisibility());
        }
        assertEquals(21, shown);

        // The only unpaid order was cancelled, so cell 0 now shows the empty text.
        GoodsActivity none = orders(0);
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_order_text).getVisibility());
    }
}
