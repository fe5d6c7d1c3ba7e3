/*
 * Exercises the profile tab of MainActivity for a signed-in and a signed-out user: the name, the
 * VIP image, the per-state order count badges, the grid and row shortcuts, the guide pager and
 * sharing. myTab and order are package-level helpers that the other profile tests reuse to open
 * this tab and to seed orders. Each Order row gets an orderid made of the user id, a dash and the
 * state it was created in, which lets later tests find an order again after its state field
 * changes.
 */
package com.norsalor.profile;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.norsalor.AppSupport;
import com.norsalor.R;
import com.norsalor.common.MyUser;
import com.norsalor.ui.activitys.CouponsActivity;
import com.norsalor.ui.activitys.GoodsActivity;
import com.norsalor.ui.activitys.IntroduceActivity;
import com.norsalor.ui.activitys.LoginActivity;
import com.norsalor.ui.activitys.MainActivity;
import com.norsalor.ui.activitys.MyFavorActivity;
import com.norsalor.ui.activitys.MyIntegralActivity;
import com.norsalor.ui.activitys.MyWalletActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab and its rows: coupons, the app guide and sharing. */
public class MyTabTest extends AppSupport {

    /**
     * Opens a fresh MainActivity and switches it to tab 4, the tab every test here inspects.
     */
    static MainActivity myTab() {
        MainActivity main = start(MainActivity.class);
        tab(main, 4);
        return main;
    }

    /**
     * Saves one order of two items, size M, at 199.0; two calls with the same state give two
     * orders sharing one orderid.
     */
    static void order(MyUser user, int state, AVObject product) throws Exception {
        AVObject order = new AVObject("Order");
        order.put("userid", user.getObjectId());
        order.put("productid", product.getObjectId());
        order.put("state", state);
        order.put("price", "199.0");
        order.put("ordernum", 2);
        order.put("size", "M");
        order.put("orderid", user.getObjectId() + "-" + state);
        order.save();
    }

    /**
     * Returns the text of the count badge on a bottom-grid cell, or an empty string when the badge
     * is not visible, so cells without a count compare as blank.
     */
    private static String badge(MainActivity main, int cell) {
        View badge = ((GridView) main.findViewById(R.id.bottomgridview)).getChildAt(cell).findViewById(R.id.msg_view);
        return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : "";
    }

    @Test
    public void signedInShowsNameVipAndCountsOfUnpaidUnsentAndSentOrders() throws Exception {
        MyUser user = signUp("secret1");
        user.put("nickname", "小芳");
        user.put("vip", 2);
        user.save();
        AVObject product = product("裙", "b", 1, 1, "10");
        // States 0, 1 and 2 occur 2, 1 and 3 times; states 3, 4 and 5 are seeded too, to show they
        // add to none of the badges.
        for (int state : new int[]{0, 0, 1, 2, 2, 2, 3, 4, 5}) {
            order(user, state, product);
        }
        MainActivity main = myTab();
        // Counts load asynchronously; waiting for cell 2 to read 3 gives the loads time before all
        // five badges are compared.
        waitFor(() -> badge(main, 2).equals("3"));
        assertEquals("小芳", ((TextView) main.findViewById(R.id.my_name)).getText().toString());
        ImageView vip = (ImageView) main.findViewById(R.id.vip);
        assertEquals(R.mipmap.vip_2, shadowOf(vip.getDrawable()).getCreatedFromResId());
        // Badges 2, 1 and 3 joined by spaces with two blanks give this string, so cells 3 and 4
        // must stay hidden.
        assertEquals("2 1 3  ", badge(main, 0) + " " + badge(main, 1) + " " + badge(main, 2) + " " + badge(main, 3) + " " + badge(main, 4));

        // Each level is put on the local user only and returnTo redraws the tab, which must pick
        // that level's drawable; index 0 of the array is filler so the level indexes it directly.
        for (int level = 1; level <= 3; level++) {
            user.put("vip", level);
            returnTo(main);
            assertEquals(View.VISIBLE, vip.getVisibility());
            assertEquals(new int[]{0, R.mipmap.vip_1, R.mipmap.vip_2, R.mipmap.vip_3}[level], shadowOf(vip.getDrawable()).getCreatedFromResId());
        }
        // Level 0 hides the VIP image, and a later nonzero level must show it again.
        user.put("vip", 0);
        returnTo(main);
        assertEquals(View.INVISIBLE, vip.getVisibility());
        user.put("vip", 1);
        returnTo(main);
        assertEquals(View.VISIBLE, vip.getVisibility());

        GridView top = (GridView) main.findViewById(R.id.top_gridview);
        Class<?>[] screens = {MyIntegralActivity.class, MyWalletActivity.class, MyFavorActivity.class};
        // getNextStartedActivity hands back one started intent per call, so each click is checked
        // against the screen it started.
        for (int i = 0; i < 3; i++) {
            top.performItemClick(top.getChildAt(i), i, i);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        GridView bottom = (GridView) main.findViewById(R.id.bottomgridview);
        // Cell 4 passes its index as the class extra of the order list screen.
        bottom.performItemClick(bottom.getChildAt(4), 4, 4);
        assertEquals(4, next(main, GoodsActivity.class).getIntent().getIntExtra("class", -1));
    }

    @Test
    public void signedOutShowsNoNameAndTheGridsAskToSignIn() {
        MainActivity main = myTab();
        assertEquals("", ((TextView) main.findViewById(R.id.my_name)).getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.vip).getVisibility());
        GridView top = (GridView) main.findViewById(R.id.top_gridview);
        // Signed out, grid cells answer with a toast instead of a screen, while the coupon row
        // opens sign-in.
        top.performItemClick(top.getChildAt(1), 1, 1);
        assertEquals("请先登陆", toast());
        GridView bottom = (GridView) main.findViewById(R.id.bottomgridview);
        bottom.performItemClick(bottom.getChildAt(0), 0, 0);
        assertEquals("请先登陆", toast());
        main.findViewById(R.id.my_coupon).performClick();
        next(main, LoginActivity.class);
    }

    @Test
    public void couponsGuideAndShareRows() throws Exception {
        signUp("secret1");
        MainActivity main = myTab();
        main.findViewById(R.id.my_coupon).performClick();
        assertEquals("优惠券", next(main, CouponsActivity.class).getSupportActionBar().getTitle());

        main.findViewById(R.id.my_installlayout).performClick();
        IntroduceActivity guide = next(main, IntroduceActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.introduce_viewpage);
        assertEquals(3, pager.getAdapter().getCount());
        int[] tabs = {R.id.introduce_maintext, R.id.introduce_mytext, R.id.introduce_classifytext};
        int[] images = {R.mipmap.introduce_main, R.mipmap.introduce_my, R.mipmap.introduce_classify};
        // Tabs are clicked from last to first; after each click the pager page, the highlight
        // colour of that tab and the image of fragment i must all match index i.
        for (int i : new int[]{2, 1, 0}) {
            guide.findViewById(tabs[i]).performClick();
            // Runs posted work so the page change has happened before the pager is read.
            idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(0xFFFF8400, ((TextView) guide.findViewById(tabs[i])).getCurrentTextColor());
            ImageView page = (ImageView) guide.getSupportFragmentManager().getFragments().get(i).getView();
            assertEquals(images[i], shadowOf(page.getDrawable()).getCreatedFromResId());
        }

        // Sharing ends in a cancellation toast and starts no activity.
        main.findViewById(R.id.my_relatirecommend).performClick();
        idle();
        assertEquals(" 分享取消了", toast());
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
    }
}
