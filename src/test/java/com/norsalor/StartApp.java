package com.norsalor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalor.ui.activitys.MainActivity;

import org.junit.Test;

/**
 * Starts the app in its host (Robolectric) as Android would, MainApplication and then the launcher
 * MainActivity, with the stand-ins and the shop server stand-in running, and prints what the first
 * screen shows. Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppSupport {

    @Test
    public void run() {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> true);
        System.out.println("== " + main.getApplication().getClass().getSimpleName() + " started, "
                + main.getClass().getSimpleName() + " shown");
        System.out.println("action bar: " + shown(main.getSupportActionBar().getCustomView()));
        System.out.println("screen:     " + shown(main.findViewById(R.id.fl_change)));
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.common_tab_main);
        StringBuilder bar = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            bar.append(shown(tabs.getChildAt(i))).append(tabs.getChildAt(i).isSelected() ? " (selected)  " : "  ");
        }
        System.out.println("tabs:       " + bar);
    }

    /** The texts and the hints of empty boxes that the user sees under the view. */
    private static String shown(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            return "[" + ((EditText) view).getHint() + "] ";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
