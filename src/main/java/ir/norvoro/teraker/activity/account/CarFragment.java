/*
 * Lets a signed-in user view, edit and delete their cars, and open the screen for adding one.
 * onCreateView reads the credentials and the cached car list from the "ActiveUser" preferences,
 * fills a spinner from that list, and copies the selected car into three inputs. The labels for
 * the device code and the SIM number turn red while those inputs fail their patterns. The edit and
 * delete buttons check the form and then send asynchronous Retrofit calls. On a valid reply the
 * returned list is written back under "tblCar" and the spinner is rebuilt from it.
 */
package ir.norvoro.teraker.activity.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ir.norvoro.teraker.R;
import ir.norvoro.teraker.model.Car;
import ir.norvoro.teraker.model.CarsResponse;
import ir.norvoro.teraker.network.ApiClient;
import ir.norvoro.teraker.network.ApiService;
import ir.norvoro.teraker.service.AppUtils;
import ir.norvoro.teraker.service.PreferenceListLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State is kept in fields because the listeners and Retrofit callbacks created in onCreateView
 * read it later. The context captured there is reused by the toasts and by the callbacks'
 * preference writes.
 */
public class CarFragment extends Fragment {
    private TextView label0,label1,label2,label3,label4;
    private EditText carNameInput,imeiInput,gsmInput;
    private Spinner carSpinner;
    private Button addButton,editButton,deleteButton;
    private Context context;
    private List<Car> cars;
    /**
     * Id of the car the spinner last reported. It is null until onItemSelected first fires, and it
     * is the car editCar and deleteCar act on.
     */
    private String selectedCarId;
    private String user,pass;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        final SharedPreferences prfs =getActivity().getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
        // A missing key yields "-1" rather than null, so the isEmpty checks on user in the button
        // handlers cannot throw, and a missing user still passes them.
        user=prfs.getString("User", "-1");
        pass=prfs.getString("Pass","-1");

        context=getContext();
        // One typeface loaded from the app's assets is applied to each label, input and button
        // below.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "byekan.ttf");
        View v = inflater.inflate(R.layout.fragment_list_car, container, false);
        label0 = (TextView) v.findViewById(R.id.tv0);
        label0.setTypeface(tf);
        label1 = (TextView) v.findViewById(R.id.tv1);
        label1.setTypeface(tf);
        label2 = (TextView) v.findViewById(R.id.tv2);
        label2.setTypeface(tf);
        label3 = (TextView) v.findViewById(R.id.tv3);
        label3.setTypeface(tf);
        label4 = (TextView) v.findViewById(R.id.tv4);
        label4.setTypeface(tf);

        carNameInput = (EditText)v.findViewById(R.id.CarName);
        carNameInput.setTypeface(tf);
        imeiInput = (EditText) v.findViewById(R.id.Imei);
        imeiInput.setTypeface(tf);
        imeiInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // the device code must be 10 or 15 digits
                Pattern p = Pattern.compile("^(\\d{10}|\\d{15})$");
                // Because the pattern is anchored at both ends, find acts as a full match: 15
                // digits turn label3 white, while 12 digits or any letter turn it red.
                Matcher m = p.matcher(editable.toString());
                // The color is only a hint. The edit button runs its own checks through AppUtils,
                // so a red label blocks nothing by itself.
                if (!m.find()) {
                    label3.setTextColor(getResources().getColor(R.color.red)) ;
                }
                else {
                    label3.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        gsmInput = (EditText) v.findViewById(R.id.Gsm);
        gsmInput.setTypeface(tf);
        gsmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // SIM number must look like a mobile number starting with 09
                Pattern p = Pattern.compile("^09[0|1|2|3|4|5|6|7|8|9][0-9]{8}$");
                // For example, 09121234567 is "09", one more character, then eight digits, so
                // label4 turns white; 0912123456 has only seven digits after that and turns it
                // red.
                Matcher m = p.matcher(editable.toString());
                if (!m.find()) {
                    label4.setTextColor(getResources().getColor(R.color.red));
                }
                else {
                    label4.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        // This is the same key that editCar and deleteCar overwrite, so reloading it always shows
        // the latest list the server returned.
        cars = PreferenceListLoader.loadList(context,"ActiveUser","tblCar");
        carSpinner = (Spinner)v.findViewById(R.id.listcar);
        // ArrayAdapter shows each Car through its toString. Because the cached list is reloaded
        // here, returning from the add screen through the back stack rebuilds the spinner.
        ArrayAdapter<Car> carAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, cars);
        carSpinner.setAdapter(carAdapter);
        carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // Setting the three inputs also fires the two watchers above, so the labels recolor
               // for the loaded car's values.
               Car car =((Car)parent.getSelectedItem());

                selectedCarId=car.getId();
                carNameInput.setText(car.getName());
                imeiInput.setText(car.getImei());
                gsmInput.setText(car.getGsm());
            }
            // An empty adapter reports nothing selected. selectedCarId and the inputs then keep
            // their previous values.
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        addButton = (Button) v.findViewById(R.id.add);
        addButton.setTypeface(tf);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen replaces this fragment inside fragment_container and goes on the
                // back stack, so Back returns here and onCreateView runs again.
                CreateCarFragment secondFragment = new CreateCarFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, secondFragment, "findThisFragment");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        editButton = (Button) v.findViewById(R.id.btnedit);
        editButton.setTypeface(tf);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure is shown: a blank field or no
                // selected car first, then the device code, then the SIM number.
                if (!user.isEmpty() && selectedCarId != null &&
                        !carNameInput.getText().toString().isEmpty() &&
                        !imeiInput.getText().toString().isEmpty() &&
                        !gsmInput.getText().toString().isEmpty()) {
                    if (AppUtils.isValidNationalId(imeiInput.getText().toString())) {
                        if(AppUtils.isValidMobileNumber(gsmInput.getText().toString()))
                        editCar(user,pass,selectedCarId,carNameInput.getText().toString(),imeiInput.getText().toString(),gsmInput.getText().toString());
                        else
                            AppUtils.showToast(context, "شماره سیمکارت صحیح نیست", false);
                    }else
                        AppUtils.showToast(context, "کد دستگاه صحیح نیست",false);
                } else
                    AppUtils.showToast(context, "اطلاعات را تکمیل کنید",false);
            }
        });

        deleteButton = (Button) v.findViewById(R.id.btndel);
        deleteButton.setTypeface(tf);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty user name the tap does nothing and shows no toast. Otherwise a car
                // must have been selected before deleteCar is called.
                if (!user.isEmpty()) {
                    if(selectedCarId!=""&&selectedCarId!=null) {
                        deleteCar(user,pass,selectedCarId);
                    }
                    else{
                        AppUtils.showToast(context, "خودرو ایی را انتخاب کنید",false);
                    }
                }
            }
        });
        return v;
    }

    /**
     * Retrofit runs the callback later on the main thread, which is why it can update the spinner
     * directly. The strings sent are the ones read when the button was tapped.
     */
    private void editCar(String user,String pass,String carId,String carName,String imei,String gsm) {
        ApiClient apiClient = new ApiClient();
        ApiService apiService = apiClient.getService();
        // The service call takes imei before carName, unlike this method's own parameter order.
        // Keep the two aligned with ApiService.editCar when changing either.
        Call<CarsResponse> resultCall= apiService.editCar(user,pass,carId,imei,carName,gsm);
        resultCall.enqueue(new  Callback<CarsResponse>() {
            @Override
            public void onResponse(Call<CarsResponse> call, Response<CarsResponse> response) {
                // A rejected reply shows the server's message, and the stored list stays as it
                // was. A failed or empty reply shows that nothing was done.
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        if (response.body().getValid()) {

                            SharedPreferences prefs = context.getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            Gson gson = new Gson();
                            // The list the server returns becomes the new cache; the local edit is
                            // never written to it directly.
                            String carsJson = gson.toJson(response.body().getCars());
                            prefsEditor.putString("tblCar",carsJson);
                            // commit writes synchronously, so the stored JSON is in place before
                            // loadList reads it back below.
                            prefsEditor.commit();

                            cars = PreferenceListLoader.loadList(context,"ActiveUser","tblCar");
                            ArrayAdapter<Car> carAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, cars);
                            // A new adapter resets the spinner's selection to the new list, so the
                            // form is refilled from the server's data rather than from what was
                            // typed.
                            carSpinner.setAdapter(carAdapter);
                            AppUtils.showToast(context, response.body().getMessage(),false);
                        }else
                            AppUtils.showToast(context, response.body().getMessage(),false);
                    }
                    else
                        AppUtils.showToast(context, "انجام نشد",true);
                } else AppUtils.showToast(context, "انجام نشد",true);
            }
            @Override
            public void onFailure(Call<CarsResponse> call, Throwable t) {
                // Reached on network errors or when the reply cannot be turned into a
                // CarsResponse. The stored list and the spinner stay unchanged.
                AppUtils.showToast(context, "بروز خطا",false);

            }
        });
    }

    /**
     * On success, the flow matches editCar: the
     * returned list replaces the cache, and the spinner is rebuilt from it.
     */
    private void deleteCar(String user, String pass, String carId) {
        // The request has the same shape as the one in editCar but sends only the credentials and
        // the car id.
        ApiClient apiClient = new ApiClient();
        ApiService apiService = apiClient.getService();
        Call<CarsResponse> resultCall= apiService.deleteCar(user,pass,carId);
        resultCall.enqueue(new  Callback<CarsResponse>() {
            @Override
            public void onResponse(Call<CarsResponse> call, Response<CarsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        if (response.body().getValid()) {
                            SharedPreferences prefs = context.getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            Gson gson = new Gson();
                            String carsJson = gson.toJson(response.body().getCars());
                            prefsEditor.putString("tblCar",carsJson);
                            prefsEditor.commit();

                            // The spinner is rebuilt from what was just stored, so it and the
                            // "tblCar" cache hold the same list.
                            cars = PreferenceListLoader.loadList(context,"ActiveUser","tblCar");
                            ArrayAdapter<Car> carAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, cars);
                            carSpinner.setAdapter(carAdapter);

                            AppUtils.showToast(context, response.body().getMessage(),false);
                        }else
                            AppUtils.showToast(context, response.body().getMessage(),false);
                    }
                    else
                        AppUtils.showToast(context, "انجام نشد",true);
                } else AppUtils.showToast(context, "انجام نشد",true);
            }
            @Override
            public void onFailure(Call<CarsResponse> call, Throwable t) {
                // As in editCar, a transport failure changes neither the cache nor the spinner.
                AppUtils.showToast(context, "بروز خطا",false);

            }
        });
    }

}
