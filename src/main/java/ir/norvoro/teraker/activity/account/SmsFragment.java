package ir.norvoro.teraker.activity.account;

import android.os.Bundle;
import android.support.v4.app.g;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.norvoro.teraker.R;

/**
 * Shows the layout fragment_get_sms. This class holds no state or listeners.
 */
public class SmsFragment extends g {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_get_sms, container, false);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

    }
}
