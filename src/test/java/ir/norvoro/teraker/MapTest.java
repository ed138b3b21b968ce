/*
 * Checks the live map: markers for the newest report of each car, the map-type buttons, the
 * reporting of server error codes, the offline and no-car cases, and that polling ends with the
 * screen. It inspects the value of MapView's map field, asserting on its markers, their icons and
 * mapType. A logged-out user shows as the User preference "-1", with MainActivity finishing and
 * LoginActivity started.
 */
package ir.norvoro.teraker;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.c_2;
import com.google.android.gms.maps.model.h;

import ir.norvoro.teraker.activity.LoginActivity;
import ir.norvoro.teraker.activity.MainActivity;
import ir.norvoro.teraker.activity.account.MapFragment;
import ir.norvoro.teraker.network.ApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J4: the live map
public class MapTest extends AppTest {

    /**
     * Fails unless the map screen is shown. It then returns the value of the map view's map field.
     */
    private static c_2 map(MainActivity activity) {
        assertTrue(shown(activity) instanceof MapFragment);
        return ((MapView) shown(activity).getView().findViewById(R.id.mapView)).map;
    }

    @Test
    public void placesEachCarsNewestReportAndSetsTheMapType() throws Exception {
        loggedIn("09121111111");
        MainActivity activity = main();
        c_2 map = map(activity);
        // One marker for each of the two cached cars.
        waitFor(() -> map.markers.size() == 2);
        h peugeot = map.markers.get(0);
        assertEquals("Ali", peugeot.c());
        assertEquals(35.73, peugeot.a().b, 1e-9);
        assertEquals(R.drawable.loctionr, peugeot.icon.resourceId);
        assertEquals(35.73, map.b().b.b, 1e-9);

        peugeot.d();
        View window = ((MapView) shown(activity).getView().findViewById(R.id.mapView)).getChildAt(0);
        assertEquals("نام: Ali", ((TextView) window.findViewById(R.id.marker_title)).getText().toString());
        assertEquals("سرعت: 0", ((TextView) window.findViewById(R.id.marker_speed)).getText().toString());

        // floating_action_four must set mapType 2 and floating_action_one must set 3.
        click(shown(activity).getView(), R.id.floating_action_four);
        assertEquals(2, map.mapType);
        click(shown(activity).getView(), R.id.floating_action_one);
        assertEquals(3, map.mapType);

        // a tap before the new map is ready
        shadowOf(activity).clickMenuItem(R.id.menu_map);
        // executePendingTransactions shows the new map fragment at once, without idling, so the
        // tap reaches it early. After idling, the map must still report type 3.
        activity.getSupportFragmentManager().executePendingTransactions();
        shown(activity).getView().findViewById(R.id.floating_action_two).performClick();
        idle();
        assertEquals(3, map(activity).mapType);
    }

    @Test
    public void errorCodesAreToldAndRefusedUsersAreLoggedOut() throws Exception {
        // The first user has no data. The others are an unknown number, a wrong password and the
        // two users whose login is refused.
        String[][] cases = {
                {"09124444444", "12345", "اطلاعاتی وارد نشده است"},
                {"09129999999", "12345", "نام کاربری موجود نمی باشد"},
                {"09121111111", "wrong", "کلمه عبور تغییر یافت"},
                {"09122222222", "12345", "نام کاربری شما غیر فعال شده است"},
                {"09123333333", "12345", "شارژ سالانه شما به پایان رسیده است"}};
        for (String[] user : cases) {
            prefs().edit().putString("User", user[0]).putString("Pass", user[1])
                    .putString("tblCar", "[{\"id\":\"1\",\"name\":\"Peugeot\"}]").commit();
            MainActivity activity = main();
            waitFor(() -> ShadowToast.showedToast(user[2]));
            // Only the user without data stays logged in. Every refusal sets User to -1, finishes
            // MainActivity and opens LoginActivity.
            boolean refused = !user[0].equals("09124444444");
            assertEquals(refused ? "-1" : user[0], prefs().getString("User", null));
            assertEquals(refused, activity.isFinishing());
            if (refused) {
                assertEquals(LoginActivity.class.getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void withoutCarsOrNetworkItSaysSo() throws Exception {
        // An empty car list: the map screen must say so in a toast.
        prefs().edit().putString("User", "09124444444").putString("tblCar", "[]").commit();
        main();
        waitFor(() -> ShadowToast.showedToast("خودرویی ایجاد نشده"));

        // Offline, the test expects a toast about the connection and a single marker with the logo
        // icon. The map then reports 36.0 where the online case reported the car's 35.73.
        offline();
        c_2 map = map(main());
        waitFor(() -> ShadowToast.showedToast("اتصال اینترنت را بررسی کنید"));
        assertEquals(1, map.markers.size());
        assertEquals(R.drawable.logo, map.markers.get(0).icon.resourceId);
        assertEquals(36.0, map.b().b.b, 1e-9);
    }

    @Test
    public void pollingEndsWhenTheMapGoes() throws Exception {
        prefs().edit().putString("User", "09122222222").putString("Pass", "12345")
                .putString("tblCar", "[{\"id\":\"1\",\"name\":\"Peugeot\"}]").commit();
        // The screen is destroyed while the first poll is at the server. Its refusal must still
        // set User to -1 once the answer comes.
        synchronized (backend) {
            main();
            Thread.sleep(300); // the first poll reaches the server, and the user leaves the app
            started.get(0).destroy();
        }
        waitFor(() -> ShadowToast.showedToast("نام کاربری شما غیر فعال شده است"));
        assertEquals("-1", prefs().getString("User", null));

        loggedIn("09121111111");
        MainActivity activity = main();
        c_2 map = map(activity);
        waitFor(() -> map.markers.size() == 2);
        // Leaving the map for the SMS screen must stop its polling.
        menu(activity, R.id.menu_sms);
        // After this, any poll with the cached old password would be a refusal.
        new ApiClient().getService().changePassword("09121111111", "12345", "54321").execute();
        // a poll with the old password would log the user out; the map polls every 15 s
        for (long end = System.currentTimeMillis() + 16000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            idle();
        }
        assertEquals("09121111111", prefs().getString("User", null));
        assertFalse(activity.isFinishing());
    }
}
