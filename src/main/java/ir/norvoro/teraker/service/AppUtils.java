/*
 * Static helpers with no shared state. They show toasts, check whether a Wi-Fi, mobile or active
 * network is connected, and validate ID and mobile strings with regexes. They also convert digits
 * in both directions between ASCII and the U+06F0–U+06F9 range, and read the app's version code.
 * containsName searches a Car list by its getGsm() value. sendSmsWithStatus registers two one-shot
 * broadcast receivers, then sends the SMS so that the send and delivery outcomes come back as
 * toasts.
 */
package ir.norvoro.teraker.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import ir.norvoro.teraker.model.Car;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    public static void showToast(Context mContext, String msg, boolean longToast)
    {
        if (longToast) {
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    //check if the internet is on
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Wi-Fi is checked first, then mobile data, then the active network; the first connected
        // one returns true, so false means all three lookups were null or disconnected.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }
        wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }
        // Falls back to the active network to cover connection types other than Wi-Fi and mobile.
        wifiInfo = connectivityManager.getActiveNetworkInfo();
        return wifiInfo != null && wifiInfo.isConnected();
    }

    //check the national code is valid
    public static final boolean isValidNationalId(String nid) {
        // Java's \d matches only ASCII 0-9, so input with Persian digits must go through
        // toEnglishDigits first; exactly 10 or 15 digits pass, e.g. "0012345678" matches while an
        // 11-digit string fails.
        Matcher isNumeric = Pattern.compile("^(\\d{10}|\\d{15})$").matcher(nid);
        return isNumeric.matches();
    }

    //valid mobile number -> 09 followed by nine digits
    public static final boolean isValidMobileNumber(String mobile) {
        // Accepts 11 ASCII digits starting with 09, e.g. "09123456789"; a leading +98, a space or
        // a dash makes it fail.
        Matcher isNumeric = Pattern.compile("^09[0-9][0-9]{8}$").matcher(mobile);
        return isNumeric.matches();
    }

    //convert english digits to persian
    public static String toPersianDigits(String txt) {
        // Each digit gets its own replace pass; the replacements are non-ASCII, so later passes
        // cannot rematch earlier output and the order of the calls does not matter; non-digit
        // characters pass through unchanged.
        return txt.replace("0", "\u06f0").replace("1", "\u06f1")
                .replace("2", "\u06f2").replace("3", "\u06f3")
                .replace("4", "\u06f4").replace("5", "\u06f5")
                .replace("6", "\u06f6").replace("7", "\u06f7")
                .replace("8", "\u06f8").replace("9", "\u06f9");
    }

    //convert persian digits to english
    public static String toEnglishDigits(String txt) {
        // Inverse of toPersianDigits; ASCII digits already present are kept, so a mix of "1" and
        // U+06F2 yields "12".
        return txt.replace("\u06f0", "0").replace("\u06f1", "1")
                .replace("\u06f2", "2").replace("\u06f3", "3")
                .replace("\u06f4", "4").replace("\u06f5", "5")
                .replace("\u06f6", "6").replace("\u06f7", "7")
                .replace("\u06f8", "8").replace("\u06f9", "9");
    }

    // get App Version
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails, so callers get 0 instead of an exception; both
        // catch blocks only log.
        int versionCode = 0;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("EtacogetVersionCode",e.toString());
        }catch (Exception e){
            Log.e("EtacogetVersionCode",e.toString());
        }
        return versionCode;
    }

    /**
     * Despite the parameter name, the value is compared with each car's getGsm() using equals,
     * returning on the first match; an empty list gives false.
     */
    public static final boolean containsName(final List<Car> list,final String name){
        for(Car car:list){
            if(car.getGsm().equals(name))
                return true;
        }
        return false;
    }

    /**
     * Both receivers are registered before sending so the broadcasts for this message are not
     * missed; result codes not listed in a switch show no toast.
     */
    public static void sendSmsWithStatus(final Context context, String phoneNumber, String message) {

        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";

        // Both PendingIntents use request code 0 and plain action strings; the system reports the
        // send outcome through getResultCode() inside the matching receiver.
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
                new Intent(SENT), 0);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
                new Intent(DELIVERED), 0);

        //---when the SMS has been sent---
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // Unregistering at once makes this receiver handle a single broadcast, so each
                // call registers fresh receivers.
                context.unregisterReceiver(this);
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        showToast(context,"\u067e\u06cc\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f", false);
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        showToast(context,"\u0627\u0631\u0633\u0627\u0644 \u0646\u0627\u0645\u0648\u0641\u0642", false);
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        showToast(context, "\u0633\u0631\u0648\u06cc\u0633 \u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0627\u0645\u06a9 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a", false);
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        showToast(context, "Null PDU", false);
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        showToast(context, "Radio off", false);
                        break;
                }
            }
        }, new IntentFilter(SENT));

        //---when the SMS has been delivered---
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                context.unregisterReceiver(this);
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        showToast(context,"\u062f\u0633\u062a\u06af\u0627\u0647 \u067e\u06cc\u0627\u0645 \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0631\u062f", true);
                        break;
                    case Activity.RESULT_CANCELED:
                        showToast(context,"\u062f\u0633\u062a\u06af\u0627\u0647 \u067e\u06cc\u0627\u0645 \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u06a9\u0631\u062f", true);
                        break;
                }
            }
        }, new IntentFilter(DELIVERED));

        android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();
        // A null service-center address uses the default; sentPI and deliveredPI trigger the two
        // receivers registered above.
        sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
    }

}
