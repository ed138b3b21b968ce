/*
 * Lets the user send an admin-setting SMS to one of their saved cars. The spinner is filled from
 * the "tblCar" entry of the "ActiveUser" preferences, which CreateCarFragment rewrites after a car
 * is registered. The spinner's selection callback stores the chosen car's GSM in a field. The save
 * button reads that field and the typed number only after the user confirms a dialog. Confirming
 * sends the SMS and replaces this screen with ProfileFragment.
 */
package ir.norvoro.teraker.activity.account;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import ir.norvoro.teraker.R;
import ir.norvoro.teraker.model.Car;
import ir.norvoro.teraker.service.AppUtils;
import ir.norvoro.teraker.service.PreferenceListLoader;

public class AddAdminFragment extends Fragment {

    private EditText gsmInput;
    private List<Car> carList;
    private TextView titleView;
    private Spinner carSpinner;
    private Button saveButton;
    private Context context;
    /**
     * GSM of the car the spinner last reported. It is null until onItemSelected has run at least
     * once, and it is the number the SMS in the confirm handler is sent to.
     */
    private String selectedCarGsm;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true only for a string of length one or more, so whitespace counts as content and a
     * single space passes.
     */
    private boolean isNotEmpty(String s){
        Boolean correct = false;
        if (!s.isEmpty()){
            correct=true;
        }
        return correct;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_add_admin, container, false);
        context = getContext();
        carList = PreferenceListLoader.loadList(context, "ActiveUser", "tblCar");
        carSpinner = rootView.findViewById(R.id.listcar);
        // ArrayAdapter labels each row with Car.toString(), so that method decides what the user
        // sees in the dropdown.
        ArrayAdapter<Car> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, carList);
        carSpinner.setAdapter(adapter);
        carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getSelectedItem returns the adapter's item at the selected position, so the cast
                // to Car holds as long as the adapter is built from carList.
                Car selectedCar = (Car) parent.getSelectedItem();
                selectedCarGsm = selectedCar.getGsm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });
        Typeface tp = Typeface.createFromAsset(getContext().getAssets(), "byekan.ttf");
        titleView = rootView.findViewById(R.id.tv0);
        titleView.setTypeface(tp);
        gsmInput = rootView.findViewById(R.id.txtgsm);
        gsmInput.setTypeface(tp);


        saveButton = rootView.findViewById(R.id.btnsave);
        saveButton.setTypeface(tp);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the admin number is checked here; the target car comes from selectedCarGsm
                // when the user confirms.
                if ( isNotEmpty(gsmInput.getText().toString()))
                {
                    AlertDialog.Builder alDialog = new AlertDialog.Builder(getActivity());

                    alDialog.setTitle("ثبت مدیر");
                    alDialog.setIcon(R.drawable.logo);
                    alDialog.setMessage("آیا میخواهید مدیر ثبت کنید؟");
                    // Non-cancelable, so the dialog closes only through one of its two buttons.
                    alDialog.setCancelable(false);
                    alDialog.setPositiveButton("بله",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // The SMS body is "setno=" followed by the field's current
                                    // text, read when the user confirms rather than when save was
                                    // pressed.
                                    AppUtils.sendSmsWithStatus(context,selectedCarGsm,"setno="+gsmInput.getText());
                                    ProfileFragment profileFragment = new ProfileFragment();
                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.fragment_container, profileFragment, "findThisFragment");
                                    // The back-stack entry lets the back button return from
                                    // ProfileFragment to this form.
                                    transaction.addToBackStack(null);
                                    transaction.commit();
                                }
                            });

                    alDialog.setNegativeButton("خیر",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    final AlertDialog alertDialog = alDialog.create();
                    alertDialog.show();

                }
                else
                {
                    AppUtils.showToast(context,"اطلاعات را تکمیل نمایید",false);
                }
            }
        });
        return rootView;
    }
}
