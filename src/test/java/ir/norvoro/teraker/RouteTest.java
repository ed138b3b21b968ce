/*
 * Tests the road screen, which takes a date and time range, draws the car's route for it on the
 * map and replays it. The helpers drive the Persian picker dialog shown under the fragment tag
 * tpd: pick finds every NumberPicker in the dialog window in layout order, sets them in turn and
 * confirms. The map checks read what the map holds (its polylines and its markers with their
 * positions), and the main looper clock is advanced to move the replay forward. Other tests cover
 * a day with no reports, an unreachable or offline backend, and a user who has no cars.
 */
package ir.norvoro.teraker;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.c_2;

import ir.norvoro.teraker.activity.MainActivity;
import ir.norvoro.teraker.activity.account.CreateCarFragment;
import ir.norvoro.teraker.activity.account.RoadFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J5: a car's route over dates
public class RouteTest extends AppTest {

    /**
     * This is a depth-first walk that collects pickers in child order, so index 0 is the first
     * picker in the layout. It does not search inside a NumberPicker's own children.
     */
    private static void pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Sets the shown picker dialog's number pickers to the values and confirms it. */
    private static void pick(MainActivity activity, int... values) {
        // Flushes the fragment transaction that the click queued, so findFragmentByTag can find
        // the dialog fragment instead of returning null.
        activity.getFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("tpd")).getDialog();
        List<NumberPicker> found = new ArrayList<>();
        pickers(dialog.getWindow().getDecorView(), found);
        // values[i] goes to the i-th picker found: year, month and day for a date, and hour and
        // minute for a time. Extra pickers keep their values, and extra values throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            found.get(i).setValue(values[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedDayIsDrawnAndAClickPausesAndResumes() throws Exception {
        loggedIn("09121111111");
        MainActivity activity = main();
        View form = menu(activity, R.id.menu_road);
        click(form, R.id.txtstartdate);
        // Picking 1405/09/24 fills both dates with it in Persian digits, and the times default to
        // the whole day, 00:01 to 23:59.
        pick(activity, 1405, 9, 24);
        assertEquals("۱۴۰۵/۰۹/۲۴", text(form, R.id.txtstartdate));
        assertEquals("۱۴۰۵/۰۹/۲۴", text(form, R.id.txtenddate));
        assertEquals("۰۰:۰۱", text(form, R.id.txtstarttime));
        assertEquals("۲۳:۵۹", text(form, R.id.txtendtime));
        click(form, R.id.txtendtime);
        // Hour 9 and minute 5 are shown as ۰۹:۰۵.
        pick(activity, 9, 5);
        assertEquals("۰۹:۰۵", text(form, R.id.txtendtime));

        click(form, R.id.btnsave);
        // Saving stores the range in the DateToRoad preferences in ASCII digits without
        // separators, so 1405/09/24 becomes 14050924 and 09:05 becomes 0905.
        assertEquals("14050924", RuntimeEnvironment.getApplication().getSharedPreferences("DateToRoad", 0).getString("dStart", null));
        assertEquals("0905", RuntimeEnvironment.getApplication().getSharedPreferences("DateToRoad", 0).getString("tEnd", null));
        assertTrue(shown(activity) instanceof RoadFragment);
        MapView mapView = shown(activity).getView().findViewById(R.id.mapView);
        c_2 map = mapView.map;
        // The route appears only after the request is answered, hence waitFor. That day's route
        // has three points.
        waitFor(() -> map.polylines.size() == 1);
        assertEquals(3, map.polylines.get(0).points.size());
        // The first marker starts at latitude 35.70 (b of its position).
        assertEquals(35.70, map.markers.get(0).a().b, 1e-9);

        // A click on the map view becomes a map click, which pauses the replay: after two seconds
        // of looper time the marker has not moved.
        mapView.performClick();
        assertTrue(ShadowToast.showedToast("توقف"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(35.70, map.markers.get(0).a().b, 1e-9);
        // The second click resumes the replay. It draws a two-point polyline, and after five more
        // seconds a second marker sits at 35.72 and is the only visible one.
        mapView.performClick();
        assertTrue(ShadowToast.showedToast("ادامه"));
        assertEquals(2, map.polylines.get(1).points.size());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(35.72, map.markers.get(1).a().b, 1e-9);
        assertEquals(1, map.markers.stream().filter(marker -> marker.visible).count());
        // The info window is the map view's only child, so its speed text is read from child 0.
        assertEquals("سرعت: ۴۵", text(mapView.getChildAt(0), R.id.marker_speed));
    }

    @Test
    public void yesterdayWithoutReportsHasNoRoute() throws Exception {
        loggedIn("09121111111");
        MainActivity activity = main();
        View form = menu(activity, R.id.menu_road);
        // Saving before any date is picked is refused with a toast.
        click(form, R.id.btnsave);
        assertTrue(ShadowToast.showedToast("تاریخ و ساعت را وارد کنید"));
        // The previous-day button needs no picking. No route exists for that day, so the no-route
        // toast is awaited.
        click(form, R.id.btnlastday);
        waitFor(() -> ShadowToast.showedToast("مسیری یافت نشد"));
    }

    @Test
    public void theWaitEndsWithoutNetworkOrAnswer() throws Exception {
        loggedIn("09121111111");
        MainActivity activity = main();
        // The backend URL is rewritten so that Android becomes Missing. The request then ends with
        // the error toast, and one second later the latest dialog must no longer be showing.
        System.setProperty("teraker.backend", backend.baseUrl().replace("Android", "Missing"));
        click(menu(activity, R.id.menu_road), R.id.btnlastday);
        waitFor(() -> ShadowToast.showedToast("بروز خطا"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // When offline, the network toast is asserted at once without waiting, and the dialog must
        // again be closed a second later.
        offline();
        click(menu(activity, R.id.menu_road), R.id.btnlastday);
        assertTrue(ShadowToast.showedToast("اتصال اینترنت را بررسی کنید"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutCarsItOpensNewCar() {
        // The login is stored directly with an empty car list instead of through loggedIn, so the
        // road menu opens the new-car form.
        prefs().edit().putString("User", "09124444444").putString("Pass", "12345").putString("tblCar", "[]").commit();
        MainActivity activity = main();
        menu(activity, R.id.menu_road);
        assertTrue(shown(activity) instanceof CreateCarFragment);
    }
}
