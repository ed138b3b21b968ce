/*
 * Tests the profile screen of the main activity under Robolectric: changing the password, sending
 * an admin number to the car by SMS, refreshing the car list, and logging out. Every test starts
 * from the state that openProfile builds: a stored login for one user, the main activity, and the
 * view returned for the profile menu entry. The assertions read the app's shared preferences
 * (Pass, tblCar, User and StartUpActive), Robolectric's records of toasts, dialogs and sent SMS,
 * and the next activity that the main activity started.
 */
package ir.norvoro.teraker;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;

import ir.norvoro.teraker.activity.LoginActivity;
import ir.norvoro.teraker.activity.MainActivity;
import ir.norvoro.teraker.activity.account.AddAdminFragment;
import ir.norvoro.teraker.activity.account.ChangePasswordFragment;
import ir.norvoro.teraker.activity.account.ProfileFragment;
import ir.norvoro.teraker.network.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J8 change password, J9 add admin, J11 profile
public class ProfileTest extends AppTest {
    /**
     * openProfile rebuilds these before every test, and JUnit makes a new instance for each test,
     * so no screen state carries over from one test to the next.
     */
    private MainActivity activity;
    private View profile;

    @Before
    public void openProfile() throws Exception {
        loggedIn("09121111111");
        activity = main();
        profile = menu(activity, R.id.menu_profile);
    }

    /**
     * getNextStartedActivity removes the intent it returns from Robolectric's queue, so a second
     * call sees the activity started after it. If nothing was started, the intent is null and
     * getComponent throws.
     */
    private String next() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void passwordIsChanged() throws Exception {
        click(profile, R.id.SubUserPass);
        assertTrue(shown(activity) instanceof ChangePasswordFragment);
        View form = shown(activity).getView();
        type(form, R.id.txtoldpass, "12345");
        type(form, R.id.txtnewpass, "54321");
        // The repeat (54320) differs from the new password (54321), so the save has to stop at the
        // mismatch toast.
        type(form, R.id.txtrnewpass, "54320");
        click(form, R.id.btnsave);
        assertTrue(ShadowToast.showedToast("کلمه های عبور جدید یکسان نیستن"));
        // The old password is now wrong while the new password and its repeat match, so Pass must
        // still read 12345 once the request has been handled.
        type(form, R.id.txtoldpass, "wrong");
        type(form, R.id.txtrnewpass, "54321");
        click(form, R.id.btnsave);
        // This waits half a second and then runs whatever was queued on the main looper, so the
        // unchanged Pass is checked after the answer is handled rather than before it arrives.
        Thread.sleep(500);
        idle();
        assertEquals("12345", prefs().getString("Pass", null));
        type(form, R.id.txtoldpass, "12345");
        click(form, R.id.btnsave);
        waitFor(() -> ShadowToast.showedToast("کلمه عبور با موفقیت تغییر یافت"));
        assertEquals("54321", prefs().getString("Pass", null));
        // This checks that the change also reached the server: the backend now accepts the user
        // with 54321.
        assertTrue(new ApiClient().getService().isUserValidWithCar("09121111111", "54321").execute().body().getValid());

        // The second change goes through tapAndLeave and is judged only by Pass reaching 67890,
        // because no toast is awaited.
        type(form, R.id.txtoldpass, "54321");
        type(form, R.id.txtnewpass, "67890");
        type(form, R.id.txtrnewpass, "67890");
        tapAndLeave(activity, form, R.id.btnsave);
        waitFor(() -> prefs().getString("Pass", "").equals("67890"));
    }

    @Test
    public void adminNumberIsSentToTheCarBySms() {
        click(profile, R.id.SubAdmin);
        assertTrue(shown(activity) instanceof AddAdminFragment);
        View form = shown(activity).getView();
        // Saving with the number field empty must be refused with a toast before any dialog
        // appears.
        click(form, R.id.btnsave);
        assertTrue(ShadowToast.showedToast("اطلاعات را تکمیل نمایید"));
        type(form, R.id.txtgsm, "09129876543");
        // This save opens a confirm dialog. The next line presses its positive button, and only
        // after that is an SMS expected.
        click(form, R.id.btnsave);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // The SMS goes to a number other than the typed one, and the typed number travels in the
        // text after setno=.
        assertEquals("09351111111", sms.getDestinationAddress());
        assertEquals("setno=09129876543", sms.getText());
        // After the SMS is sent, the screen returns to the profile fragment.
        assertTrue(shown(activity) instanceof ProfileFragment);
    }

    @Test
    public void refreshReloadsTheCarsOrLogsOut() throws Exception {
        // The car list is emptied first, so Pride appearing in tblCar proves that the refresh
        // wrote fresh data.
        prefs().edit().putString("tblCar", "[]").commit();
        click(profile, R.id.refreshcar);
        waitFor(() -> ShadowToast.showedToast("لیست خودرو ها بروز رسانی شد"));
        assertTrue(prefs().getString("tblCar", "").contains("Pride"));

        // The second refresh goes through tapAndLeave and is judged only by Pride returning to
        // tblCar.
        prefs().edit().putString("tblCar", "[]").commit();
        tapAndLeave(activity, profile, R.id.refreshcar);
        waitFor(() -> prefs().getString("tblCar", "").contains("Pride"));

        // With a wrong stored password the refresh is expected to log out: User becomes -1, tblCar
        // is emptied, login is started and main is finishing.
        prefs().edit().putString("Pass", "wrong").commit();
        // This leaves the profile for the SMS screen and opens it again, taking the new profile
        // view for the next tap.
        menu(activity, R.id.menu_sms);
        profile = menu(activity, R.id.menu_profile);
        tapAndLeave(activity, profile, R.id.refreshcar);
        waitFor(() -> prefs().getString("User", "").equals("-1"));
        assertEquals("", prefs().getString("tblCar", null));
        assertEquals(LoginActivity.class.getName(), next());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutOpensLogin() {
        click(profile, R.id.SubLogin);
        // The default of true makes this fail when the key is missing, so logout must actually
        // write false.
        assertFalse(prefs().getBoolean("StartUpActive", true));
        assertEquals(LoginActivity.class.getName(), next());
    }
}
