/*
 * Runs the sign-in form. A tap on the login button first checks that both fields are filled and
 * that a network is reachable. It then disables the button and sends the pair to
 * isUserValidWithCar without blocking the UI. Both Retrofit callbacks enable the button again.
 * Only an accepted answer writes the preferences and swaps to MainActivity. Both that path and the
 * signup link call finish(), so back never returns to this form.
 */
package ir.norvoro.teraker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ir.norvoro.teraker.R;
import ir.norvoro.teraker.model.CarListResponse;
import ir.norvoro.teraker.network.ApiClient;
import ir.norvoro.teraker.service.AppUtils;

/**
 * Logs the user in with mobile and password. When the server accepts them, the user, the
 * password and the user's cars ("tblCar") are stored in the "ActiveUser" preferences, as
 * ProfileFragment's refresh does, and MainActivity opens.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any click can happen. The Retrofit callbacks use it for their
     * toasts.
     */
    private Context context;
    Button loginButton;
    TextView signupLink;

    EditText mobileInput;
    EditText passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        mobileInput = (EditText) findViewById(R.id.input_mobile);
        passwordInput = (EditText) findViewById(R.id.input_password);

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        signupLink = (TextView) findViewById(R.id.link_signup);
        signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
                startActivity(intent);
                // Finishing here keeps only one of the two account screens on the back stack.
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * Both early returns come before any request is built, so an empty field or a missing network
     * sends nothing. AccountTest checks this.
     */
    public void attemptLogin() {

        final String mobile = mobileInput.getText().toString();
        final String password = passwordInput.getText().toString();
        if (mobile.isEmpty() || password.isEmpty()) {
            AppUtils.showToast(context, "اطلاعات را تکمیل کنید", false);
            return;
        }
        if (!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showToast(context, "اینترنت خود را بررسی نمایید.", false);
            return;
        }
        // Disabled for the duration of the call so that a second tap cannot send a duplicate
        // request.
        loginButton.setEnabled(false);

        // Retrofit's enqueue on Android delivers onResponse and onFailure on the main thread,
        // which is why the callbacks may touch the button and show toasts directly.
        new ApiClient().getService().isUserValidWithCar(mobile, password).enqueue(new Callback<CarListResponse>() {
            @Override
            public void onResponse(Call<CarListResponse> call, Response<CarListResponse> response) {
                loginButton.setEnabled(true);
                // A non-2xx status and an empty body get the same generic retry toast. Only a
                // parsed body reaches getValid and the server's own message.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getValid()) {
                        SharedPreferences prefs = getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("User", mobile);
                        editor.putString("Pass", password);
                        // Stored as a JSON array so other screens can read the list back.
                        // AccountTest reads it through PreferenceListLoader and expects two cars
                        // for its user.
                        editor.putString("tblCar", new Gson().toJson(response.body().getCars()));
                        editor.putBoolean("StartUpActive", true);
                        // commit writes synchronously, so every key is in place before the next
                        // screen starts.
                        editor.commit();

                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Removes the login form, so back from MainActivity leaves the app instead
                        // of returning here.
                        finish();
                    } else {
                        AppUtils.showToast(context, response.body().getMessage(), false);
                    }
                } else {
                    AppUtils.showToast(context, "دوباره امتحان کنید", false);
                }
            }

            @Override
            public void onFailure(Call<CarListResponse> call, Throwable t) {
                loginButton.setEnabled(true);
                AppUtils.showToast(context, "بروز خطا", false);
            }
        });
    }
}
