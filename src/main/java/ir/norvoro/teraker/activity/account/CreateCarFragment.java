/*
 * Registers a new car, with a name, device code and SIM number, for the signed-in user. On
 * creation it reads the user and password from the "ActiveUser" preferences and opens
 * LoginActivity if no user is stored. Text watchers recolour the device-code and SIM labels as the
 * user types. The save button runs separate AppUtils checks before registerCar calls the server. A
 * valid reply replaces the cached "tblCar" list that AddAdminFragment loads its spinner from, and
 * both Cancel and a successful save swap in CarFragment.
 */
package ir.norvoro.teraker.activity.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import ir.norvoro.teraker.R;
import ir.norvoro.teraker.activity.LoginActivity;
import ir.norvoro.teraker.model.CarsResponse;
import ir.norvoro.teraker.network.ApiClient;
import ir.norvoro.teraker.service.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateCarFragment  extends Fragment {

    private EditText carNameInput;
    private EditText imeiInput;
    private EditText gsmInput;
    private TextView titleView;
    private TextView subtitleView;
    private TextView imeiLabel;
    private TextView gsmLabel;
    private Button saveButton;
    private Button cancelButton;
    Context context;
    /**
     * Both values are loaded once in onCreateView; "-1" is the default when the key is missing.
     */
    private String username;
    private String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_cerate_car, container, false);
        context = getContext();

        final SharedPreferences sharedPrefActiveUser = getActivity().getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);


        username = sharedPrefActiveUser.getString("User", "-1");
        password = sharedPrefActiveUser.getString("Pass", "-1");
        // A missing login shows up as the "-1" default. The activity is finished, but this method
        // still goes on to build and return the view.
        if (username.equals("-1"))
        {
            Intent intent1 = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent1);
            getActivity().finish();

        }

        Typeface tp = Typeface.createFromAsset(getContext().getAssets(), "byekan.ttf");

        titleView = rootView.findViewById(R.id.tv0);
        titleView.setTypeface(tp);
        subtitleView = rootView.findViewById(R.id.tv1);
        subtitleView.setTypeface(tp);
        imeiLabel = rootView.findViewById(R.id.tv2);
        imeiLabel.setTypeface(tp);
        gsmLabel = rootView.findViewById(R.id.tv3);
        gsmLabel.setTypeface(tp);
        carNameInput = rootView.findViewById(R.id.CarName);
        carNameInput.setTypeface(tp);
        imeiInput = rootView.findViewById(R.id.Imei);
        imeiInput.setTypeface(tp);
        imeiInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Accepts exactly 10 or exactly 15 digits: a 15-digit code turns the label white
                // and a 14-digit one turns it red. Because the pattern is anchored at both ends,
                // find() behaves like a full match.
                String imeiPattern0 = "^(\\d{10}|\\d{15})$";

                // Compiled on every change to the text. The colour is only a hint and does not
                // block saving.
                Pattern pat = Pattern.compile(imeiPattern0);
                Matcher m = pat.matcher(s.toString());
                if (m.find()) {
                    imeiLabel.setTextColor(getResources().getColor(R.color.white));
                }
                else
                {
                    imeiLabel.setTextColor(getResources().getColor(R.color.red));
                }
            }
        });
        gsmInput = rootView.findViewById(R.id.Gsm);
        gsmInput.setTypeface(tp);
        gsmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matches 11 characters, "09" followed by one character from the class and then
                // eight digits. For example, 09121234567 passes and the 10-character 0912123456
                // fails.
                String gsmPattern = "^09[0|1|2|3|4|5|6|7|8|9][0-9]{8}$";

                Pattern pat = Pattern.compile(gsmPattern);
                Matcher m = pat.matcher(s.toString());
                if (m.find()) {
                    gsmLabel.setTextColor(getResources().getColor(R.color.white));
                }
                else
                {
                    gsmLabel.setTextColor(getResources().getColor(R.color.red));
                }
            }
        });
        saveButton = rootView.findViewById(R.id.btnSave);
        saveButton.setTypeface(tp);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order empty fields, device code, then SIM number, and only
                // the first failure is reported as a toast.
                if ( !username.isEmpty()
                        && !carNameInput.getText().toString().isEmpty()
                        && !imeiInput.getText().toString().isEmpty()
                        && !gsmInput.getText().toString().isEmpty() )
                {
                    // The save decision rests on these AppUtils checks, not on the label colours
                    // set by the watchers.
                    if (AppUtils.isValidNationalId(imeiInput.getText().toString())) {
                        if (AppUtils.isValidMobileNumber(gsmInput.getText().toString())) {

                            registerCar(username,password,carNameInput.getText().toString(),imeiInput.getText().toString(),gsmInput.getText().toString());

                        }
                        else
                        {
                            AppUtils.showToast(context,"شماره سیمکارت صحیح نیست",false);
                        }
                    }
                    else {
                        AppUtils.showToast(context,"کد دستگاه صحیح نیست",false);
                    }
                }
                else {
                    AppUtils.showToast(context,"اطلاعات را تکمیل کنید",false);
                }
            }
        });



        cancelButton = rootView.findViewById(R.id.btnCancel);
        cancelButton.setTypeface(tp);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds a back-stack entry, so pressing back in CarFragment returns to this form.
                CarFragment carFragment = new CarFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, carFragment, "findThisFragment");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        return rootView;
    }

    private void registerCar(String username,String password ,String carname ,String imei, String gsm)
    {
        // The service takes imei before carname, the reverse of this method's parameter order, so
        // keep that order when editing either signature.
        Call<CarsResponse> call = new ApiClient().getService().createCar(username, password , imei , carname , gsm);
        call.enqueue(new Callback<CarsResponse>() {
            @Override
            public void onResponse(Call<CarsResponse> call, Response<CarsResponse> response) {
                CarsResponse carsResponse;
                // Logs the HTTP status for every response, whether it succeeded or not.
                Log.e("sitkoresponseNumber", "Number :" + response.code());
                if (response.isSuccessful()) {
                    if (response.body() != null)
                    {
                        carsResponse = response.body();
                        // getValid carries the server's verdict, so a 2xx reply can still reject
                        // the car; in that case only its message is shown.
                        if (carsResponse.getValid()){
                            SharedPreferences sharedPrefActiveUser = context.getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPrefActiveUser.edit();
                            // Stores the reply's full car list as JSON, replacing the old list
                            // rather than adding to it. AddAdminFragment reads this entry back to
                            // fill its spinner.
                            editor.putString("tblCar", new Gson().toJson(carsResponse.getCars()));
                            editor.commit();
                            // Shown before the isAdded check, so the user still gets the server's
                            // message after leaving this screen.
                            AppUtils.showToast(context,carsResponse.getMessage(),false);
                            if (!isAdded()) return; // the user has left this screen: stay where they are

                            CarFragment carFragment = new CarFragment();
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragment_container, carFragment, "findThisFragment");
                            transaction.addToBackStack(null);

                            // Commit the transaction
                            transaction.commit();
                        }
                        else {
                            AppUtils.showToast(context,carsResponse.getMessage(),false);
                        }
                    } else {
                        // An empty body and a non-2xx status both show the same toast, with the
                        // flag set to true.
                        AppUtils.showToast(context,"انجام نشد",true);
                    }
                } else AppUtils.showToast(context,"انجام نشد",true);
            }

            @Override
            public void onFailure(Call<CarsResponse> call, Throwable t) {
                // Log error here since request failed
                Log.e("isNotSuccessful", t.toString());
                AppUtils.showToast(context,"بروز خطا",false);

            }
        });
    }


}
