/*
 * Exercises the address book, either reached from the profile screen or started directly as
 * LocationListActivity with its "class" extra set to 1 to manage or 0 to pick. The list's last row
 * opens a blank LotManagerActivity form, and other rows open that address for editing. The form's
 * region is chosen through ProvinceActivity, and returnResult hands the saved form back to the
 * list. Results are checked on screen through the row views and in storage through the current
 * MyUser's location list. userWith seeds addresses directly onto a new user, and deleting that
 * user's server record forces saves to fail.
 */
package com.norsalor.account;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.norsalor.AppSupport;
import com.norsalor.R;
import com.norsalor.common.MyUser;
import com.norsalor.data.LotListData;
import com.norsalor.ui.activitys.BasicInfoActivity;
import com.norsalor.ui.activitys.LocationListActivity;
import com.norsalor.ui.activitys.LotManagerActivity;
import com.norsalor.ui.activitys.MainActivity;
import com.norsalor.ui.activitys.ProvinceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address list, adding with the region picker, default, edit, delete and pick. */
public class AddressTest extends AppSupport {

    /**
     * Stops one short of the child count because the last row is the add-address row, not an
     * address; an empty list therefore has one child and yields no names.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.lotlist_name)).getText().toString());
        }
        return names;
    }

    /**
     * Goes through the My tab, the avatar, the profile and its address entry, picking up at each
     * step the activity the click starts.
     */
    private static LocationListActivity manage() {
        MainActivity main = start(MainActivity.class);
        tab(main, 4);
        main.findViewById(R.id.my_avater).performClick();
        BasicInfoActivity info = next(main, BasicInfoActivity.class);
        info.findViewById(R.id.basic_location).performClick();
        return next(info, LocationListActivity.class);
    }

    /** Fills the form, picking province p and its city c, and saves it. */
    private static void fill(LocationListActivity list, LotManagerActivity form, String name, int p, int c) {
        ((EditText) form.findViewById(R.id.lotmanager_man)).setText(name);
        ((EditText) form.findViewById(R.id.lotmanager_phone)).setText("13900000000");
        ((EditText) form.findViewById(R.id.lotmanager_location)).setText(name + "路8号");
        // The picker lists provinces first; after the first tap and idle() it lists that
        // province's cities, and the second tap closes it.
        form.findViewById(R.id.rl_lotmanager).performClick();
        ProvinceActivity picker = next(form, ProvinceActivity.class);
        ListView regions = (ListView) picker.findViewById(R.id.province_listview);
        regions.performItemClick(null, p, p);
        idle();
        regions.performItemClick(null, c, c);
        assertTrue(picker.isFinishing());
        form.findViewById(R.id.lotmanager_ok).performClick();
        waitFor(form::isFinishing);
        // Delivers the finished form's result to the list, which then reloads its rows.
        returnResult(list, form);
    }

    @Test
    public void addSetDefaultEditAndDeleteAddresses() throws Exception {
        signUp("secret1");
        LocationListActivity list = manage();
        ListView rows = (ListView) list.findViewById(R.id.lotlist_listview);
        // A new user's list holds only the add row.
        assertEquals(1, rows.getChildCount());

        LotManagerActivity form = startForm(list, rows, 0);
        form.findViewById(R.id.lotmanager_ok).performClick();
        // An empty form is refused, and so is one with only a name and a region, without phone and
        // street.
        assertEquals("请完善信息", toast());
        ((EditText) form.findViewById(R.id.lotmanager_man)).setText("王芳");
        form.findViewById(R.id.rl_lotmanager).performClick();
        ProvinceActivity picker = next(form, ProvinceActivity.class);
        ListView regions = (ListView) picker.findViewById(R.id.province_listview);
        regions.performItemClick(null, 4, 4);
        idle();
        regions.performItemClick(null, 0, 0);
        // Province 4, then city 0, gives the region shown here; the saved row below joins the
        // region and the street, region + 王芳路8号.
        assertEquals("河北省石家庄市", ((TextView) form.findViewById(R.id.lotmanager_adress)).getText().toString());
        form.findViewById(R.id.lotmanager_ok).performClick();
        assertEquals("请完善信息", toast());
        // Finishing the half-filled form discards it, so the next fill starts from a new blank
        // form.
        form.finish();
        fill(list, startForm(list, rows, 0), "王芳", 4, 0);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("河北省石家庄市王芳路8号", ((TextView) rows.getChildAt(0).findViewById(R.id.lotlist_location)).getText().toString());

        // With one address saved, the add row sits at index 1.
        fill(list, startForm(list, rows, 1), "李娜", 2, 3);
        waitFor(() -> names(rows).equals(Arrays.asList("王芳", "李娜")));
        // Ticking the second row's checkbox makes it the default; reopening the list then shows
        // the default first.
        rows.getChildAt(1).findViewById(R.id.checkbox).performClick();
        waitFor(() -> "设置成功".equals(toast()));
        LocationListActivity again = manage();
        ListView rowsAgain = (ListView) again.findViewById(R.id.lotlist_listview);
        assertEquals(Arrays.asList("李娜", "王芳"), names(rowsAgain));

        // Row 1 now holds 王芳. Editing renames that address in place, so the stored list still
        // holds two entries.
        rowsAgain.performItemClick(rowsAgain.getChildAt(1), 1, 1);
        LotManagerActivity edit = next(again, LotManagerActivity.class);
        assertEquals("王芳", ((EditText) edit.findViewById(R.id.lotmanager_man)).getText().toString());
        ((EditText) edit.findViewById(R.id.lotmanager_man)).setText("王芳芳");
        edit.findViewById(R.id.lotmanager_ok).performClick();
        waitFor(edit::isFinishing);
        returnResult(again, edit);
        waitFor(() -> names(rowsAgain).contains("王芳芳"));
        assertEquals(2, MyUser.getCurrentUser().getLocationList().length());

        // Each pass deletes whatever is in row 0 through the long-press dialog. remaining copies
        // left because the lambda needs an effectively final value, and the +1 counts the add row.
        for (int left = 1; left >= 0; left--) {
            rowsAgain.getOnItemLongClickListener().onItemLongClick(rowsAgain, rowsAgain.getChildAt(0), 0, 0);
            MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("确定删除这条默认地址吗", ask.getTitleView().getText().toString());
            ask.getActionButton(DialogAction.POSITIVE).performClick();
            int remaining = left;
            waitFor(() -> rowsAgain.getChildCount() == remaining + 1);
        }
        assertEquals(0, MyUser.getCurrentUser().getLocationList().length());
    }

    /**
     * footer is the number of addresses shown, which is also the index of the add row; tapping
     * that row opens a blank form.
     */
    private static LotManagerActivity startForm(LocationListActivity list, ListView rows, int footer) {
        rows.performItemClick(rows.getChildAt(footer), footer, footer);
        return next(list, LotManagerActivity.class);
    }

    /** A new signed-in user with these consignees' addresses saved. */
    private static MyUser userWith(String... names) throws Exception {
        // Addresses are built with the data class's setters and saved on the user in one call, in
        // the given order.
        MyUser user = signUp("secret1");
        ArrayList<LotListData> saved = new ArrayList<>();
        for (String name : names) {
            LotListData data = new LotListData();
            data.setAVUserKey_addressConsignee(name);
            data.setAVUserKey_addressTelephone("13900000000");
            data.setAVUserKey_addressLocation("上海市");
            data.setAVUserKey_addressDetail("1号");
            saved.add(data);
        }
        user.putLocationList(saved);
        user.save();
        return user;
    }

    /**
     * Reads the consignee names from the stored location list rather than from the screen, so a
     * test checks what was saved.
     */
    private static List<String> consignees() throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < MyUser.getCurrentUser().getLocationList().length(); i++) {
            names.add(MyUser.getCurrentUser().getLocationList().getJSONObject(i).getString("AVUserKey_addressConsignee"));
        }
        return names;
    }

    @Test
    public void scrollingDownAndBackUpSetsNoDefault() throws Exception {
        userWith("张一", "张二", "张三", "张四", "张五", "张六", "张七", "张八", "张九", "张十");
        LocationListActivity list = start(LocationListActivity.class, new Intent().putExtra("class", 1));
        ListView rows = (ListView) list.findViewById(R.id.lotlist_listview);
        // Over ten addresses, scrolls 20 steps of 100 down, then 20 steps of 100 back up, ending
        // at the top.
        for (int dy : new int[]{100, -100}) {
            for (int i = 0; i < 20; i++) {
                rows.scrollListBy(dy);
            }
        }
        idle();
        // Scrolling alone must leave both the first row and the first stored entry unchanged, so
        // no default was set.
        assertEquals(0, rows.getFirstVisiblePosition());
        assertEquals("张一", names(rows).get(0));
        assertEquals("张一", consignees().get(0));
    }

    @Test
    public void editAndDeleteThatFailToSaveEndTheirProgressAndRetryTheSameChange() throws Exception {
        MyUser user = userWith("王芳", "李娜");
        LocationListActivity list = start(LocationListActivity.class, new Intent().putExtra("class", 1));
        ListView rows = (ListView) list.findViewById(R.id.lotlist_listview);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        LotManagerActivity edit = next(list, LotManagerActivity.class);
        ((EditText) edit.findViewById(R.id.lotmanager_man)).setText("王芳芳");
        // Deleting the user record on the server makes every later save for this user fail.
        new AVQuery<AVObject>("_User").whereEqualTo("objectId", user.getObjectId()).deleteAllInBackground(null);
        for (int tries = 1; tries <= 2; tries++) {
            edit.findViewById(R.id.lotmanager_ok).performClick();
            int shown = tries;
            // Each tap must raise exactly one more toast, so the toast count equals tries: one
            // after the first tap, two after the second.
            waitFor(() -> ShadowToast.shownToastCount() == shown);
            assertEquals("上传失败，请稍后重试", toast());
        }
        // The failed saves still leave the edit in the local list, in the order shown, and do not
        // add a duplicate.
        assertEquals(Arrays.asList("李娜", "王芳芳"), consignees());

        for (int tries = 1; tries <= 2; tries++) {
            rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            // After confirming, the latest dialog is the progress one; waiting for it to close
            // proves that a failed delete ends its progress.
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
        }
        // Two delete attempts on row 0 remove only one entry.
        assertEquals(Arrays.asList("李娜"), consignees());
    }

    @Test
    public void pickModeReturnsTheTappedAddressOrOnBackTheFirst() throws Exception {
        userWith("王芳", "李娜");
        Intent pick = new Intent().putExtra("class", 0);
        LocationListActivity list = start(LocationListActivity.class, pick);
        ListView rows = (ListView) list.findViewById(R.id.lotlist_listview);
        // In pick mode, a tap finishes the list with result code 1 and puts the tapped address
        // under the "data" extra.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertTrue(list.isFinishing());
        assertEquals(1, shadowOf(list).getResultCode());
        assertEquals("李娜", ((LotListData) shadowOf(list).getResultIntent().getSerializableExtra("data")).getAVUserKey_addressConsignee());

        LocationListActivity back = start(LocationListActivity.class, pick);
        // Back without a tap returns the first address.
        back.onBackPressed();
        assertEquals("王芳", ((LotListData) shadowOf(back).getResultIntent().getSerializableExtra("data")).getAVUserKey_addressConsignee());
    }
}
