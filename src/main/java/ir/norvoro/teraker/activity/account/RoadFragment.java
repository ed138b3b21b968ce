/*
 * Fetches a vehicle's recorded route for a date and time range from a web service and replays it
 * on a map: a red polyline is drawn through the points, then one marker is stepped along them with
 * a handler. onCreateView reads the range and car id from shared preferences, shows a progress
 * dialog and, once the map callback delivers the map, calls loadRoute. A non-empty response goes
 * through drawRoute and prepareMarkers, which build labelled MapMarker entries, to startAnimation
 * and animateMarker. The handler, zoom, moveDelay, pointIndex and carMarker are static and shared
 * by every instance; map clicks pause by clearing the handler and resume by redrawing the
 * remaining points from pointIndex.
 */
package ir.norvoro.teraker.activity.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.l;

import retrofit2.Response;

import ir.norvoro.teraker.R;
import ir.norvoro.teraker.model.LocationRecord;
import ir.norvoro.teraker.model.MapMarker;
import ir.norvoro.teraker.model.RoadResponse;
import ir.norvoro.teraker.network.ApiClient;
import ir.norvoro.teraker.service.AppUtils;
import ir.norvoro.teraker.service.PolylinePatterns;

import java.util.ArrayList;
import java.util.List;

public class RoadFragment extends Fragment {

    /**
     * Replaced by prepareMarkers with whatever list it was given, so after a resume it holds only
     * the resumed tail; pointIndex counts within this same list, which keeps repeated pause and
     * resume consistent.
     */
    List<LocationRecord> routePoints = new ArrayList<>();

    /**
     * Every animation step is posted here, so removing its callbacks and messages is what stops a
     * walk.
     */
    static Handler handler = new Handler();
    /**
     * Reset to 12 in onCreateView; each animation tick overwrites it from the map object, and the
     * value is passed alongside positions in startAnimation and in the tick.
     */
    private static float zoom;
    /**
     * Milliseconds between marker steps: with 50 points the first step runs at once and the
     * remaining 49 follow 800 ms apart, so the walk takes 49 × 800 = 39,200 ms after the first
     * step.
     */
    private static long moveDelay;
    /**
     * Set by each tick to the number of points shown so far; it stays -1 until the first tick
     * runs.
     */
    private static int pointIndex = -1;
    /**
     * The marker that walks the route; a resumed walk hides the previous one.
     */
    private static com.google.android.gms.maps.model.h carMarker;
    private MapView mapView;
    /**
     * Captured in onCreateView and used by the map, network and click callbacks for toasts and
     * resources.
     */
    private Context c;
    /**
     * Null until the map-ready callback runs; loadRoute's response handler checks it before
     * drawing.
     */
    private com.google.android.gms.maps.c_2 map;
    /**
     * Each falls back to "-1" when its preference key is absent, and loadRoute sends that text
     * unchanged.
     */
    private String startDate, startTime, endDate, endTime, carId;
    /**
     * Every outcome path below except a thrown exception in loadRoute cancels it: the offline
     * branches, the not-found and error toasts, onFailure, and drawRoute.
     */
    private SweetAlertDialog pDialog;
    /**
     * Toggled only by the map click listener.
     */
    private boolean isPaused = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the walk lives as long as the map on screen; the next map view starts its own
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_road, container, false);

        c = getContext();
        // Both statics are reset on each view creation, because a previous instance may have
        // changed zoom.
        zoom = 12f;
        moveDelay = 800;
        /*
        set date and time to get road of this range
         */
        SharedPreferences sharedPref1 = getContext().getSharedPreferences("DateToRoad", Context.MODE_PRIVATE);
        // The range must already be stored under the file "DateToRoad"; missing keys give "-1", so
        // the request would carry "-1-1" for a bound.
        startDate = sharedPref1.getString("dStart", "-1");
        startTime = sharedPref1.getString("tStart", "-1");
        endDate = sharedPref1.getString("dEnd", "-1");
        endTime = sharedPref1.getString("tEnd", "-1");
        carId = sharedPref1.getString("CarId", "-1");
        //shared preference to user data
        SharedPreferences sharedPref = getContext().getSharedPreferences(
                "ActiveUser", Context.MODE_PRIVATE);
        String userString = sharedPref.getString("User", "-1");
        String passString = sharedPref.getString("Pass", "-1");


        mapView = view.findViewById(R.id.mapView);
        mapView.a(savedInstanceState);
        mapView.d();

        try {
            // A failure is only printed, so view creation continues and the dialog stays up until
            // a load path cancels it.
            com.google.android.gms.maps.MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*
        progress dialog for waiting
         */
        pDialog = new SweetAlertDialog(c, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("لطفا صبر کنید");
        pDialog.show();
        // The map callbacks, including click-to-pause and the info window, are registered only
        // when PolylinePatterns.isPlayServicesAvailable returns true.
        if (PolylinePatterns.isPlayServicesAvailable(getActivity())) {
            mapView.a(new com.google.android.gms.maps.e_2() {
                @Override
                public void a(com.google.android.gms.maps.c_2 googleMap) {
                    // Stored before loadRoute is called, so in this branch the response handler
                    // finds a non-null map.
                    map = googleMap;
                    try {
                        map.a(true);
                    } catch (Exception ignored) {
                    }
                    // With no connection, no request is made; the dialog is closed and a single
                    // logo marker is placed at a fixed fallback position instead.
                    if (AppUtils.isNetworkAvailable(c)) {
                        try {
                            loadRoute(carId, startDate, startTime, endDate, endTime);
                        } catch (Exception ig) {
                        }
                    } else {
                        AppUtils.showToast(c, "اتصال اینترنت را بررسی کنید", false);
                        pDialog.cancel();

                        LatLng defaultLatLong = new LatLng(36.00, 53.00);
                        map.a(new com.google.android.gms.maps.model.i()
                                .a(com.google.android.gms.maps.model.b_2.a(R.drawable.logo)).a(defaultLatLong)
                                .a("").b("شرکت نمونه"));

                        map.a(com.google.android.gms.maps.b_2.a(defaultLatLong));
                    }

                    /*
                    pause or resume drawing the route on map click
                     */
                    map.a(new com.google.android.gms.maps.c_2.c_3() {
                        @Override
                        public void a(LatLng latLng) {
                            try {
                            // Resuming copies the points from index pointIndex to the end: after
                            // three points were shown, pointIndex is 3 and the copy starts at
                            // routePoints.get(3).
                            if (isPaused) {
                                isPaused = false;
                                AppUtils.showToast(c, "ادامه", false);
                                List<LocationRecord> routeMapPoints1 = new ArrayList<>();
                                // Resuming starts at pointIndex, the count of markers already
                                // shown, so the tail includes the point the marker was last moved
                                // to. drawRoute then adds a new polyline for that tail and a new
                                // marker in place of the paused one.
                                for (int i = pointIndex; i < routePoints.size(); i++) {
                                    routeMapPoints1.add(routePoints.get(i));
                                }
                                drawRoute(routeMapPoints1);
                            } else {
                                // Clearing the handler drops the pending delayed step, so the
                                // marker stays where the last tick left it, and pointIndex keeps
                                // the count for the next resume.
                                handler.removeCallbacksAndMessages(null);
                                isPaused = true;
                                AppUtils.showToast(c, "توقف", false);
                            }
                            } catch (Exception e) {
                                Log.e("Errrrrrrrrrrrrrrrror",e.toString());
                            }
                        }
                    });

                    /*
                    Marker Describe set
                     */
                    map.a(new com.google.android.gms.maps.c_2.b_2() {

                        @Override
                        public View b(com.google.android.gms.maps.model.h marker) {

                            View v = getLayoutInflater().inflate(R.layout.marker_info_road, null);
                            // The font is loaded from assets each time an info window is built.
                            Typeface face = Typeface.createFromAsset(getContext().getAssets(), "byekan.ttf");

                            String speed, time, condition;
                            // Split on "]" into three fields, matching the title format built in
                            // prepareMarkers: "45]10:30]0" gives speed "45", time "10:30" and
                            // state "0".
                            String[] parts = marker.c().split("]");
                            speed = parts[0];
                            time = parts[1];
                            condition = parts[2];

                            TextView txtspeed = v.findViewById(R.id.marker_speed);
                            txtspeed.setTypeface(face);
                            txtspeed.setText("سرعت: " + speed);
                            TextView txtdate = v.findViewById(R.id.marker_indate);
                            txtdate.setTypeface(face);
                            txtdate.setText("زمان: " + time);
                            TextView txtcondition = v.findViewById(R.id.marker_snippet);
                            txtcondition.setText("وضعیت قطع رله: " + condition);
                            txtcondition.setTypeface(face);
                            return v;
                        }


                        @Override
                        public View a(com.google.android.gms.maps.model.h marker) {
                            return null;
                        }
                    });


                }
            });
        } else {
            // Here the map-ready callback is never registered, so map stays null and a successful
            // response still ends in the error toast; clicks do not pause the walk in this branch.
            if (AppUtils.isNetworkAvailable(c)) {
                try {
                    loadRoute(carId, startDate, startTime, endDate, endTime);
                } catch (Exception ig) {

                }
            } else {
                AppUtils.showToast(c, "اتصال اینترنت را بررسی کنید", true);
                pDialog.cancel();
            }
            AppUtils.showToast(c, "برای توقف روی صفحه کلیک کنید", false);
        }

        return view;

    }

    /*
     * getting route data
     * @String : carId
     * @String : startDate
     * @String : startTime
     * @String : EndDate
     * @String : EndTime
     * */
    private void loadRoute(String carId, String startDate, String startTime, String endDate, String endTime) {

        // Each bound is the trimmed date followed directly by the trimmed time, with no separator:
        // date "A " and time " B" give "AB".
        new ApiClient().getService().getRoad(carId, startDate.trim() + startTime.trim(),
                endDate.trim() + endTime.trim()).enqueue(new retrofit2.Callback<RoadResponse>() {
            @Override
            public void onResponse(retrofit2.Call<RoadResponse> call, Response<RoadResponse> response) {
                // An unsuccessful HTTP status or a missing map both end in the generic error
                // toast.
                if (response.isSuccessful() && map != null) {
                    map.a();
                    // An empty point list is routed to the not-found toast, because startAnimation
                    // reads the first marker and needs at least one point.
                    if (response.body().isSuccess() & !response.body().getPoints().isEmpty()) {
                        drawRoute(response.body().getPoints());
                    } else {
                        AppUtils.showToast(c, "مسیری یافت نشد", true);
                        pDialog.cancel();
                    }
                } else {
                    AppUtils.showToast(c, "بروز خطا", true);
                    pDialog.cancel();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<RoadResponse> call, Throwable t) {
                // Retrofit calls this when the request could not be made or its response could not
                // be processed, so the dialog must be closed here as well.
                Log.e("onFailureRode", t.toString());
                AppUtils.showToast(c, "بروز خطا", true);
                pDialog.cancel();
            }
        });
    }

    /*
    @param routeMapPoints all points to draw route
     */
    private void drawRoute(List<LocationRecord> routeMapPoints) {


        // getXLog is used as latitude and getYLog as longitude for every point, in list order, so
        // the line follows the recorded sequence.
        l polylineOptions = new l();
        for (int i = 0; i < routeMapPoints.size(); i++) {
            polylineOptions.a(new LatLng(routeMapPoints.get(i).getXLog(), routeMapPoints.get(i).getYLog()));
        }
        // Line width 5 in the red colour resource.
        polylineOptions.a(5.0F);
        polylineOptions.a(c.getResources().getColor(R.color.red));
        // Cancelled just before drawing, which closes the dialog on the success path.
        pDialog.cancel();
        map.a(polylineOptions);
        // build markers for the points and animate along them
        prepareMarkers(
                routeMapPoints, new com.google.android.gms.maps.c_2.a_2() {
                    @Override
                    public void j() {

                    }

                    @Override
                    public void f() {

                    }
                });

    }

    /**
     * Turns each point into a MapMarker at the same coordinates, titled speed, time and state
     * joined by "]" with digits converted by AppUtils.toPersianDigits, then hands the list to
     * startAnimation.
     */
    private void prepareMarkers(List<LocationRecord> routeMapPoints, com.google.android.gms.maps.c_2.a_2 animatorListener) {

        List<MapMarker> mapMarkers = new ArrayList<>();

        for (int i = 0; i < routeMapPoints.size(); i++) {
            LatLng markerPosition = new LatLng(Double.valueOf(routeMapPoints.get(i).getXLog()),
                    Double.valueOf(routeMapPoints.get(i).getYLog()));
            mapMarkers.add(new MapMarker(markerPosition, AppUtils.toPersianDigits(routeMapPoints.get(i).getSpeed().toString()
                    + "]" + routeMapPoints.get(i).getInDatePe() + "]" + routeMapPoints.get(i).getOnOf())));
        }
        // Kept so a resume after a click can slice the list that is now being walked.
        routePoints = routeMapPoints;
        startAnimation(map, mapMarkers, null);
    }


    /*
    Move marker animatedly
     */
    public static void startAnimation(final com.google.android.gms.maps.c_2 mMap,
                              final List<MapMarker> markers, final Bitmap bitmap) {

        /*
        add first symbol of route start
         */
        com.google.android.gms.maps.model.i markerOptions = new com.google.android.gms.maps.model.i();
        markerOptions.a(markers.get(0).position);
        markerOptions.a(true);
        if (carMarker != null) {
            carMarker.a(false);
        }
        // The new marker is kept in the static field so the next call can act on it before adding
        // its own.
        carMarker = mMap.a(markerOptions);
        /*
        move camera to first symbol
         */
        mMap.a(com.google.android.gms.maps.b_2.a(markers.get(0).position, zoom));
        /*
        call move animation
         */
        animateMarker(mMap, carMarker, markers, false);

    }


    /**
     * Blocks the calling thread for 900 ms, then posts a runnable that advances one point per run
     * until every point has been visited.
     */
    private static void animateMarker(final com.google.android.gms.maps.c_2 map, final com.google.android.gms.maps.model.h marker,
                          final List<MapMarker> markers, final boolean hideMarker) {

        try {
            Thread.sleep(900);
        } catch (Exception ignored) {
        }


        final long start = SystemClock.uptimeMillis();
        final long duration = 30000;
        map.c();
        final Interpolator interpolator = new LinearInterpolator();

        handler.post(

                new Runnable() {
                    // The runnable's own step counter: each walk starts at 0 regardless of
                    // pointIndex, because a resumed walk receives only the remaining points.
                    int i = 0;

                    @Override
                    public void run() {


                        // The zoom is refreshed on every tick, so a zoom the user sets during the
                        // walk is kept by the later map updates.
                        zoom = map.b().c;
                        long elapsed = SystemClock.uptimeMillis() - start;
                        float t = interpolator.getInterpolation((float) elapsed
                                / duration);
                        if (i < markers.size()) {

                            try {
                                // Each step moves the marker to the next point, gives it that
                                // point's title for the info window and sets the location icon.
                                marker.a(markers.get(i).position);
                                marker.a(markers.get(i)
                                        .title.toString());
                                /*
                                set image for symbol
                                 */
                                marker.a(com.google.android.gms.maps.model.b_2.a(R.drawable.loctionb));
                                marker.d();
                                i++;
                            } catch (Exception ex) {
                                Log.e("test4444444444444444444", ex.toString());
                            }
                        }
                        // Updated after the increment: after the tick that moves the marker to
                        // index 2, i and pointIndex are both 3.
                        pointIndex = i;
                        // The tick that shows the last point does not repost, so the walk ends by
                        // itself without any cancel.
                        if (i < markers.size()) {

                            handler.postDelayed(this, moveDelay);
                        }
                        /*
                        Marker is at the end
                         */
                        else {
                            if (hideMarker) {
                                marker.a(false);
                            }
                            else {
                                marker.a(true);
                            }

                        }
                        try {
                            // On every tick that leaves i even, the map is updated to
                            // markers.get(i), which after the increment is the next point still to
                            // be shown, at the refreshed zoom.
                            if (i % 2 == 0)
                                map.a(com.google.android.gms.maps.b_2.a(markers.get(i).position, zoom));
                        } catch (Exception ignored) {
                        }


                    }
                }

        );
    }


}
