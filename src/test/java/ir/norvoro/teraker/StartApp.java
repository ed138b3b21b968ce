/*
 * Runs under RobolectricTestRunner only so that Android classes work, and it asserts nothing. The
 * backend's URL is set in the teraker.backend system property before Splash is built. After three
 * seconds of looper time, the intent that Splash started names the next activity, which is built
 * with that intent, and its visible texts are then printed.
 */
package ir.norvoro.teraker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.norvoro.teraker.activity.Splash;
import ir.norvoro.teraker.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command runs it. Starts the app as its host does, under
 * Robolectric: the backend stand-in on a free 127.0.0.1 port with its shipped data, the launcher
 * activity, then the screen it lands on after the splash delay, whose visible texts it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl is read only after that.
        Backend backend = new Backend(0, Paths.get("stubs/backend/data.json"));
        System.setProperty("teraker.backend", backend.baseUrl());
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Advances the main looper clock three seconds so that the splash's delayed start runs.
        // Without this no intent is recorded and next is null.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next activity is built from the class named in the intent and is given that intent,
        // so it receives the same extras.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Landed on " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        backend.stop();
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditText and Button extend TextView, so fields and buttons are printed too, with
            // their hints in brackets when they have one.
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getHint() != null ? " (" + text.getHint() + ")" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
