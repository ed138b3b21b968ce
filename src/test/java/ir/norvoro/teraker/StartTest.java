/*
 * Checks where the launcher Splash sends the user. A new user is shown the newer-version toast and
 * goes to login, and a user who is already stored goes to main. When offline, the app shows the
 * network toast, skips the version notice and goes to login.
 */
package ir.norvoro.teraker;

import android.app.Activity;

import ir.norvoro.teraker.activity.LoginActivity;
import ir.norvoro.teraker.activity.MainActivity;
import ir.norvoro.teraker.activity.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J1: the launcher activity
public class StartTest extends AppTest {

    /**
     * Advances the main looper three seconds so that the splash's delayed start runs, then reads
     * the activity it started. This throws if nothing was started.
     */
    private static String next(Activity splash) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newUserIsToldOfTheNewerVersionAndLandsOnLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("نسخه ارتقا یافته را از سایت دانلود کنید."));
        assertEquals(LoginActivity.class.getName(), next(splash));
    }

    @Test
    public void storedUserLandsOnMain() {
        // Storing only User is enough to land on main.
        prefs().edit().putString("User", "09121111111").commit();
        assertEquals(MainActivity.class.getName(), next(Robolectric.buildActivity(Splash.class).setup().get()));
    }

    @Test
    public void withoutNetworkItSaysSoAndAsksNothing() throws Exception {
        offline();
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(ShadowToast.showedToast("اتصال اینترنت را بررسی کنید"));
        // The wait and idle give a version toast time to appear, so the assertFalse is not passing
        // merely because no answer has arrived yet.
        Thread.sleep(300);
        idle();
        assertFalse(ShadowToast.showedToast("نسخه ارتقا یافته را از سایت دانلود کنید."));
        assertEquals(LoginActivity.class.getName(), next(splash));
    }
}
