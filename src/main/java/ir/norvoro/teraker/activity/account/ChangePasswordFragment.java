/*
 * Changes the signed-in user's password on the server. The save handler checks that all three
 * fields are filled and that the new password matches its repeat, then reads the username from the
 * "ActiveUser" preferences. It passes these to checkAndSubmit, which checks connectivity and
 * emptiness before sendPasswordChange makes the asynchronous call. Only a successful response
 * updates the stored "Pass" value, so the preferences keep the old password whenever the request
 * fails.
 */
package ir.norvoro.teraker.activity.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ir.norvoro.teraker.R;
import ir.norvoro.teraker.model.ChangeResponse;
import ir.norvoro.teraker.network.ApiClient;
import ir.norvoro.teraker.service.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment {

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText repeatPasswordInput;
    private TextView titleView;
    private Button saveButton;
    private String username;
    private String password;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The network check runs first, so an offline device sees only the connectivity toast even
     * when a field is empty. The username comes from preferences and may be the "-1" default,
     * which is non-empty and passes this check.
     */
    private void checkAndSubmit(String username, String oldPassword, String newPassword) {
        if (!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showToast(context, "اینترنت خود را بررسی نمایید.", false);
            return;
        }

        if (!username.isEmpty() && !oldPassword.isEmpty() && !newPassword.isEmpty()) {
            sendPasswordChange(username, oldPassword, newPassword);
        } else {
            AppUtils.showToast(context, "اطلاعات نمی توانند خالی باشند", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {


        View rootView = inflater.inflate(R.layout.fragment_changepass, container, false);

        context = getContext();

        Typeface tp = Typeface.createFromAsset(getContext().getAssets(), "byekan.ttf");

        titleView = rootView.findViewById(R.id.tv0);
        titleView.setTypeface(tp);
        oldPasswordInput = rootView.findViewById(R.id.txtoldpass);
        oldPasswordInput.setTypeface(tp);
        newPasswordInput = rootView.findViewById(R.id.txtnewpass);
        newPasswordInput.setTypeface(tp);
        repeatPasswordInput = rootView.findViewById(R.id.txtrnewpass);
        repeatPasswordInput.setTypeface(tp);

        saveButton = rootView.findViewById(R.id.btnsave);
        saveButton.setTypeface(tp);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // length()>0 is taken on the Editable directly, so whitespace-only input counts as
                // filled.
                if ( oldPasswordInput.getText().length()>0
                        && newPasswordInput.getText().length()>0
                        && repeatPasswordInput.getText().length()>0 )
                {

                    // Read at click time rather than at view creation, so the username stored at
                    // the moment of saving is the one sent.
                    SharedPreferences sharedPrefActiveUser =getContext().getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);

                    username = sharedPrefActiveUser.getString("User", "-1");
                    password = sharedPrefActiveUser.getString("Pass", "-1");
                    // Exact, case-sensitive comparison of the two new-password fields; only the
                    // first one is sent to the server.
                    if (newPasswordInput.getText().toString().equals(repeatPasswordInput.getText().toString()))
                    {
                        checkAndSubmit(username,oldPasswordInput.getText().toString(),newPasswordInput.getText().toString());
                    }
                    else
                    {
                        AppUtils.showToast(context,"کلمه های عبور جدید یکسان نیستن",false);
                    }
                }
                else
                {
                    AppUtils.showToast(context,"تمامی اطلاعات را پر کنید",false);
                }
            }
        });
        return rootView;
    }

    private void sendPasswordChange(String username, String oldPassword, String newPassword ){
        Call<ChangeResponse> call = new ApiClient().getService().changePassword(username,oldPassword,newPassword);
        call.enqueue(new Callback<ChangeResponse>() {
            @Override
            public void onResponse(Call<ChangeResponse> call, Response<ChangeResponse> response) {

                // A non-2xx response shows no toast and leaves the stored password unchanged.
                if (response.isSuccessful()) {
                    ChangeResponse changeResponse = response.body();
                    SharedPreferences sharedPrefActiveUser =context.getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPrefActiveUser.edit();
                    // Keeps the cached password in step with the server, so screens that later
                    // read "Pass", such as CreateCarFragment, send the new one. commit writes
                    // synchronously on the main thread.
                    editor.putString("Pass", newPassword);
                    editor.commit();
                    AppUtils.showToast(context,changeResponse.getMessage(),false);
                }
            }

            @Override
            public void onFailure(Call<ChangeResponse> call, Throwable t) {
                // Log error here since request failed
                Log.e("onFailure", t.toString());
                AppUtils.showToast(context,"بروز خطا دوباره امتحان کنید",false);
            }
        });
    }
}
