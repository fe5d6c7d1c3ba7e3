/*
 * Base of the Robolectric tests. Each test starts from startServerSignedOut, which starts
 * ShopServer, logs out of AVUser and EMClient, and forgets old controllers. start() launches
 * activities through ActivityController and keeps each controller, so returnTo can later replay
 * the lifecycle of coming back. next() follows the intent an activity started. Helpers drive the
 * paused main looper, read the latest toast, and pull SMS codes from the "SMS" log tag. signUp
 * creates and signs in a user, and product() saves a filled-in Product.
 */
package com.norsalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.hyphenate.chat.EMClient;
import com.norsalor.common.MyUser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import example.shop.ShopServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the app's tests. Robolectric starts the app as Android does (MainApplication
 * from the manifest); each test starts the shop server stand-in and begins signed out (of chat
 * too).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppSupport {
    /**
     * Added into each generated phone number, so two numbers made in the same nanosecond still
     * differ.
     */
    private static int sPhone = 0;
    /**
     * Looked up by returnTo; only activities launched through start() are found here.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    @Before
    public void startServerSignedOut() {
        ShopServer.start();
        AVUser.logOut();
        EMClient.getInstance().logout(true);
        // Controllers from an earlier test must not be replayed in this one.
        CONTROLLERS.clear();
    }

    /** Runs what is queued on the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread, its clock going on, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            // Each pass advances the main looper's clock by 50 ms and sleeps 20 ms of real time so
            // background threads can finish. 500 passes make 25 s of looper time and at least 10 s
            // of real time.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition or an interrupted sleep fails the test at once.
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        // Lets posted work and short delays, up to 300 ms of looper time, run before the test
        // looks at the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return controller.get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, null);
    }

    /** Taps the bottom tab at that index. */
    protected static void tab(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.common_tab_main)).getChildAt(index).performClick();
        // The tab's click handler may post work, so the looper is drained after the tap.
        idle();
    }

    /** The user comes back to this screen from the one it opened. */
    protected static void returnTo(Activity activity) {
        // The lifecycle Android runs when the user comes back from a screen this activity opened.
        // onRestart and onResume checks, such as LoginActivity's current-user check, run here.
        CONTROLLERS.get(activity).pause().stop().restart().start().resume();
        idle();
    }

    /** Starts the screen that the activity opened last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Robolectric removes the intent it returns, so a second call sees the next screen opened,
        // or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        // Checked by class name, so opening any other screen fails with that screen's name.
        if (!intent.getComponent().getClassName().equals(cls.getName())) {
            fail("opened " + intent.getComponent().getClassName());
        }
        return start(cls, intent);
    }

    /** Closes the child screen and hands its result to the screen that opened it. */
    protected static void returnResult(Activity parent, Activity child) {
        // The result is read from the finished child and delivered to the parent's
        // onActivityResult with the child's own intent.
        child.finish();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A phone number that no other test uses. */
    protected static String newPhone() {
        sPhone++;
        // "138" plus eight digits makes 11. Example: nanoTime % 100000000 = 99999999 with sPhone 2
        // gives 100000001, which wraps to 1 and yields 13800000001.
        return "138" + String.format("%08d", (int) (System.nanoTime() % 100000000L + sPhone) % 100000000);
    }

    /** The last SMS code sent to that phone. */
    protected static String smsCode(String phone) {
        String code = null;
        // Log lines read "<phone> <code>". The loop keeps the last match, so a resent code wins.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMS")) {
            if (item.msg.startsWith(phone + " ")) {
                code = item.msg.substring(phone.length() + 1);
            }
        }
        assertNotNull("no code sent to " + phone, code);
        return code;
    }

    /** Signs a new user up through the server stand-in, with a password, and signs them in. */
    protected static MyUser signUp(String password) throws AVException {
        final String phone = newPhone();
        AVOSCloud.requestSMSCodeInBackground(phone, new RequestMobileCodeCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        // Runs the main-thread work of the code request before the code is read from the log.
        idle();
        final AVUser[] user = new AVUser[1];
        // Creates the account from phone and code and signs it in. The callback stores the user
        // for the password step.
        AVUser.signUpOrLoginByMobilePhoneInBackground(phone, smsCode(phone), new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException e) {
                user[0] = avUser;
            }
        });
        idle();
        // Sets a password and saves it synchronously, so tests can later sign in with phone and
        // password.
        user[0].setPassword(password);
        user[0].save();
        // The user signed in by the step above.
        return MyUser.getCurrentUser();
    }

    protected static void deleteAll(String className) {
        new AVQuery<AVObject>(className).deleteAllInBackground(new DeleteCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        idle();
    }

    /**
     * Saves synchronously. Text fields and image links are built from the name, and suggestprice
     * is twice price: "9.90" gives 19.80.
     */
    protected static AVObject product(String name, String brand, int type, int classify, String price) throws AVException {
        AVObject product = new AVObject("Product");
        product.put("productname", name);
        product.put("productBrand", brand);
        product.put("productdesc", name + " 描述");
        product.put("productnumber", "NO-" + name);
        product.put("productimg", "http://shop.example:8080/img/" + name + ".png");
        product.put("imgs", new ArrayList<>(Arrays.asList("http://shop.example:8080/img/" + name + "-1.png",
                "http://shop.example:8080/img/" + name + "-2.png")));
        product.put("type", type);
        product.put("classify", classify);
        product.put("price", new BigDecimal(price));
        product.put("suggestprice", new BigDecimal(price).multiply(new BigDecimal(2)));
        product.put("productbatch", 50);
        product.put("collectnumber", 3);
        product.put("productpros", "M");
        product.save();
        return product;
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Skips INVISIBLE and GONE views together with everything below them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth first in child order, so texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
