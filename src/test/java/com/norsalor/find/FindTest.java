/*
 * Checks the Find tab, tab index 2, and the screens it opens: the customer service staff list and
 * a chat with one of them, the notifications list, and the activities list with an activity's
 * details. Each test clears a class with deleteAll before creating records through AVObject and
 * save, so it sees only its own rows. Signed-out taps are expected to stop at a toast, and chat
 * works only once a chat account exists for the signed-up user.
 */
package com.norsalor.find;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.hyphenate.chat.EMClient;
import com.norsalor.AppSupport;
import com.norsalor.R;
import com.norsalor.common.MyUser;
import com.norsalor.ui.activitys.ActiveActivity;
import com.norsalor.ui.activitys.ActiveListActivity;
import com.norsalor.ui.activitys.ChatActivity;
import com.norsalor.ui.activitys.CustomerServiceActivity;
import com.norsalor.ui.activitys.InformationActivity;
import com.norsalor.ui.activitys.MainActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Find tab's customer service with chat, notifications and activities. */
public class FindTest extends AppSupport {

    private static MainActivity findTab() {
        MainActivity main = start(MainActivity.class);
        tab(main, 2);
        return main;
    }

    /**
     * Takes keys and values in turn, such as "k1","v1","k2","v2"; an odd count fails with an
     * ArrayIndexOutOfBoundsException at the last key.
     */
    private static void save(String className, String... keysAndValues) throws Exception {
        AVObject object = new AVObject(className);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        object.save();
    }

    @Test
    public void signedOutEverythingAsksToSignIn() {
        MainActivity main = findTab();
        main.findViewById(R.id.find_notification).performClick();
        // Notifications and activities refuse at once; customer service first opens its screen,
        // then shows a toast and finishes.
        assertEquals("请先登陆", toast());
        main.findViewById(R.id.find_activity).performClick();
        assertEquals("请先登陆", toast());
        main.findViewById(R.id.find_servicelayout).performClick();
        CustomerServiceActivity service = next(main, CustomerServiceActivity.class);
        assertEquals("请先登录", toast());
        assertTrue(service.isFinishing());
    }

    @Test
    public void customerServiceListsTheStaffAndChatsWithThem() throws Exception {
        deleteAll("CustomerService");
        save("CustomerService", "username", "kefu1", "nickname", "小美");
        save("CustomerService", "username", "kefu2");
        MyUser user = signUp("secret1");
        // The chat account uses the username with the objectId as password, the same pair
        // AccountTest signs in with.
        EMClient.getInstance().createAccount(user.getUsername(), user.getObjectId());
        MainActivity main = findTab();
        main.findViewById(R.id.find_servicelayout).performClick();
        CustomerServiceActivity service = next(main, CustomerServiceActivity.class);
        ListView staff = (ListView) service.findViewById(R.id.customer_service_list);
        waitFor(() -> staff.getChildCount() == 2);
        // A staff member without a nickname is listed by username.
        assertEquals(Arrays.asList("小美", "kefu2"), Arrays.asList(
                ((TextView) staff.getChildAt(0).findViewById(R.id.nickename)).getText().toString(),
                ((TextView) staff.getChildAt(1).findViewById(R.id.nickename)).getText().toString()));

        staff.performItemClick(staff.getChildAt(0), 0, 0);
        ChatActivity chat = next(service, ChatActivity.class);
        // The chat title shows the staff username, not the nickname.
        assertEquals("kefu1", chat.getSupportActionBar().getTitle());
        ViewGroup screen = (ViewGroup) chat.findViewById(android.R.id.content);
        // The chat screen's input box, send button and message list are each found by type, as the
        // first of that type in the view tree.
        EditText box = find(screen, EditText.class);
        box.setText("这件有M码吗");
        find(screen, Button.class).performClick();
        idle();
        assertTrue(texts(find(screen, ListView.class)).contains("这件有M码吗"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aUserUnknownToChatGetsAnEmptyClosedScreen() throws Exception {
        deleteAll("CustomerService");
        save("CustomerService", "username", "kefu1", "nickname", "小美");
        signUp("secret1");
        // With no chat account created for this user, the screen closes and its staff list stays
        // empty.
        CustomerServiceActivity service = start(CustomerServiceActivity.class);
        waitFor(service::isFinishing);
        assertEquals(0, ((ListView) service.findViewById(R.id.customer_service_list)).getAdapter().getCount());
    }

    @Test
    public void notificationsAndActivitiesListNewestFirst() throws Exception {
        deleteAll("Information");
        deleteAll("Activity");
        // Records are saved in order, and both lists are expected newest first, so the one saved
        // later heads each list.
        save("Information", "title", "春季上新", "avater", "http://shop.example:8080/img/i1.png");
        save("Information", "title", "满减活动", "avater", "http://shop.example:8080/img/i2.png");
        save("Activity", "activityname", "五一大促", "endtime", "2026-05-05", "desc", "全场八折", "image", "http://shop.example:8080/img/a1.png");
        save("Activity", "activityname", "双十一", "endtime", "2026-11-11", "desc", "全场五折", "image", "http://shop.example:8080/img/a2.png");
        signUp("secret1");
        // Each notification row shows its title and its creation date, which is today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        MainActivity main = findTab();

        main.findViewById(R.id.find_notification).performClick();
        InformationActivity info = next(main, InformationActivity.class);
        ListView notes = (ListView) info.findViewById(R.id.information_listview);
        waitFor(() -> notes.getChildCount() == 2);
        assertEquals(Arrays.asList("满减活动", today), texts(notes.getChildAt(0)));
        assertEquals(Arrays.asList("春季上新", today), texts(notes.getChildAt(1)));

        main.findViewById(R.id.find_activity).performClick();
        ActiveListActivity activities = next(main, ActiveListActivity.class);
        ListView list = (ListView) activities.findViewById(R.id.activelist_listview);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("双十一", ((TextView) list.getChildAt(0).findViewById(R.id.item_activetitle)).getText().toString());
        // Row 1 holds the older activity; its detail screen shows today's date, the end time, the
        // name and the description.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ActiveActivity active = next(activities, ActiveActivity.class);
        assertTrue(texts(active.findViewById(android.R.id.content)).containsAll(Arrays.asList(today, "2026-05-05", "五一大促", "全场八折")));
    }
}
