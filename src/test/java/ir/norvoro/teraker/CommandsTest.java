/*
 * Checks the settings screen, where each row sends an SMS command to the SIM number of the
 * selected car. Robolectric records what goes to the default SmsManager, so the test can read the
 * last text. Most rows open a dialog whose confirm and cancel buttons send two different commands.
 * The speed row uses a seek bar, and the listen row dials the car instead. Without cached cars,
 * the settings item must open the new-car form.
 */
package ir.norvoro.teraker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ir.norvoro.teraker.activity.MainActivity;
import ir.norvoro.teraker.activity.account.CreateCarFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J10: SMS commands to the car's tracker
public class CommandsTest extends AppTest {

    /**
     * Throws when nothing has been sent yet, so call it only after a command.
     */
    private static String sent() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
    }

    @Test
    public void eachRowSendsItsCommandToTheSelectedCar() throws Exception {
        loggedIn("09121111111");
        MainActivity activity = main();
        View rows = menu(activity, R.id.menu_setting);
        // Each entry holds the row, the dialog button and the expected text. Rows listed twice use
        // cancel for their second command.
        Object[][] commands = {
                {R.id.llon, R.id.confirm_button, "car=on"}, {R.id.lloff, R.id.confirm_button, "car=off"},
                {R.id.lloff, R.id.cancel_button, "car=offsp"}, {R.id.lllock, R.id.confirm_button, "DOOR=LOCK"},
                {R.id.llunlock, R.id.confirm_button, "DOOR=unlock"}, {R.id.llrestart, R.id.confirm_button, "RESET=FACTORY"},
                {R.id.llsharj, R.id.confirm_button, "*141*1#"}, {R.id.llsharj, R.id.cancel_button, "*140*11#"},
                {R.id.lllocationsms, R.id.confirm_button, "CALL=ON"}, {R.id.lllocationsms, R.id.cancel_button, "CALL=OFF"}};
        for (Object[] command : commands) {
            click(rows, (Integer) command[0]);
            // findViewById on the button view matches the button itself, so click taps it.
            click(ShadowDialog.getLatestDialog().findViewById((Integer) command[1]), (Integer) command[1]);
            assertEquals(command[2], sent());
        }
        // Every command goes to the SIM number of the first cached car.
        assertEquals("09351111111", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // Mimics the system reporting a sent SMS. The toast shows that the screen listens for the
        // SMS_SENT action.
        activity.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
        idle();
        assertTrue(ShadowToast.showedToast("پیام ارسال شد"));

        click(rows, R.id.llstatus);
        AlertDialog speed = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) speed.findViewById(R.id.seekBar1)).setProgress(85);
        speed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("SPEED=85", sent());
        // Counting toasts shows that one broadcast adds exactly one. A receiver registered twice
        // would add two.
        int toasts = ShadowToast.shownToastCount();
        activity.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
        idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // Reopening the dialog must show the last chosen speed, and confirming sends it again
        // unchanged.
        click(rows, R.id.llstatus);
        speed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("سرعت : 85", ((TextView) speed.findViewById(R.id.txtItem1)).getText().toString());
        speed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("SPEED=85", sent());

        click(rows, R.id.lllisen);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button), R.id.confirm_button);
        // ACTION_DIAL only opens the dialer with the car's number filled in; nothing is called
        // without the user.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09351111111", dial.getData().toString());
    }

    @Test
    public void withoutCarsItOpensNewCar() {
        // tblCar holds an empty JSON array, so no car can be selected.
        prefs().edit().putString("User", "09124444444").putString("Pass", "12345").putString("tblCar", "[]").commit();
        MainActivity activity = main();
        menu(activity, R.id.menu_setting);
        assertTrue(shown(activity) instanceof CreateCarFragment);
    }
}
