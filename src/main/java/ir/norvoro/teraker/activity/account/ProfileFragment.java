package ir.norvoro.teraker.activity.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.q;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import e.r;

import ir.norvoro.teraker.activity.LoginActivity;
import ir.norvoro.teraker.model.CarListResponse;
import ir.norvoro.teraker.network.ApiClient;
import ir.norvoro.teraker.service.AppUtils;

public class ProfileFragment extends android.support.v4.app.g {

    private Button loginButton;
    private Button refreshButton;
    private Button dataButton;
    private Button adminButton;
    private Button passButton;
    private Context context;
    private String userName, password;
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        Typeface byekan = Typeface.createFromAsset(i().getAssets(), "byekan.ttf");
        context = i();

        View view = inflater.inflate(ir.norvoro.teraker.R.layout.fragment_profile, container, false);



        passButton = (Button) view.findViewById(ir.norvoro.teraker.R.id.SubUserPass);
        passButton.setTypeface(byekan);
        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                q transaction = b().getSupportFragmentManager().a();
                transaction.a(ir.norvoro.teraker.R.id.fragment_container, changePasswordFragment, "findThisFragment");
                transaction.a((String) null);
                transaction.a();
            }
        });

        loginButton = (Button) view.findViewById(ir.norvoro.teraker.R.id.SubLogin);
        loginButton.setTypeface(byekan);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences prfs;
                prfs = i().getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prfs.edit();
                editor.putBoolean("StartUpActive", false);
                editor.commit();
                Intent intent = new Intent(b(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                a(intent);

            }
        });

        adminButton = (Button) view.findViewById(ir.norvoro.teraker.R.id.SubAdmin);
        adminButton.setTypeface(byekan);
        adminButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AddAdminFragment adminFragment = new AddAdminFragment();

                q transaction = b().getSupportFragmentManager().a();
                transaction.a(ir.norvoro.teraker.R.id.fragment_container, adminFragment, "findThisFragment");
                transaction.a((String) null);
                transaction.a();
            }
        });

        refreshButton = (Button) view.findViewById(ir.norvoro.teraker.R.id.refreshcar);
        refreshButton.setTypeface(byekan);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences prefs = i().getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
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
                q transaction = b().getSupportFragmentManager().a();
                transaction.a(ir.norvoro.teraker.R.id.fragment_container, carFragment, "findThisFragment");
                transaction.a((String) null);
                transaction.a();
            }
        });

        return view;
    }

    private void login(final String username, final String password) {
        Log.e("test", username);

        new ApiClient().getService().getCarList(username, password).a(new e.d_2<CarListResponse>() {
            @Override
            public void a(e.b_2<CarListResponse> call, r<CarListResponse> response) {
                if (response.c()) {

                    if (response.a() != null && response.a().getValid().toString().equals("true")) {

                        SharedPreferences prfs = b().getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prfs.edit();

                        final b.a.b.f gson = new b.a.b.f();
                        String json = gson.a(response.a().getCars());
                        editor.putString("User", username);
                        editor.putString("Pass", password);
                        editor.putString("tblCar", json);
                        editor.putBoolean("StartUpActive", true);
                        editor.commit();
                        AppUtils.showToast(context, "لیست خودرو ها بروز رسانی شد", true);

                    } else {

                        SharedPreferences prfs = b().getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prfs.edit();

                        editor.putString("User", "-1");
                        editor.putString("Pass", "-1");
                        editor.putString("tblCar", "");
                        editor.putBoolean("StartUpActive", true);
                        editor.commit();
                        Intent intent = new Intent(b(), LoginActivity.class);
                        ProfileFragment.this.a(intent);

                        b().finish();

                        AppUtils.showToast(context, response.a().getMessage().toString() + " اطلاعات رو درست وارد نمایید : ", false);
                    }
                } else {
                    AppUtils.showToast(context, "دوباره امتحان کنید", false);
                }
            }

            @Override
            public void a(e.b_2<CarListResponse> call, Throwable t) {
                AppUtils.showToast(context, "بروز خطا" + t.getCause(), false);
            }
        });
    }
}
