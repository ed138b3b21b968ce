/*
 * Shows the user's cars on a map and keeps their positions current by polling the server.
 * onCreateView reads the stored user name and password and sets up the map view. Once the map is
 * ready, it either starts a timer that calls loadCars every 15 seconds or, when offline, places
 * one fixed marker and moves to defaultCamera. Each poll checks the first record for an error
 * code, then draws one marker per record through addCarMarker, and the info window adapter splits
 * each marker's ']'-joined string back into lines. The map object, timer and camera flag are
 * shared between these callbacks, and onDestroyView stops the timer.
 */
package ir.norvoro.teraker.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import retrofit2.Response;

import ir.norvoro.teraker.activity.LoginActivity;
import ir.norvoro.teraker.model.Car;
import ir.norvoro.teraker.model.CarRecord;
import ir.norvoro.teraker.network.ApiClient;
import ir.norvoro.teraker.service.AppUtils;
import ir.norvoro.teraker.service.PolylinePatterns;
import ir.norvoro.teraker.service.PreferenceListLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MapFragment extends Fragment {

    /**
     * Starting view used only when there is no network. Its coordinates match the offline marker,
     * and its 12.5f, 0 and 25 values are the same ones loadCars uses for the first car it focuses
     * on.
     */
    private static final CameraPosition defaultCamera
            = new CameraPosition.a_2().a(new LatLng(36.0, 53.0))
            .c(12.5f)
            .a(0)
            .b(25)
            .a();
    private MapView mapView;
    /**
     * Null until the map-ready callback in onCreateView assigns it. The floating buttons check for
     * null, and the polling timer is created only after the assignment, so loadCars uses it
     * without a check.
     */
    private com.google.android.gms.maps.c_2 googleMap;
    private Context context;
    /**
     * Kept across addCarMarker calls, so an imgIcon other than exactly Red, Yellow or Blue reuses
     * the previous marker's icon, or null on the first call.
     */
    private com.google.android.gms.maps.model.a_2 markerIcon;
    /**
     * Built once, from the first record of the first response that has positions to draw.
     */
    private CameraPosition cameraPosition;
    /**
     * Loaded from the stored car list only to decide whether polling starts; the markers
     * themselves always come from the latest server response.
     */
    List<Car> cars;
    /**
     * Turns true after the first response moves the camera, so later polls redraw the markers but
     * leave the view where the user put it.
     */
    private boolean cameraFocused = false;

    FloatingActionMenu fabMenu;
    FloatingActionButton fabOne, fabTwo, fabThree, fabFour;
    /**
     * Read from preferences in onCreateView, with "-1" as the default, and sent unchanged on every
     * poll.
     */
    private String userName, password;
    /**
     * Created only when the map is ready, the network is up and the stored car list is non-empty.
     * Otherwise it stays null, which is why onDestroyView checks it.
     */
    private Timer timer;

    /**
     * Called when the server reports the account can no longer be used. It overwrites the stored
     * credentials and car list with "-1", turns StartUpActive off, then opens LoginActivity and
     * finishes the host. commit writes synchronously, so the login screen reads the cleared
     * values. The cast assumes the fragment's context is an Activity.
     */
    private void logout() {

                SharedPreferences prfs = context.getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prfs.edit();
                editor.putString("User", "-1");
                editor.putString("Pass", "-1");
                editor.putString("tblCar","-1");
                editor.putBoolean("StartUpActive", false);
                editor.commit();
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                ((Activity) context).finish();

    }

    /**
     * The lifecycle callbacks here each make one call on mapView after the superclass call, which
     * ties the map view's calls to the fragment's own lifecycle.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
               mapView.a();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // polling lives as long as the map on screen; the next map view starts its own timer
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

               mapView.c();
    }

    @Override
    public void onResume() {
        super.onResume();

               mapView.d();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

               mapView.b();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept so the asynchronous callbacks and logout can use it after this method returns;
        // logout casts it to an Activity.
        context = getContext();

        // These defaults are the same "-1" sentinel that logout writes.
        SharedPreferences prefs = getContext().getSharedPreferences("ActiveUser", Context.MODE_PRIVATE);
        userName = prefs.getString("User", "-1");
        password = prefs.getString("Pass", "-1");
        View view = inflater.inflate(ir.norvoro.teraker.R.layout.fragment_map, container, false);

        mapView = (MapView) view.findViewById(ir.norvoro.teraker.R.id.mapView);
        // The saved state reaches the map view before any other call on it.
        mapView.a(savedInstanceState);

        mapView.d();

        // A failure to initialize the maps library is only printed, and setup carries on.
        try {
            com.google.android.gms.maps.MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without Play services no map-ready callback is registered. googleMap then stays null, no
        // timer starts, and the floating buttons leave the map alone.
        if (PolylinePatterns.isPlayServicesAvailable(getActivity())) {
            mapView.a(new com.google.android.gms.maps.e_2() {

                @Override
                public void a(com.google.android.gms.maps.c_2 mGoogleMap) {

                    googleMap = mGoogleMap;

                    // Exceptions from these three setup calls are swallowed, so the network check
                    // and the info window setup still run.
                    try {
                        googleMap.a(3);
                        googleMap.d().a(true);
                        googleMap.a(true);

                    } catch (Exception ex) {

                    }
                    // Network availability is checked only once, when the map becomes ready. If
                    // the network is down at that moment, polling never starts for this view, even
                    // after the connection returns.
                    if (AppUtils.isNetworkAvailable(context)) {
                        cars = PreferenceListLoader.loadList(context, "ActiveUser", "tblCar");

                        if (cars != null && !cars.isEmpty()) {
                            try {
                                // With a delay of 0 and a period of 15000 ms, the first poll runs
                                // at once and then repeats every 15 seconds on the timer's own
                                // thread until onDestroyView cancels it.
                                timer = new Timer();
                                timer.scheduleAtFixedRate(new TimerTask() {
                                    @Override
                                    public void run() {
                                        loadCars(userName, password);
                                    }
                                }, 0, 15000);

                            } catch (Exception err) {
                                // A failure to schedule is only logged, and the map then shows no
                                // cars.
                                Log.e("mapFragment", err.toString());
                            }
                        } else AppUtils.showToast(context,"خودرویی ایجاد نشده",false);
                    } else {
                        AppUtils.showToast(context, "اتصال اینترنت را بررسی کنید", false);

                        // Offline fallback: places one marker whose string is empty, so the info
                        // window shows its fixed text, then calls moveCamera with defaultCamera
                        // and animate true.
                        LatLng location = new LatLng(36.0, 53.0);
                        googleMap.a(new com.google.android.gms.maps.model.i()
                                .a(com.google.android.gms.maps.model.b_2.a(ir.norvoro.teraker.R.drawable.logo))
                                .a(location)
                                .a("")
                                .b("گروه آلفا"));

                        googleMap.a(com.google.android.gms.maps.b_2.a(location));
                        moveCamera(com.google.android.gms.maps.b_2.a(defaultCamera), true, null);

                    }

                    // One info window adapter serves every marker on the map. Only the second
                    // method builds a view; the first always returns null.
                    googleMap.a(new com.google.android.gms.maps.c_2.b_2() {
                        @Override
                        public View a(com.google.android.gms.maps.model.h marker) {
                            return null;
                        }

                        @Override
                        public View b(com.google.android.gms.maps.model.h marker) {
                            String speed;
                            String snippet;
                            String indate;
                            // Car markers carry the addCarMarker form carName]speed]]onOf]indate.
                            // For example, "Car1]60]]on]d" splits on ']' into five pieces with an
                            // empty one at index 2, so indexes 1, 3 and 4 give speed, state and
                            // date. split drops trailing empty strings, so an empty indate leaves
                            // only four pieces and index 4 throws. The empty string on the offline
                            // marker selects the fixed text instead.
                            if (!marker.b().equals("")) {
                                String title = marker.b();
                                String[] section = title.split("]");
                                String Speed = "سرعت: " + section[1].trim();
                                String IndaDate = "وضعیت: " + section[3].trim();
                                String INDate = "تاریخ: " + section[4].trim();
                                speed = Speed;
                                snippet = IndaDate;
                                indate = INDate;
                            } else {
                                speed = "اولین تولید کننده ردیاب خودرو در کشور";
                                snippet = "وب سایت: www.tracker.example";
                                indate = "آدرس: خیابان اصلی - پلاک ۱ - گروه آلفا";
                            }

                            // A new view is inflated and the typeface loaded from assets every
                            // time a window is requested.
                            View v = getLayoutInflater().inflate(ir.norvoro.teraker.R.layout.marker_info, null);
                            Typeface byekan = Typeface.createFromAsset(getContext().getAssets(), "byekan.ttf");
                            TextView tvTitle = ((TextView) v.findViewById(ir.norvoro.teraker.R.id.marker_title));
                            tvTitle.setTypeface(byekan);
                            tvTitle.setText("نام: " + marker.c());
                            TextView tvSpeed = ((TextView) v.findViewById(ir.norvoro.teraker.R.id.marker_speed));
                            tvSpeed.setTypeface(byekan);
                            tvSpeed.setText(speed);
                            TextView tvOnOf = ((TextView) v.findViewById(ir.norvoro.teraker.R.id.marker_onoff));
                            tvOnOf.setTypeface(byekan);
                            tvOnOf.setText(snippet);

                            TextView tvSnippet = ((TextView) v.findViewById(ir.norvoro.teraker.R.id.marker_snippet));
                            tvSnippet.setText("x: " + marker.a().b + " - y: " + marker.a().c);
                            tvSnippet.setTypeface(byekan);

                            TextView tvInDate = ((TextView) v.findViewById(ir.norvoro.teraker.R.id.marker_indate));
                            tvInDate.setTypeface(byekan);
                            tvInDate.setText(indate);


                            return v;
                        }
                    });
                }
            });
        }

        fabMenu = (FloatingActionMenu) view.findViewById(ir.norvoro.teraker.R.id.floating_action_menu);

        // Each of the four buttons passes a different integer to the same map call and then closes
        // the menu. The null check covers clicks before the map is ready or when Play services are
        // missing.
        fabOne = (FloatingActionButton) view.findViewById(ir.norvoro.teraker.R.id.floating_action_one);
        fabOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleMap != null) googleMap.a(3);
                fabMenu.close(true);
            }
        });
        fabTwo = (FloatingActionButton) view.findViewById(ir.norvoro.teraker.R.id.floating_action_two);

        fabTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleMap != null) googleMap.a(1);
                fabMenu.close(true);
            }
        });
        fabThree = (FloatingActionButton) view.findViewById(ir.norvoro.teraker.R.id.floating_action_three);

        fabThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleMap != null) googleMap.a(4);
                fabMenu.close(true);
            }
        });
        fabFour = (FloatingActionButton) view.findViewById(ir.norvoro.teraker.R.id.floating_action_four);

        fabFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleMap != null) googleMap.a(2);
                fabMenu.close(true);
            }
        });

        return view;

    }

    /**
     * animate picks the three-argument call with 5000 and the callback; otherwise the one-argument
     * call runs and the callback is ignored. It must only run after googleMap is set.
     */
    private void moveCamera(com.google.android.gms.maps.a_2 camera, boolean animate, com.google.android.gms.maps.c_2.a_2 callback) {
        if (animate) {
            googleMap.a(camera, 5000, callback);
        } else {
            googleMap.b(camera);
        }
    }

    /**
     * Runs on every timer tick with the stored credentials. The first record's log id serves as a
     * status code: -1 and -2 only show a message, -3 to -6 also call logout, and any other value
     * means the list holds positions to draw.
     */
    private void loadCars(String username, String password) {
        new ApiClient().getService().getCars(username, password).enqueue(new retrofit2.Callback<List<CarRecord>>() {
            @Override
            public void onResponse(retrofit2.Call<List<CarRecord>> call, Response<List<CarRecord>> response) {
                // An unsuccessful or empty response shows the same message as code -1, and the
                // next tick tries again.
                if (response.isSuccessful() && !response.body().isEmpty()) {
                    googleMap.a();
                    // A negative log id in the first record is an error code from the server
                    if (Integer.valueOf(response.body().get(0).getLogId().toString()).intValue() == -1)
                        AppUtils.showToast(context, "اطلاعاتی وارد نشده است", false);
                    else {
                        // Each check reads the log id through its string form, so the id must
                        // print as a plain integer or Integer.valueOf throws.
                        if (Integer.valueOf(response.body().get(0).getLogId().toString()).intValue() == -2)
                            AppUtils.showToast(context, "بروز خطا دوباره امتحان کنید", false);
                        else {
                            if (Integer.valueOf(response.body().get(0).getLogId().toString()).intValue() == -3) {
                                AppUtils.showToast(context, "نام کاربری موجود نمی باشد", false);
                                logout();

                            } else {
                                if (Integer.valueOf(response.body().get(0).getLogId().toString()).intValue() == -4) {
                                    AppUtils.showToast(context, "کلمه عبور تغییر یافت", false);
                                    logout();

                                } else {
                                    if (Integer.valueOf(response.body().get(0).getLogId().toString()).intValue() == -5) {
                                        AppUtils.showToast(context, "نام کاربری شما غیر فعال شده است", false);
                                        logout();
                                    } else {
                                        if (Integer.valueOf(response.body().get(0).getLogId().toString()).intValue() == -6) {
                                            AppUtils.showToast(context, "شارژ سالانه شما به پایان رسیده است", false);
                                            logout();
                                        } else {

                                            googleMap.a();
                                            // Adds one marker per record. Latitude and longitude
                                            // arrive as text and are parsed with Double.valueOf,
                                            // and speed is turned into text for the snippet.
                                            for (int i = 0; i < response.body().size(); i++) {
                                                addCarMarker(response.body().get(i).getDriverName(), response.body().get(i).getCarName(),
                                                        Double.valueOf(response.body().get(i).getLatitude()), Double.valueOf(response.body().get(i).getLongitude()),
                                                        String.valueOf(response.body().get(i).getSpeed()), response.body().get(i).getImgIcon(),
                                                        response.body().get(i).getOnOf(), response.body().get(i).getInDatePe(), googleMap
                                                );

                                            }
                                            // Only the first drawn response moves the camera, and
                                            // without animation. For example, a first record at
                                            // 35.7, 51.4 gives a camera at that point with the
                                            // same 12.5f, 0 and 25 values as defaultCamera.
                                            if (!cameraFocused) {
                                                cameraPosition = new CameraPosition.a_2().a(new LatLng(Double.valueOf(response.body().get(0).getLatitude()), Double.valueOf(response.body().get(0).getLongitude()))).c(12.5f).a(0).b(25).a();
                                                cameraFocused = true;
                                                moveCamera(com.google.android.gms.maps.b_2.a(cameraPosition), false, null);
                                            } else {
                                                com.google.android.gms.maps.b_2.a(cameraPosition);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else AppUtils.showToast(context, "اطلاعاتی وارد نشده است", false);
            }

            @Override
            public void onFailure(retrofit2.Call<List<CarRecord>> call, Throwable t) {
                // Failures are only logged; the next timer tick acts as the retry.
                Log.e("onFailure", t.toString());
            }
        });
    }

    /**
     * Builds one marker from the position, the driver name and a ']'-joined detail string. state
     * becomes one of two fixed words, and imgIcon picks the drawable by exact, case-sensitive
     * comparison.
     */
    protected com.google.android.gms.maps.model.h addCarMarker(String driverName, String carName, double latitude, double longitude, String speed, String imgIcon, boolean state, String indate, com.google.android.gms.maps.c_2 googleMap) {
        String onOf = "";
        if (state)
            onOf = "روشن";
        else
            onOf = "خاموش";

        if (imgIcon.equals("Red"))
            markerIcon = com.google.android.gms.maps.model.b_2.a(ir.norvoro.teraker.R.drawable.loctionr);
        else if (imgIcon.equals("Yellow"))
            markerIcon = com.google.android.gms.maps.model.b_2.a(ir.norvoro.teraker.R.drawable.loctionr);
        else if (imgIcon.equals("Blue"))
            markerIcon = com.google.android.gms.maps.model.b_2.a(ir.norvoro.teraker.R.drawable.loctionb);

        // Snippet fields are separated by ']' and split again in the info window
        return googleMap.a(new com.google.android.gms.maps.model.i()
                .a(new LatLng(latitude, longitude))
                .b(driverName)
                .a(carName + "]" + speed + "]]" + onOf + "]" + indate)
                .a(markerIcon)
        );
    }
}
