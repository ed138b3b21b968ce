/*
 * Exercises the car records screen, reached from the profile screen, and the new-car form. It uses
 * a user whose cache holds two cars, Peugeot then Pride. Server-side outcomes are checked through
 * the cached "tblCar" list, which must change after every accepted edit, delete or save. Local
 * validation is checked through toasts. The tapAndLeave steps require that the cache still updates
 * when the screen was left before the answer arrived.
 */
package ir.norvoro.teraker;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import ir.norvoro.teraker.activity.MainActivity;
import ir.norvoro.teraker.activity.account.CarFragment;
import ir.norvoro.teraker.activity.account.CreateCarFragment;
import ir.norvoro.teraker.model.Car;
import ir.norvoro.teraker.service.PreferenceListLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// J6 car records, J7 new car
public class CarsTest extends AppTest {
    private MainActivity activity;

    /**
     * Opens the profile from the menu, then taps the records button. The instanceof check fails
     * early if that navigation breaks.
     */
    @Before
    public void openCarRecords() throws Exception {
        loggedIn("09121111111");
        activity = main();
        click(menu(activity, R.id.menu_profile), R.id.btndata);
        assertTrue(shown(activity) instanceof CarFragment);
    }

    /**
     * Reads the list again on every call, so waitFor sees the writes made by callbacks.
     */
    private List<Car> cached() {
        return PreferenceListLoader.loadList(activity, "ActiveUser", "tblCar");
    }

    @Test
    public void selectedCarIsEditedThenDeleted() throws Exception {
        // The form opens on the first cached car.
        View form = shown(activity).getView();
        assertEquals("Peugeot", ((TextView) form.findViewById(R.id.CarName)).getText().toString());
        assertEquals("09351111111", ((TextView) form.findViewById(R.id.Gsm)).getText().toString());
        type(form, R.id.CarName, "Peugeot 405");
        click(form, R.id.btnedit);
        // The edit must replace the car at index 0, not append a new one.
        waitFor(() -> cached().get(0).getName().equals("Peugeot 405"));
        assertTrue(ShadowToast.showedToast("اطلاعات خودرو ثبت شد"));

        type(form, R.id.CarName, "Peugeot 206");
        tapAndLeave(activity, form, R.id.btnedit);
        waitFor(() -> cached().get(0).getName().equals("Peugeot 206"));
        // Going back returned to the profile screen, so the records button is tapped again to get
        // a fresh form for the delete.
        click(shown(activity).getView(), R.id.btndata);
        form = shown(activity).getView();
        tapAndLeave(activity, form, R.id.btndel);
        // Deleting the first car must leave only the second.
        waitFor(() -> cached().size() == 1);
        assertEquals("Pride", cached().get(0).getName());
    }

    @Test
    public void editChecksTheFieldsBeforeSending() throws Exception {
        View form = shown(activity).getView();
        // The toasts show the order of the checks: empty name, then device code, then SIM number.
        type(form, R.id.CarName, "");
        click(form, R.id.btnedit);
        assertTrue(ShadowToast.showedToast("اطلاعات را تکمیل کنید"));
        type(form, R.id.CarName, "Peugeot 405");
        // A 12-digit code is refused. The 10- and 15-digit codes used elsewhere get past this
        // check.
        type(form, R.id.Imei, "123456789012");
        click(form, R.id.btnedit);
        assertTrue(ShadowToast.showedToast("کد دستگاه صحیح نیست"));
        type(form, R.id.Imei, "1234567890");
        // A 10-digit SIM number without the leading zero is refused. The 11-digit numbers starting
        // 0935 pass.
        type(form, R.id.Gsm, "9351111111");
        click(form, R.id.btnedit);
        assertTrue(ShadowToast.showedToast("شماره سیمکارت صحیح نیست"));
        // The extra wait and idle make sure no request slipped out, since the cached name must
        // stay unchanged.
        Thread.sleep(300);
        idle();
        assertEquals("Peugeot", cached().get(0).getName());
    }

    @Test
    public void newCarIsAddedAndCancelReturns() throws Exception {
        // Cancel must return to the records screen without saving.
        click(shown(activity).getView(), R.id.add);
        assertTrue(shown(activity) instanceof CreateCarFragment);
        View form = shown(activity).getView();
        click(form, R.id.btnCancel);
        assertTrue(shown(activity) instanceof CarFragment);

        click(shown(activity).getView(), R.id.add);
        form = shown(activity).getView();
        type(form, R.id.CarName, "Samand");
        type(form, R.id.Imei, "123456789012345");
        // A four-digit SIM number fails the same check as in the edit form.
        type(form, R.id.Gsm, "0935");
        click(form, R.id.btnSave);
        assertTrue(ShadowToast.showedToast("شماره سیمکارت صحیح نیست"));
        type(form, R.id.Gsm, "09354444444");
        click(form, R.id.btnSave);
        // A successful save leaves the form for the records screen.
        waitFor(() -> shown(activity) instanceof CarFragment);
        Spinner cars = shown(activity).getView().findViewById(R.id.listcar);
        // The new car is appended as the third entry, both in the spinner and in the cache.
        assertEquals(3, cars.getCount());
        assertEquals("Samand", cars.getItemAtPosition(2).toString());
        assertEquals("09354444444", cached().get(2).getGsm());

        click(shown(activity).getView(), R.id.add);
        form = shown(activity).getView();
        type(form, R.id.CarName, "Tiba");
        type(form, R.id.Imei, "1234567890");
        type(form, R.id.Gsm, "09355555555");
        // Saved and then left at once, the cache must still gain the fourth car.
        tapAndLeave(activity, form, R.id.btnSave);
        waitFor(() -> cached().size() == 4);
    }
}
