/*
 * Runs the shopping flow end to end: products added to the cart from their detail screens, cart
 * row counts, deletion and persistence, then checkout and each payment path. The helpers chain in
 * order: checkout replaces all products with one priced 99.5, signs up a customer with a wallet
 * balance and saved addresses, fills the cart through cartWith and taps the pay button of its only
 * row. The payment tests then check the toast, the current user's Order rows, the wallet balance
 * after fetch, and on one path the request handed to the WeChat API log.
 */
package com.norsalor.shop;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.norsalor.AppSupport;
import com.norsalor.R;
import com.norsalor.common.MyUser;
import com.norsalor.greendao.ShoppingList;
import com.norsalor.greendao.ShoppingListDao;
import com.norsalor.ui.activitys.LocationListActivity;
import com.norsalor.ui.activitys.MainActivity;
import com.norsalor.ui.activitys.ProductDetailActivity;
import com.norsalor.ui.activitys.PurchaseActivity;
import com.norsalor.utils.ShoppingListDBHelper;
import com.norsalor.wechat.SignEntity;
import com.norsalor.wechat.WeChatPayUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import example.shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Cart and checkout, from the product detail screen to payment. */
public class CheckoutTest extends AppSupport {

    /**
     * Builds one address entry under the four keys for name, phone, region and detail that
     * checkout shows.
     */
    private static JSONObject address(String name, String phone, String region, String detail) throws Exception {
        return new JSONObject().put("AVUserKey_addressConsignee", name).put("AVUserKey_addressTelephone", phone)
                .put("AVUserKey_addressLocation", region).put("AVUserKey_addressDetail", detail);
    }

    /** A signed-in user with a wallet and two saved addresses. */
    private static MyUser customer(double wallet) throws Exception {
        MyUser user = signUp("secret1");
        user.put("wallet", wallet);
        // The first address is the one checkout shows by default; the second is picked in the
        // wallet payment test.
        user.putLocationList(new JSONArray().put(address("王芳", "13800000001", "浙江省杭州市", "西湖路1号"))
                .put(address("李娜", "13800000002", "上海市浦东新区", "世纪大道2号")));
        user.save();
        return user;
    }

    /**
     * Checks out with the two saved addresses.
     */
    private static PurchaseActivity checkout(MainActivity main, double wallet) throws Exception {
        return checkout(main, wallet, true);
    }

    /** Adds the feed's products to the cart from their detail screens; shows the cart tab. */
    private static ListView cartWith(MainActivity main, int products) {
        ListView feed = (ListView) main.findViewById(R.id.fragment_images_list_list_view);
        // The feed has one more entry than there are products, so products + 1 means every product
        // has loaded.
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == products + 1);
        for (int i = 0; i < products; i++) {
            // Each product's detail screen adds it once, so every cart row starts at a count of 1.
            feed.performItemClick(null, i, i);
            next(main, ProductDetailActivity.class).findViewById(R.id.add).performClick();
        }
        tab(main, 3);
        ListView cart = (ListView) main.findViewById(R.id.shopping_listview);
        // Waits for the cart tab to draw one row per product.
        waitFor(() -> cart.getChildCount() == products);
        return cart;
    }

    private static PurchaseActivity checkout(MainActivity main, double wallet, boolean addresses) throws Exception {
        // Clearing Product first leaves the 99.5 product as the only one, so cartWith(shop, 1) can
        // match the feed count.
        deleteAll("Product");
        product("连衣裙", "Lumi", 1, 0, "99.5");
        if (!addresses) {
            // The customer is saved with addresses first; the list is then cleared on the current
            // user and saved again, leaving none.
            customer(wallet).putLocationList(new JSONArray());
            MyUser.getCurrentUser().save();
        } else {
            customer(wallet);
        }
        // A null main starts a new MainActivity, for tests that do not look at the cart tab
        // afterwards.
        MainActivity shop = main == null ? start(MainActivity.class) : main;
        ListView cart = cartWith(shop, 1);
        cart.getChildAt(0).findViewById(R.id.shopping_pay).performClick();
        return next(shop, PurchaseActivity.class);
    }

    private static List<AVObject> orders() throws Exception {
        return new AVQuery<AVObject>("Order").whereEqualTo("userid", MyUser.getCurrentUser().getObjectId()).find();
    }

    /**
     * Selects the payment radio button, presses pay and waits for the screen to finish, as every
     * caller expects.
     */
    private static void pay(PurchaseActivity purchase, int method) {
        ((RadioButton) purchase.findViewById(method)).setChecked(true);
        purchase.findViewById(R.id.pay_button).performClick();
        waitFor(purchase::isFinishing);
    }

    @Test
    public void cartRowsChangeCountKeepItAndDeleteAfterAsking() throws Exception {
        deleteAll("Product");
        product("衬衫", "Nord", 1, 0, "20");
        product("连衣裙", "Lumi", 1, 0, "99.5");
        customer(0);
        MainActivity main = start(MainActivity.class);
        ListView cart = cartWith(main, 2);
        View row = cart.getChildAt(0);
        // The dress row comes first, with a count of 1 and a total of 99.5.
        assertEquals(Arrays.asList("连衣裙", "品牌：Lumi", "M", "99.5", "-", "1", "+", "99.5", "结算"), texts(row));
        row.findViewById(R.id.shopping_add).performClick();
        // Two adds take the count from 1 to 3 and the total to 3 × 99.5 = 298.5.
        row.findViewById(R.id.shopping_add).performClick();
        waitFor(() -> true);
        assertEquals("3", ((TextView) cart.getChildAt(0).findViewById(R.id.shopping_number)).getText().toString());
        assertEquals("298.5", ((TextView) cart.getChildAt(0).findViewById(R.id.shopping_total)).getText().toString());
        // One cut stores a count of 2, which a new MainActivity must read back from storage.
        cart.getChildAt(0).findViewById(R.id.shopping_cut).performClick();

        MainActivity again = start(MainActivity.class);
        tab(again, 3);
        ListView cartAgain = (ListView) again.findViewById(R.id.shopping_listview);
        waitFor(() -> cartAgain.getChildCount() == 2);
        assertEquals("2", ((TextView) cartAgain.getChildAt(0).findViewById(R.id.shopping_number)).getText().toString());

        cartAgain.getChildAt(0).findViewById(R.id.btn_del).performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除?", ask.getContentView().getText().toString());
        // Confirming the dialog removes the dress and leaves the shirt row.
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> cartAgain.getChildCount() == 1);
        assertEquals("衬衫", ((TextView) cartAgain.getChildAt(0).findViewById(R.id.shopping_title)).getText().toString());
        // At a count of 1 a cut keeps it at 1, so the total stays at one shirt, 20.0.
        cartAgain.getChildAt(0).findViewById(R.id.shopping_cut).performClick();
        idle();
        assertEquals("1", ((TextView) cartAgain.getChildAt(0).findViewById(R.id.shopping_number)).getText().toString());
        assertEquals("20.0", ((TextView) cartAgain.getChildAt(0).findViewById(R.id.shopping_total)).getText().toString());
    }

    @Test
    public void cartRowsActOnTheItemTheyShowAfterScrollingDown() throws Exception {
        ShoppingListDao saved = new ShoppingListDBHelper(RuntimeEnvironment.getApplication()).getShoppingListDao();
        for (int i = 0; i < 8; i++) {
            // Eight items with a count of 1 go straight into the cart table, more than fit on
            // screen.
            saved.insert(new ShoppingList(null, 1, 1, 40f, 50, 3, 0, 20f, "NO-" + i, "", "", "衬衫" + i, "", "M", "M", "Nord", "p" + i));
        }
        MainActivity main = start(MainActivity.class);
        tab(main, 3);
        ListView cart = (ListView) main.findViewById(R.id.shopping_listview);
        for (int i = 0; i < 20; i++) {
            // Twenty scrolls of 100 pixels reach the end of the list, where recycled row views
            // must be bound to the items they now show.
            cart.scrollListBy(100);
        }
        View last = cart.getChildAt(cart.getChildCount() - 1);
        assertEquals("衬衫7", ((TextView) last.findViewById(R.id.shopping_title)).getText().toString());
        last.findViewById(R.id.shopping_add).performClick();
        idle();
        // The add on the last visible row must raise the eighth stored item, index 7, from 1 to 2.
        assertEquals(2, saved.loadAll().get(7).getBuycount().intValue());
    }

    @Test
    public void walletPaymentSavesThePaidOrderChargesTheWalletAndEmptiesTheCart() throws Exception {
        MainActivity main = start(MainActivity.class);
        PurchaseActivity purchase = checkout(main, 500);
        List<String> shown = texts(purchase.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("姓名: 王芳", "电话：13800000001",
                "收货地址: 浙江省杭州市", "连衣裙", "品牌：Lumi", "大小：M", "共计：99.5", "×1")));
        RadioButton wallet = (RadioButton) purchase.findViewById(R.id.alipay_wallect);
        // A balance of 500 covers 99.5, so the wallet option is enabled and checked by default.
        assertTrue(wallet.isEnabled() && wallet.isChecked());

        purchase.findViewById(R.id.purchase_frame).performClick();
        LocationListActivity picker = next(purchase, LocationListActivity.class);
        ListView addresses = (ListView) picker.findViewById(R.id.lotlist_listview);
        // Row 1 is the second saved address; returnResult hands the picker's result back to
        // checkout.
        addresses.performItemClick(addresses.getChildAt(1), 1, 1);
        returnResult(purchase, picker);
        assertTrue(texts(purchase.findViewById(android.R.id.content)).contains("姓名: 李娜"));

        pay(purchase, R.id.alipay_wallect);
        assertEquals("支付成功", toast());
        List<AVObject> orders = orders();
        assertEquals(1, orders.size());
        assertEquals(1, orders.get(0).getInt("state"));
        // The order address is the region and the detail joined with no space.
        assertEquals("上海市浦东新区世纪大道2号", orders.get(0).getString("address"));
        MyUser.getCurrentUser().fetch();
        // fetch reloads the stored user: 500 − 99.5 = 400.5.
        assertEquals(400.5, MyUser.getCurrentUser().getWallet(), 0.001);
        ListView cart = (ListView) main.findViewById(R.id.shopping_listview);
        // A paid checkout empties the cart shown by the original main screen.
        waitFor(() -> cart.getChildCount() == 0);
    }

    @Test
    public void walletTooSmallForTheTotalIsDisabledAndTheCheckedAlipayPays() throws Exception {
        PurchaseActivity purchase = checkout(null, 50);
        RadioButton wallet = (RadioButton) purchase.findViewById(R.id.alipay_wallect);
        // 50 is below 99.5, so the wallet option is disabled with a suffix on its label and the
        // other radio button starts checked.
        assertFalse(wallet.isEnabled());
        assertEquals("    钱包支付 (余额不足)", wallet.getText().toString());
        assertTrue(((RadioButton) purchase.findViewById(R.id.alipay_radiobtn)).isChecked());
        purchase.findViewById(R.id.pay_button).performClick();
        waitFor(purchase::isFinishing);
        assertEquals("支付取消", toast());
        MyUser.getCurrentUser().fetch();
        // The cancelled payment leaves the balance at 50.
        assertEquals(50, MyUser.getCurrentUser().getWallet(), 0.001);
    }

    @Test
    public void payingWithNoAddressIsRefused() throws Exception {
        PurchaseActivity noAddress = checkout(null, 500, false);
        noAddress.findViewById(R.id.pay_button).performClick();
        // With no address, pay shows a toast and the screen stays open.
        assertEquals("请填写完整收货人信息", toast());
        assertFalse(noAddress.isFinishing());
    }

    @Test
    public void alipaySavesTheOrderAndIsCancelledUnpaid() throws Exception {
        PurchaseActivity purchase = checkout(null, 500);
        pay(purchase, R.id.alipay_radiobtn);
        assertEquals("支付取消", toast());
        List<AVObject> orders = orders();
        assertEquals(1, orders.size());
        // The order is saved before payment and stays at state 0 when payment is cancelled.
        assertEquals(0, orders.get(0).getInt("state"));
    }

    @Test
    public void wechatHandsTheServersPrepayIdSignedToWechat() throws Exception {
        PurchaseActivity purchase = checkout(null, 500);
        ((RadioButton) purchase.findViewById(R.id.wechat_radiobtn)).setChecked(true);
        purchase.findViewById(R.id.pay_button).performClick();
        // The request reaches the WeChat API only as a log line under the tag WXAPI, which is
        // parsed for its fields.
        waitFor(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty());
        String sent = ShadowLog.getLogsForTag("WXAPI").get(0).msg;
        Matcher req = Pattern.compile("prepayId=(\\S+) packageValue=(\\S+) nonceStr=(\\S+) timeStamp=(\\S+) sign=(\\S+)").matcher(sent);
        assertTrue(sent, req.find());
        assertTrue(req.group(1).startsWith("wx"));
        // The sign is recomputed over app id, partner id, prepay id, package, nonce and timestamp
        // in this order and must equal the one sent.
        List<SignEntity> entities = new LinkedList<>(Arrays.asList(new SignEntity("appid", "YOUR_WECHAT_APP_ID"),
                new SignEntity("partnerid", "YOUR_WECHAT_PARTNER_ID"), new SignEntity("prepayid", req.group(1)),
                new SignEntity("package", req.group(2)), new SignEntity("noncestr", req.group(3)),
                new SignEntity("timestamp", req.group(4))));
        assertEquals(WeChatPayUtil.signByMD5(entities), req.group(5));
        assertEquals(1, orders().size());
    }

    @Test
    public void walletPaymentThatTheServerRefusesFails() throws Exception {
        PurchaseActivity purchase = checkout(null, 500);
        // The stored balance drops to 10 while the local user still holds 500, so the wallet
        // option stays enabled but the charge fails.
        AVObject spentElsewhere = new AVQuery<AVObject>("_User").whereEqualTo("objectId", MyUser.getCurrentUser().getObjectId()).find().get(0);
        spentElsewhere.put("wallet", 10.0);
        spentElsewhere.save();
        pay(purchase, R.id.alipay_wallect);
        assertEquals("支付失败", toast());
        // A failed payment leaves the saved order at state 0.
        assertEquals(0, orders().get(0).getInt("state"));
    }

    @Test
    public void walletPaymentWithTheShopServerDownFails() throws Exception {
        PurchaseActivity purchase = checkout(null, 500);
        // With the shop server stopped, wallet payment fails and the order stays unpaid.
        ShopServer.stop();
        pay(purchase, R.id.alipay_wallect);
        assertEquals("支付失败", toast());
        assertEquals(0, orders().get(0).getInt("state"));
    }
}
