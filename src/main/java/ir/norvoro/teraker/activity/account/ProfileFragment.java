/*
 * Handles the account screen's buttons and refreshes the stored login. Three buttons swap
 * ChangePasswordFragment, AddAdminFragment or CarFragment into fragment_container, one opens
 * LoginActivity, and refresh sends the stored user name and password to the server again. A valid
 * answer rewrites the "ActiveUser" preferences, including the car list as JSON under tblCar, which
 * MapFragment reads to decide whether to poll. An invalid answer clears the credentials and
 * returns to LoginActivity.
 */
package ir.norvoro.teraker.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;

import retrofit2.Response;

import ir.norvoro.teraker.activity.LoginActivity;
import ir.norvoro.teraker.model.CarListResponse;
import ir.norvoro.teraker.network.ApiClient;
import ir.norvoro.teraker.service.AppUtils;

public class ProfileFragment extends Fragment {

    private Button loginButton;
    private Button refreshButton;
    private Button dataButton;
    private Button adminButton;
    private Button passButton;
    /**
     * Captured in onCreateView for the asynchronous callbacks in login, which cast it to an
     * Activity when sending the user back to the login screen.
     */
    private Context context;
    /**
     * Read from preferences again on every refresh click, not once at creation, so values stored
     * elsewhere since then are used.
     */
    private String userName, password;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // One typeface loaded from assets and shared by all five buttons.
        Typeface byekan = Typeface.createFromAsset(getContext().getAssets(), "byekan.ttf");
        context = getContext();

        View view = inflater.inflate(ir.norvoro.teraker.R.layout.fragment_profile, container, false);



        passButton = (Button) view.findViewById(ir.norvoro.teraker.R.id.SubUserPass);
        passButton.setTypeface(byekan);
        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Each navigation button replaces the container's content with a new fragment
                // under the tag "findThisFragment" and adds the step to the back stack, so Back
                // returns to this screen.
                transaction.replace(ir.norvoro.teraker.R.id.fragment_container, changePasswordFragment, "findThisFragment");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        loginButton = (Button) view.findViewById(ir.norvoro.teraker.R.id.SubLogin);
        loginButton.setTypeface(byekan);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences prfs;
                prfs = getContext().getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prfs.edit();
                // Only StartUpActive is turned off. The stored user name, password and car list
                // stay, and this activity is not finished. FLAG_ACTIVITY_SINGLE_TOP reuses
                // LoginActivity only if it is already at the top of the task.
                editor.putBoolean("StartUpActive", false);
                editor.commit();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            }
        });

        adminButton = (Button) view.findViewById(ir.norvoro.teraker.R.id.SubAdmin);
        adminButton.setTypeface(byekan);
        adminButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AddAdminFragment adminFragment = new AddAdminFragment();

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(ir.norvoro.teraker.R.id.fragment_container, adminFragment, "findThisFragment");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        refreshButton = (Button) view.findViewById(ir.norvoro.teraker.R.id.refreshcar);
        refreshButton.setTypeface(byekan);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "-1" defaults match the sentinel written when credentials are cleared.
                SharedPreferences prefs = getContext().getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
                userName = prefs.getString("User", "-1");
                password = prefs.getString("Pass", "-1");
                login(userName, password);
            }
        });

        dataButton = (Button) view.findViewById(ir.norvoro.teraker.R.id.btndata);
        dataButton.setTypeface(byekan);
        dataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CarFragment carFragment = new CarFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(ir.norvoro.teraker.R.id.fragment_container, carFragment, "findThisFragment");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        return view;
    }

    /**
     * Asks the server whether the credentials are valid and which cars belong to them. The
     * callbacks run asynchronously, and both the valid and invalid outcomes rewrite the shared
     * "ActiveUser" preferences.
     */
    private void login(final String username, final String password) {
        Log.e("test", username);

        new ApiClient().getService().isUserValidWithCar(username, password).enqueue(new retrofit2.Callback<CarListResponse>() {
            @Override
            public void onResponse(retrofit2.Call<CarListResponse> call, Response<CarListResponse> response) {
                // An unsuccessful HTTP status or a missing body only shows a retry message and
                // leaves the stored values as they are.
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body() != null && response.body().getValid()) {

                        SharedPreferences prfs = context.getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prfs.edit();

                        // The car list is stored as Gson JSON text so it fits in a single
                        // preference string for the map screen to load.
                        final Gson gson = new Gson();
                        String json = gson.toJson(response.body().getCars());
                        editor.putString("User", username);
                        editor.putString("Pass", password);
                        editor.putString("tblCar", json);
                        editor.putBoolean("StartUpActive", true);
                        editor.commit();
                        AppUtils.showToast(context, "لیست خودرو ها بروز رسانی شد", true);

                    } else {

                        // On a rejected login the credentials become "-1" and tblCar an empty
                        // string, while StartUpActive is set to true. The server's message from
                        // the same body is shown after LoginActivity starts.
                        SharedPreferences prfs = context.getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prfs.edit();

                        editor.putString("User", "-1");
                        editor.putString("Pass", "-1");
                        editor.putString("tblCar", "");
                        editor.putBoolean("StartUpActive", true);
                        editor.commit();
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);

                        ((Activity) context).finish();

                        AppUtils.showToast(context, response.body().getMessage().toString() + " اطلاعات رو درست وارد نمایید : ", false);
                    }
                } else {
                    AppUtils.showToast(context, "دوباره امتحان کنید", false);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CarListResponse> call, Throwable t) {
                // Network failures only show a message with the throwable's cause appended, and
                // nothing stored changes.
                AppUtils.showToast(context, "بروز خطا" + t.getCause(), false);
            }
        });
    }
}
