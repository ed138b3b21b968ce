/*
 * Checks MainActivity's fragment switching: the map first, then the screen of each menu item in
 * turn. It also checks that the SMS screen's root view is a TextView holding the sms string. Both
 * tests first store a logged-in user with loggedIn.
 */
package ir.norvoro.teraker;

import android.widget.TextView;

import ir.norvoro.teraker.activity.MainActivity;
import ir.norvoro.teraker.activity.account.DateRangeFragment;
import ir.norvoro.teraker.activity.account.MapFragment;
import ir.norvoro.teraker.activity.account.ProfileFragment;
import ir.norvoro.teraker.activity.account.SettingFragment;
import ir.norvoro.teraker.activity.account.SmsFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// J13 the main screen and its menu, J12 the SMS screen
public class MainActivityTest extends AppTest {

    @Test
    public void showsTheMapFirstAndEachScreenFromTheMenu() throws Exception {
        loggedIn("09121111111");
        MainActivity activity = main();
        assertTrue(shown(activity) instanceof MapFragment);
        menu(activity, R.id.menu_road);
        assertTrue(shown(activity) instanceof DateRangeFragment);
        menu(activity, R.id.menu_setting);
        assertTrue(shown(activity) instanceof SettingFragment);
        menu(activity, R.id.menu_profile);
        assertTrue(shown(activity) instanceof ProfileFragment);
        // Choosing the map again must bring back a map screen after the others.
        menu(activity, R.id.menu_map);
        assertTrue(shown(activity) instanceof MapFragment);
    }

    @Test
    public void smsScreenShowsItsLayout() throws Exception {
        loggedIn("09121111111");
        MainActivity activity = main();
        // The cast holds only while the SMS layout's root view is a single TextView.
        TextView sms = (TextView) menu(activity, R.id.menu_sms);
        assertTrue(shown(activity) instanceof SmsFragment);
        assertEquals(activity.getString(R.string.sms), sms.getText().toString());
    }
}
