/*
 * Base class for the app's Robolectric tests. Before each test it starts a Backend from the JSON
 * test data and puts its base URL in the teraker.backend system property. After each test it
 * destroys the MainActivity instances started through main(), then stops the backend. The static
 * helpers drive views, idle the main looper, cut the network and seed the "ActiveUser"
 * preferences. Server answers arrive asynchronously, so tests must wait with waitFor before
 * asserting on them.
 */
package ir.norvoro.teraker;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import ir.norvoro.teraker.activity.MainActivity;
import ir.norvoro.teraker.backend.Backend;
import ir.norvoro.teraker.network.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, started for each test on a free
 * 127.0.0.1 port with the test data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;
    /**
     * Every controller created by main(), so that stopBackend can end the screens a test left
     * open.
     */
    protected final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(0, Paths.get("src/test/resources/backend.json"));
        System.setProperty("teraker.backend", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        for (ActivityController<MainActivity> controller : started) {
            // A test may already have destroyed its controller, as MapTest does; the check skips
            // those.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        backend.stop();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Idles the main looper, where the server's answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 300 rounds of a 20 ms sleep allow roughly six seconds, plus the idling time, before the
        // test fails.
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep lets the HTTP call on its background thread finish. Idling alone only runs
            // what is already posted.
            Thread.sleep(20);
        }
        fail("the app's state did not come");
    }

    protected static void offline() {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clears the active network and both the Wi-Fi and mobile entries, so connectivity stays
        // off for the rest of the test.
        network.setActiveNetworkInfo(null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
    }

    /** Stores a logged-in user and the user's cars from the backend, as LoginActivity does. */
    protected static void loggedIn(String user) throws Exception {
        // Fetches the cars synchronously from the test backend, so the cache matches the server.
        // The password is fixed, so the user must have it in the test data.
        prefs().edit().putString("User", user).putString("Pass", "12345")
                .putString("tblCar", new Gson().toJson(new ApiClient().getService()
                        .isUserValidWithCar(user, "12345").execute().body().getCars()))
                .putBoolean("StartUpActive", true).commit();
    }

    /** Starts MainActivity as the launcher does after a login; each test ends those it started. */
    protected MainActivity main() {
        // setup() runs the whole lifecycle, and idle() lets the first fragment transaction and
        // posted work run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    protected static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Clicks the item as the action bar would. The idle runs the committed replace, so the
     * returned view belongs to the new screen.
     */
    protected static View menu(MainActivity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
        return shown(activity).getView();
    }

    /**
     * Idles after the click so that transactions and toasts posted by the handler have run before
     * the next assertion.
     */
    protected static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    /** Taps the button, then goes back, which closes the screen before the server can answer. */
    protected void tapAndLeave(FragmentActivity activity, View view, int id) {
        synchronized (backend) {
            click(view, id);
            activity.onBackPressed();
        }
    }

    protected static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }
}
