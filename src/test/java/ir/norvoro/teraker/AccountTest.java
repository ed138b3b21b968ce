/*
 * Drives the sign-up and login screens through their views against the backend that AppTest starts
 * for each test. The helpers type into the fields and tap submit; the request may still be pending
 * when they return. waitFor then idles until the answer has been applied. Each test checks the
 * "ActiveUser" preferences, the toast and the next started activity. A refusal must leave no User
 * and start nothing. Local checks must reject input before any request goes out.
 */
package ir.norvoro.teraker;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ir.norvoro.teraker.activity.LoginActivity;
import ir.norvoro.teraker.activity.MainActivity;
import ir.norvoro.teraker.activity.SignupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J2 sign up, J3 log in
public class AccountTest extends AppTest {

    /**
     * Throws NullPointerException when nothing was started, so call it only where a start is
     * expected.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * setup() runs the whole create-start-resume lifecycle, so the views exist before they are
     * typed into.
     */
    private static Activity signup(String mobile, String password, String repeat) {
        Activity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        View view = activity.getWindow().getDecorView();
        type(view, R.id.input_mobile, mobile);
        type(view, R.id.input_password, password);
        type(view, R.id.input_reEnterPassword, repeat);
        click(view, R.id.btn_signup);
        return activity;
    }

    @Test
    public void signUpStoresTheUserAndOpensLogin() throws Exception {
        Activity activity = signup("09125555555", "secret", "secret");
        // The "-1" default keeps the condition false until the server's answer has stored the
        // user.
        waitFor(() -> prefs().getString("User", "-1").equals("09125555555"));
        assertEquals("secret", prefs().getString("Pass", null));
        assertEquals(LoginActivity.class.getName(), next(activity));
        // Checks the server side too. The new account must pass the same login call LoginActivity
        // uses, run synchronously here with execute.
        assertEquals(Boolean.TRUE, new ir.norvoro.teraker.network.ApiClient().getService()
                .isUserValidWithCar("09125555555", "secret").execute().body().getValid());
    }

    @Test
    public void signUpWithATakenNumberOnlyShowsTheServersText() throws Exception {
        Activity activity = signup("09121111111", "secret", "secret");
        // The number already exists in the test data. Only the server's text may follow: no User
        // is stored and no screen opens.
        waitFor(() -> ShadowToast.showedToast("این شماره قبلا ثبت شده است"));
        assertFalse(prefs().contains("User"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signUpChecksEachField() {
        // All three fields are rejected here: a four-digit number, a three-letter password and a
        // repeat that differs. The second call shows that a +98-prefixed number and a five-letter
        // password pass, so only the mismatch is flagged.
        View view = signup("0912", "abc", "abd").getWindow().getDecorView();
        assertNotNull(((EditText) view.findViewById(R.id.input_mobile)).getError());
        assertNotNull(((EditText) view.findViewById(R.id.input_password)).getError());
        assertNotNull(((EditText) view.findViewById(R.id.input_reEnterPassword)).getError());
        assertEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType());

        view = signup("+989121234567", "abcde", "abcdf").getWindow().getDecorView();
        assertNull(((EditText) view.findViewById(R.id.input_mobile)).getError());
        assertNull(((EditText) view.findViewById(R.id.input_password)).getError());
        assertNotNull(((EditText) view.findViewById(R.id.input_reEnterPassword)).getError());
    }

    @Test
    public void signUpAndLoginLinkToEachOther() {
        // Each link must start the other screen.
        Activity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        click(signup.getWindow().getDecorView(), R.id.link_login);
        assertEquals(LoginActivity.class.getName(), next(signup));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.getWindow().getDecorView(), R.id.link_signup);
        assertEquals(SignupActivity.class.getName(), next(login));
    }

    /**
     * Same pattern as signup: full lifecycle, type, tap, return without waiting.
     */
    private static Activity login(String mobile, String password) {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View view = activity.getWindow().getDecorView();
        type(view, R.id.input_mobile, mobile);
        type(view, R.id.input_password, password);
        click(view, R.id.btn_login);
        return activity;
    }

    @Test
    public void loginStoresUserAndCarsAndOpensMain() throws Exception {
        Activity activity = login("09121111111", "12345");
        // All keys go into one commit, so once tblCar exists, User, Pass and StartUpActive are
        // present too.
        waitFor(() -> prefs().contains("tblCar"));
        assertEquals("09121111111", prefs().getString("User", null));
        assertEquals("12345", prefs().getString("Pass", null));
        assertTrue(prefs().getBoolean("StartUpActive", false));
        assertEquals(2, ir.norvoro.teraker.service.PreferenceListLoader.loadList(activity, "ActiveUser", "tblCar").size());
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void loginRefusedShowsTheServersMessage() throws Exception {
        // A wrong password, then two users whose correct password is still refused. Each must show
        // the server's own message.
        String[][] cases = {
                {"09121111111", "wrong", "نام کاربری یا کلمه عبور اشتباه است"},
                {"09122222222", "12345", "نام کاربری شما غیر فعال شده است"},
                {"09123333333", "12345", "شارژ سالانه شما به پایان رسیده است"}};
        for (String[] user : cases) {
            Activity activity = login(user[0], user[1]);
            waitFor(() -> ShadowToast.showedToast(user[2]));
            // A refusal must not store the user, whichever case came before.
            assertFalse(prefs().contains("User"));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void loginWithAnEmptyFieldSendsNothing() throws Exception {
        // An empty password fails the field check, which runs before the network check. offline()
        // then makes a complete form fail on the network check instead.
        login("09121111111", "");
        assertTrue(ShadowToast.showedToast("اطلاعات را تکمیل کنید"));
        offline();
        login("09121111111", "12345");
        assertTrue(ShadowToast.showedToast("اینترنت خود را بررسی نمایید."));
    }
}
