/*
 * Hosts one top-level screen at a time in fragment_container. On first creation it places the map.
 * The savedInstanceState check matters after a configuration change: there the fragment manager
 * restores the current fragment, and adding another map would stack a second one. Each
 * options-menu item builds a new fragment under the same tag and adds the swap to the back stack,
 * so back returns to the previous screen.
 */
package ir.norvoro.teraker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import ir.norvoro.teraker.R;
import ir.norvoro.teraker.activity.account.DateRangeFragment;
import ir.norvoro.teraker.activity.account.MapFragment;
import ir.norvoro.teraker.activity.account.ProfileFragment;
import ir.norvoro.teraker.activity.account.SettingFragment;
import ir.norvoro.teraker.activity.account.SmsFragment;

/**
 * Holds the screens in fragment_container: the map first, and the other top-level screens from
 * the action bar's options menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new MapFragment(), "findThisFragment")
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.menu_map:
                fragment = new MapFragment();
                break;
            case R.id.menu_road:
                fragment = new DateRangeFragment();
                break;
            case R.id.menu_setting:
                fragment = new SettingFragment();
                break;
            case R.id.menu_profile:
                fragment = new ProfileFragment();
                break;
            case R.id.menu_sms:
                fragment = new SmsFragment();
                break;
            // Items this switch does not know go to the default handling, and no transaction is
            // made for them.
            default:
                return super.onOptionsItemSelected(item);
        }
        // A new instance every time, so choosing the screen already shown rebuilds it. MapTest
        // relies on this when it selects the map again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "findThisFragment");
        transaction.addToBackStack(null);
        transaction.commit();
        return true;
    }
}
