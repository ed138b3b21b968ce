/*
 * Shows the splash layout, then reads the saved user name from the "ActiveUser" preferences. If a
 * network is available it also starts an asynchronous version check that may show a toast. After a
 * fixed delay it opens MainActivity when a user is stored, or LoginActivity otherwise. The version
 * check and the timer run independently, so the toast can appear before or after navigation.
 */
package ir.norvoro.teraker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ir.norvoro.teraker.R;
import ir.norvoro.teraker.network.ApiClient;
import ir.norvoro.teraker.model.TextResponse;
import ir.norvoro.teraker.service.AppUtils;

public class Splash extends AppCompatActivity {

    /**
     * Delay in milliseconds before the timer picks the next screen.
     */
    private static int SPLASH_DELAY_MS = 3000; //3 sec
    private String userName;
    private Context context;

    private int currentVersion;
    private int latestVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        context = this;
        SharedPreferences prefUserName = getSharedPreferences("ActiveUser", context.MODE_PRIVATE);
        // "-1" marks that no "User" entry has been saved yet, for example before a successful
        // sign-up.
        userName = prefUserName.getString("User","-1");

        if (AppUtils.isNetworkAvailable(context)){
            // The catch covers only errors raised while building or enqueuing the call; the
            // callback runs later, outside it.
            try{
                checkAppVersion();
            } catch (Exception e) {
                Log.e("onCreateSplash",e.toString());
            }
        }else {
            AppUtils.showToast(context,"\u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f",false);
        }

        // The timer fires once after the delay, whatever the outcome of the version check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both branches finish the splash, so Back never returns to it.
                if (!userName.equals("-1")){
                    Intent intent = new Intent(Splash.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(Splash.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }, SPLASH_DELAY_MS);
    }

    private void checkAppVersion() {
        ApiClient service = new ApiClient();
        service.getService().readAndroidVersion().enqueue(new Callback<TextResponse>() {
            @Override
            public void onResponse(Call<TextResponse> call, Response<TextResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            // If this throws, currentVersion keeps its previous value, which is 0
                            // on the first run.
                            currentVersion = AppUtils.getVersionCode(context);
                        } catch (Exception e) {
                            Log.e("getrefrofitVersion", e.toString());
                        }

                        // The body text must be a decimal integer; Integer.valueOf throws
                        // NumberFormatException otherwise.
                        latestVersion = Integer.valueOf(response.body().getText());

                        // Any mismatch triggers the toast, including an installed version newer
                        // than the server's: 12 against 13 and 14 against 13 both show it.
                        if (currentVersion != latestVersion) {
                            AppUtils.showToast(context, "\u0646\u0633\u062e\u0647 \u0627\u0631\u062a\u0642\u0627 \u06cc\u0627\u0641\u062a\u0647 \u0631\u0627 \u0627\u0632 \u0633\u0627\u06cc\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u06a9\u0646\u06cc\u062f.", true);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<TextResponse> call, Throwable t) {

                // A failure is only logged; navigation still happens when the timer fires.
                Log.e("VersiononFailure", t.toString());
            }
        });
    }
}
