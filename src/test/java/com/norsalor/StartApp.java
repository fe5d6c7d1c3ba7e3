package com.norsalor;

import android.app.Activity;

import com.norsalor.ui.activitys.MainActivity;

import org.junit.Test;

/**
 * Starts the app in its host (Robolectric) with the shop server stand-in running, as Android
 * would: MainApplication, then the launcher MainActivity; prints what the first screen shows.
 * Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppSupport {

    @Test
    public void run() {
        Activity main = start(MainActivity.class);
        waitFor(() -> false || true);
        System.out.println("== " + main.getClass().getSimpleName() + " (" + main.getApplication().getClass().getSimpleName() + ")");
        System.out.println("action bar: " + texts(main.getWindow().getDecorView()));
    }
}
