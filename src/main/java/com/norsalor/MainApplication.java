/*
 * Sets up the app's process-wide services when the process starts: LeanCloud storage, crash
 * reports and push channels, share-platform keys, WeChat API registration, the chat helper, the
 * image loader and Volley. It publishes itself through the static applicationContext and instance
 * fields so other classes can reach the Application. Once the installation record is saved in the
 * background, its id is written onto the logged-in user, if there is one. The chat UI library is
 * set up only when the current process's name, found by getAppName from the pid, equals the
 * package name.
 */
package com.norsalor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.norsalor.chat.DemoHelper;
import com.norsalor.ui.activitys.ActiveListActivity;
import com.norsalor.ui.activitys.MainActivity;
import com.norsalor.utils.ImageLoaderHelper;
import com.norsalor.utils.VolleyHelper;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

import java.util.Iterator;
import java.util.List;

public class MainApplication extends Application {
    /**
     * Null until onCreate assigns it; code that reads it earlier gets null.
     */
    public static Context applicationContext;
    /**
     * Set in onCreate and returned by getInstance; null before that assignment runs.
     */
    private static MainApplication instance;
    // login user name
    public final String PREF_USERNAME = "username";

    /**
     * nickname of the current user
     */
    public static String currentUserNick = "";


    @Override
    public void onCreate() {
        MultiDex.install(this);

        AVOSCloud.initialize(this, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");

        AVCloud.setProductionMode(false);
        /*相关LeanCloud初始化代码*/
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                // Only a successful save is handled, since the installation id is read from the
                // saved record; on failure nothing is retried.
                if (e == null) {
                    // attach the installation id to the logged-in user
                    String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
                    // Runs only if a user session is already cached when the save completes, so a
                    // user who logs in later is not linked here.
                    if (AVUser.getCurrentUser() != null) {
                        AVUser.getCurrentUser().put("installationId", installationId);
                        // The empty callback means the outcome of the user save is ignored.
                        AVUser.getCurrentUser().saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {

                            }
                        });
                    }
                }

            }
        });
        /*end initialize*/


        AVOSCloud.initialize(this, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");
        // 启用崩溃错误统计
        AVAnalytics.enableCrashReport(this, true);
        // Sets the activity a push opens when no channel-specific target applies.
        PushService.setDefaultPushCallback(this, MainActivity.class);

        // 订阅public频道的消息
        PushService.subscribe(this, "public", MainActivity.class);
        // 订阅activity频道的消息
        PushService.subscribe(this, "activity", ActiveListActivity.class);
        //初始化友盟分享，微信，qq
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setAlipay("YOUR_ALIPAY_APP_ID");
        // The API is created without an app id; the id is supplied afterwards by registerApp.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WEIXIN_APP_ID");

        // Assigned before DemoHelper, EaseUI and the package-name check below, all of which read
        // applicationContext.
        applicationContext = this;
        instance = this;

        DemoHelper.getInstance().init(applicationContext);

        // The image loader gets its configuration from ImageLoaderHelper, built for the given
        // directory path.
        ImageLoader.getInstance().init(ImageLoaderHelper.getInstance(this).getImageLoaderConfiguration("/Distribution/Images/"));
        VolleyHelper.getInstance().init(this);
        int pid = android.os.Process.myPid();

        // A null name, meaning no running process matched this pid, is treated like a foreign
        // process.
        String processAppName = getAppName(pid);
        // 如果app启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的app会在以包名为默认的process name下运行，如果查到的process name不是app的process name就立即返回
        if (processAppName == null || !processAppName.equalsIgnoreCase(applicationContext.getPackageName())) {
            // Secondary processes return here, so the EaseUI setup below runs only in the process
            // named after the package.
            return;
        }
        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        // Friend invitations now need approval, because setAcceptInvitationAlways(false) is passed
        // in these options.
        EaseUI.getInstance().init(applicationContext, options);
        super.onCreate();

    }

    /**
     * Walks the running app processes and returns the name of the one whose pid equals pID; if
     * none matches, processName stays null and null is returned.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Application.ACTIVITY_SERVICE);
        List appProcesses = am.getRunningAppProcesses();
        Iterator iterator = appProcesses.iterator();
        this.getPackageManager();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (iterator.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * Returns null if called before onCreate has reached the instance assignment.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can be loaded
     * by the time onCreate uses them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
