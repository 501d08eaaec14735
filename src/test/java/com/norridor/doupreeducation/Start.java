/*
 * Takes its settings from system properties (data file, user, screen, extras and an optional
 * wait), each with a default. It resolves the screen name against the activities the package
 * declares, turns the extras into intent extras and builds the activity. It then runs the main
 * looper for the wait time and walks the content view depth first, printing each visible non-empty
 * text on its own line and each list row as one line, followed by the latest toast if there is
 * one. The server is stopped whatever happens.
 */
package com.norridor.doupreeducation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norridor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (see README): runs the stub server, saves a stub user, opens one screen with the given extras on
 * Robolectric and prints what it shows. Not part of the test suite (surefire's name patterns leave it out).
 * -Dscreen=RiskControlActivity -Dextras="Tittle=风险管控;RiskType:int=0" -Duser=u1 -Ddata=stubs/data.json
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = TestSupport.startServer(System.getProperty("data", "stubs/data.json"));
        try {
            TestSupport.login(server, System.getProperty("user", "u1"));
            Intent intent = new Intent();
            intent.setClassName(RuntimeEnvironment.getApplication(), activityName(System.getProperty("screen", "SuperNoticeActivity")));
            // Extras are split on ';' and each part is key=value, with the value being everything
            // after the first '=', so it may itself contain '='; a part with no '=' makes
            // substring throw, and empty parts, such as the default "" or a trailing ';', are
            // skipped.
            for (String extra : System.getProperty("extras", "").split(";")) {
                if (extra.isEmpty()) {
                    continue;
                }
                String key = extra.substring(0, extra.indexOf('='));
                String value = extra.substring(extra.indexOf('=') + 1);
                // A ":int" suffix (four characters) is removed and the value parsed, so
                // "RiskType:int=0" puts the int 0 under RiskType; a value that is not a number
                // throws NumberFormatException, and any other key keeps its value as a String.
                if (key.endsWith(":int")) {
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
            // Loads the class name that was resolved into the intent; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // The wait defaults to 3000 ms, and settle keeps running the looper for that whole
            // time, so answers that arrive late are printed too.
            TestSupport.settle(Long.getLong("wait", 3000));
            System.out.println("== " + activity.getTitle());
            print(activity.findViewById(android.R.id.content), "");
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Accepts a full class name or a simple name matched after the last dot; the first declared
     * activity that matches wins, so two activities sharing a simple name resolve to whichever the
     * package lists first, and a name with no match throws.
     */
    private static String activityName(String screen) throws Exception {
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.norridor.doupreeducation", PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.equals(screen) || info.name.endsWith("." + screen)) {
                return info.name;
            }
        }
        throw new IllegalArgumentException("no screen " + screen);
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // RecyclerView is tested before ViewGroup because it is one; only rows the layout has
        // attached are printed, not every adapter item.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getChildAt(i), row);
                System.out.println(indent + "- " + row);
            }
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println(indent + text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /**
     * Joins the non-empty texts under one row in depth-first order with " | ", so texts "A" then
     * "B" give "A | B"; hidden views and empty text views add nothing.
     */
    private static void texts(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            row.append(row.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
