/*
 * Shows the fragment_get_sms layout and nothing else: onCreateView inflates it without attaching
 * to the container, and no listeners or state are set.
 */
package ir.norvoro.teraker.activity.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.norvoro.teraker.R;

public class SmsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_get_sms, container, false);
    }

    /**
     * Only defers to the base class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
