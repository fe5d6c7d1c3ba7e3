/*
 * Checks the main screen's five-tab bar. Clicking a tab moves the selected icon onto that tab
 * alone and shows exactly one fragment of the matching class. It also sets the action bar to a
 * search box on the first tab and to the tab title elsewhere. The file also checks the two-press
 * back exit, and that starting the app with a signed-in user writes the installation id onto that
 * user in the store.
 */
package com.norsalor.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.norsalor.AppSupport;
import com.norsalor.R;
import com.norsalor.ui.activitys.MainActivity;
import com.norsalor.ui.fragments.ClassifyFragment;
import com.norsalor.ui.fragments.FindFragment;
import com.norsalor.ui.fragments.HomeFragment;
import com.norsalor.ui.fragments.MyFragment;
import com.norsalor.ui.fragments.ShoppingFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen, its five tabs and the double back press. */
public class MainActivityTest extends AppSupport {

    @Test
    public void eachTabShowsItsIconTitleFragmentAndActionBarAndBackTwiceLeaves() {
        MainActivity main = start(MainActivity.class);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.common_tab_main);
        String[] titles = {"首页", "分类", "发现", "购物车", "个人"};
        int[] selected = {R.mipmap.tab_home_select, R.mipmap.classify, R.mipmap.tab_disconver_select,
                R.mipmap.tab_pay_select, R.mipmap.tab_profile_select};
        int[] unselected = {R.mipmap.tab_home_unselect, R.mipmap.unclassify, R.mipmap.tab_disconver_unselect,
                R.mipmap.tab_pay_unselect, R.mipmap.tab_profile_unselect};
        Class<?>[] fragments = {HomeFragment.class, ClassifyFragment.class, FindFragment.class,
                ShoppingFragment.class, MyFragment.class};
        assertEquals(5, tabs.getChildCount());
        // Clicks tabs 1 to 4 and ends on 0, so every tab, the first included, is reached from a
        // different one.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            tabs.getChildAt(tab).performClick();
            idle();
            // Each tab view holds the icon at child 0 and the title at child 1. Only the clicked
            // index should show its selected drawable; the other four show the unselected one.
            for (int i = 0; i < 5; i++) {
                ViewGroup tabView = (ViewGroup) tabs.getChildAt(i);
                assertEquals(titles[i], ((TextView) tabView.getChildAt(1)).getText().toString());
                int icon = shadowOf(((ImageView) tabView.getChildAt(0)).getDrawable()).getCreatedFromResId();
                assertEquals(i == tab ? selected[i] : unselected[i], icon);
            }
            Fragment shown = null;
            // Hidden fragments stay in the manager, so the shown one is found as the single
            // fragment that is not hidden.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (!fragment.isHidden()) {
                    assertTrue("one fragment shown", shown == null);
                    shown = fragment;
                }
            }
            assertEquals(fragments[tab], shown.getClass());
            View bar = main.getSupportActionBar().getCustomView();
            if (tab == 0) {
                assertNotNull(bar.findViewById(R.id.searchedittext));
            } else {
                assertEquals(titles[tab], ((TextView) bar.findViewById(R.id.action_title)).getText().toString());
            }
        }

        // The first press only shows the toast and keeps the screen open; the second press, made
        // right after, finishes it.
        main.onBackPressed();
        assertEquals("再次按返回键退出", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startWithASignedInUserSavesTheInstallationIdOnTheUser() throws Exception {
        AVObject user = signUp("secret1");
        // Runs the application's onCreate again, now with a user signed in.
        RuntimeEnvironment.getApplication().onCreate();
        idle();
        // fetch replaces the user's local values with the stored row, so this compares against
        // what was saved, not against a local put.
        assertEquals(AVInstallation.getCurrentInstallation().getInstallationId(), user.fetch().getString("installationId"));
    }
}
