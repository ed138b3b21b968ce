/*
 * Runs the sign-up screen. A click on signupButton calls attemptSignup, which checks the three
 * fields with validateInput and then hands the mobile number and password to registerUser.
 * registerUser sends them through ApiClient's createUser call without waiting for the answer. When
 * the server replies with a fixed success text, the credentials are saved in the "ActiveUser"
 * preferences and LoginActivity is started. Every view field is assigned in onCreate, so the other
 * methods depend on onCreate having run first.
 */
package ir.norvoro.teraker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ir.norvoro.teraker.R;
import ir.norvoro.teraker.network.ApiClient;
import ir.norvoro.teraker.model.TextResponse;
import ir.norvoro.teraker.service.AppUtils;

public class SignupActivity extends AppCompatActivity {

    /**
     * Set to the activity itself in onCreate; registerUser and its callback use it for the network
     * check, the toasts and the preferences.
     */
    private Context context;
    Button signupButton;
    TextView loginLink;

    EditText mobileInput;
    EditText passwordInput;
    EditText reEnterPasswordInput;

    /**
     * Called when validation fails; it re-enables signupButton so the user can try again.
     */
    public void showLoginFailed() {

        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();

        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("\u062e\u0637\u0627")
                .setContentText("\u0648\u0631\u0648\u062f\u06cc \u0647\u0627 \u0646\u0627\u0645\u0639\u062a\u0628\u0631\u0646\u062f")
                .show();
        signupButton.setEnabled(true);
    }

    public void attemptSignup() {

        if (!validateInput()) {
            showLoginFailed();
            return;
        }
        // Disabling the button stops a second click from starting another sign-up; registerUser
        // turns it back on at its end.
        signupButton.setEnabled(false);

        SweetAlertDialog signupDialog = new SweetAlertDialog(SignupActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        signupDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        signupDialog.setTitleText("\u0644\u0637\u0641\u0627 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f");
        signupDialog.show();

        String mobile = mobileInput.getText().toString();
        String password = passwordInput.getText().toString();

        // registerUser only enqueues the request or shows a toast, so it returns before the server
        // answers, and the progress dialog is cancelled right away.
        registerUser(mobile, password);
        signupDialog.cancel();
    }


    /**
     * Checks every field without stopping at the first failure, so each bad field shows its own
     * error while each good field has its old error cleared.
     */
    public boolean validateInput() {

        boolean valid = true;
        String mobile = mobileInput.getText().toString();
        String password = passwordInput.getText().toString();
        String reEnterPassword = reEnterPasswordInput.getText().toString();

        // Accepts an optional "+98" or "0" prefix, then "9" and nine more digits. For example,
        // "09123456789", "+989123456789" and "9123456789" all pass, while "0812345678" fails.
        if (mobile.isEmpty() || !mobile.matches("(\\+98|0)?9\\d{9}")) {
            mobileInput.setError("\u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u062e\u0648\u062f \u0631\u0627 \u0628\u0647 \u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f");
            valid = false;
        } else {
            mobileInput.setError(null);
        }

        // Rejects lengths 0 to 4, so a five-character password is accepted.
        if (password.isEmpty() || password.length() < 5) {
            passwordInput.setError("\u0628\u0627\u06cc\u062f \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 5 \u06a9\u0627\u0631\u06a9\u062a\u0631 \u0628\u0627\u0634\u062f");
            valid = false;
        } else {
            passwordInput.setError(null);
        }

        // The confirmation must equal the password exactly, case included.
        if (reEnterPassword.isEmpty() || !reEnterPassword.equals(password)) {
            reEnterPasswordInput.setError("\u06a9\u0644\u0645\u0647 \u0647\u0627\u06cc \u0639\u0628\u0648\u0631 \u0628\u0627 \u06cc\u06a9\u062f\u06cc\u06af\u0631 \u0628\u0631\u0627\u0628\u0631 \u0646\u06cc\u0633\u062a\u0646");
            valid = false;
        } else {
            reEnterPasswordInput.setError(null);
        }

        return valid;
    }


    @Override
    public void onBackPressed() {

        // Instead of finishing this activity, Back moves the whole task behind other apps, and the
        // activity stays alive.
        moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        getSupportActionBar().hide();
        context = this;
        signupButton = (Button) findViewById(R.id.btn_signup);
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSignup();
            }
        });

        loginLink = (TextView) findViewById(R.id.link_login);
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here keeps the sign-up screen out of the back stack once the user
                // switches to login.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });



        // These must be found before any click, because validateInput and attemptSignup read them.
        mobileInput = (EditText) findViewById(R.id.input_mobile);
        passwordInput = (EditText) findViewById(R.id.input_password);
        reEnterPasswordInput = (EditText) findViewById(R.id.input_reEnterPassword);

    }

    /**
     * Without a network connection only a toast is shown. Otherwise the result is handled later in
     * the Retrofit callback.
     */
    public void registerUser(String mobile, String pass){

        if (AppUtils.isNetworkAvailable(context)) {
            ApiClient service = new ApiClient();
            service.getService().createUser(mobile, pass).enqueue(new Callback<TextResponse>() {
                @Override
                public void onResponse(Call<TextResponse> call, Response<TextResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Success is recognised only when the response text exactly equals
                            // this literal; any other text is shown in a toast instead.
                            if ("ثبت نام با موفقیت انجام شد".equals(response.body().getText() .toString())){

                                // Stores User, Pass and StartUpActive under "ActiveUser". Splash
                                // reads "User" from the same file to choose between MainActivity
                                // and LoginActivity, and commit writes the values before
                                // returning.
                                SharedPreferences prefUserName = getSharedPreferences("ActiveUser", context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefUserName.edit();
                                editor.putString("User", mobile);
                                editor.putString("Pass", pass);
                                editor.putBoolean("StartUpActive", true);
                                editor.commit();


                                AppUtils.showToast(context, response.body().getText() .toString(), true);
                                // Unlike the login link, this path does not finish the sign-up
                                // activity.
                                Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
                                startActivity(intent);

                            } else
                                AppUtils.showToast(context, response.body().getText() .toString(), false);

                        }
                    } else {
                        // Reached for a non-2xx HTTP status; a 2xx response with a null body shows
                        // nothing at all.
                        new SweetAlertDialog(SignupActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("\u062e\u0637\u0627")
                                .setContentText("\u0648\u0631\u0648\u062f\u06cc \u0647\u0627 \u0646\u0627\u0645\u0639\u062a\u0628\u0631\u0646\u062f")
                                .show();
                    }
                }

                @Override
                public void onFailure(Call<TextResponse> call, Throwable t) {
                    new SweetAlertDialog(SignupActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("\u062e\u0637\u0627")
                            .setContentText("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627")
                            .show();
                }
            });
        } else {
            AppUtils.showToast(context, "\u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f.", false);
        }
        // Runs as soon as the call is enqueued, not after the response arrives.
        signupButton.setEnabled(true);
        setResult(RESULT_OK, null);
    }


}
