/*
 * Resolves the launcher activity class from the package's launch intent and builds it through its
 * full lifecycle. It then walks the visible view tree, printing each text view and button, and
 * prints how many wallpapers the gallery adapter holds.
 */
package com.Ixratra.Dreamcatcherpicture;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone does, by its package's launch intent, and prints what the first
 * screen shows. Not part of the test run: README names the command that starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher entry rather than a fixed type; asSubclass
        // throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("Screen: " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
        Gallery gallery = (Gallery) activity.findViewById(R.id.darren);
        System.out.println("Gallery: " + gallery.getAdapter().getCount() + " wallpapers");
    }

    /**
     * This is a depth-first walk where a hidden view skips its whole subtree. Button is checked
     * before the plain TextView label because Button extends TextView.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String kind = view instanceof android.widget.Button ? "Button" : "TextView";
            System.out.println(kind + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
