/*
 * Shows a small waiting dialog that gets one GPS fix and returns it to the calling activity as a
 * "GPS" extra of the form latitude-longitude. On start it checks whether gps appears in the
 * allowed location providers. If it does, it registers MyLocationListener; if not, it opens the
 * location settings screen and rechecks each time that screen returns, repeating until GPS is on.
 * The first fix sets gps_Data, posts RESULT_OK and finishes, and an empty gps_Data marks that no
 * result has been sent yet.
 */
package blue.latest.gramsabhafinancialyear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class cGPSHelper extends Activity {


    TextView tv_title, tv_msg, tv_load;
    ProgressBar pb;
    String gps_Data = "";
    Location loc = null;
    LocationManager locationManager = null;
    /**
     * Updates are requested only from the satellite GPS provider, never from network location.
     */
    String GPS_TYPE = LocationManager.GPS_PROVIDER;
    /**
     * Separates latitude from longitude in the returned string; for example, 16.5 and 80.6 give
     * "16.5-80.6".
     */
    String DELIMETER = "-";
MyLocationListener mlistener;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    ScrollView sv = new ScrollView(this);
    sv.setBackgroundResource(R.drawable.border);
    // Fixed width of 200 pixels, with height following the content.
    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT);
    LinearLayout ll = new LinearLayout(this);
    ll.setBackgroundColor(Color.parseColor("#3E80B4"));
    ll.setLayoutParams(lparams);
    ll.setOrientation(LinearLayout.VERTICAL);
    ll.setGravity(Gravity.CENTER_VERTICAL);

    sv.addView(ll);


    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    tv_load = new TextView(this);
    tv_load.setText("please wait...");
    tv_load.setTextColor(Color.WHITE);
    tv_load.setLayoutParams(lp);
    ll.addView(tv_load);

    pb = new ProgressBar(this);

    // lp is the same object already given to tv_load, so this gravity change applies to that view
    // as well as the progress bar.
    lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
    pb.setLayoutParams(lp);
    pb.setIndeterminate(true);

    ll.addView(pb);

    tv_msg = new TextView(this);
    tv_msg.setText("Searching for GPS");
    tv_msg.setTextColor(Color.WHITE);
    tv_msg.setGravity(Gravity.CENTER);
    ll.addView(tv_msg);


    setContentView(sv);


    // The listener is registered only when GPS is already on; otherwise confirmGPS leads through
    // the settings screen and back through onActivityResult.
    if (isGPSON()) {
        gpsFinding();
    } else {
        confirmGPS();
    }
    // Turns off auto-rotate for the whole device, not only this screen; Android 6 and later
    // allow this only with the WRITE_SETTINGS grant, and without it auto-rotate stays as it is.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this))
        android.provider.Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

    // Together with the empty onBackPressed, this keeps touches outside and the back key from
    // closing the dialog; the only finish() call in this class is in onLocationChanged.
    setFinishOnTouchOutside(false);
}

@Override
public void onBackPressed() {

}


/**
 * Expects GPS to be on. It asks for updates every 500 ms with no minimum distance, so the listener
 * fires on each new fix until removeUpdates is called.
 */
public void gpsFinding() {
    turnGPSOn();
    System.out.println("in gps");
    showLongToast(this, "please wait.., searching for Your current Location");

    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    mlistener = new MyLocationListener();
    locationManager.requestLocationUpdates(GPS_TYPE, 500, 0, mlistener);


}

private void turnGPSOn() {
    String provider = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

    // The allowed-providers setting is a comma-separated list of provider names, and this check is
    // a plain substring test for "gps".
    if (!provider.contains("gps")) { //if gps is disabled
        final Intent poke = new Intent();
        poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
        poke.setData(Uri.parse("3"));
        sendBroadcast(poke);
    }
}

private void turnGPSOff() {

    System.out.println("We are in Off");

    String provider = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
    if (provider.contains("gps")) { //if gps is enabled
        final Intent poke = new Intent();
        poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
        poke.setData(Uri.parse("3"));
        sendBroadcast(poke);
    }
}


public void confirmGPS() {

    Toast.makeText(getApplicationContext(), "Please Select Use GPS satellites Option and then click Back button", Toast.LENGTH_LONG).show();
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    // Request code 123 is the value onActivityResult matches before it rechecks the GPS state.
    startActivityForResult(intent, 123);


}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 123) {
        // Only a cancelled result is acted on, which is what the settings screen returns when it
        // is left with Back, as the toast asks.
        if (resultCode == android.app.Activity.RESULT_CANCELED) {
            if (isGPSON()) {
                gpsFinding();
            } else {
                confirmGPS();
            }
        }
    }
}


public boolean isGPSON() {
    boolean mbGpsEnabled = false;
    final String SETTING_GPS = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
    if (SETTING_GPS.contains("gps")) {
        mbGpsEnabled = true;
    }
    System.out.println("GPS status:" + mbGpsEnabled);
    return mbGpsEnabled;

}


public void showLongToast(Context context, String msg) {
    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
}

/**
 * ##################################################################################################################
 * #########################################
 * GPS Methods #
 * ##################################################################################################################
 * #########################################
 */

private class MyLocationListener implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {

        // Any exception while handling a fix is printed and swallowed, so the activity stays open
        // and later fixes are still delivered.
        try {

            System.out.println("in loc");
            loc = location;
            if (loc != null) {
                // Only the first fix is returned, and it ends the updates.
                if (gps_Data.equals("")) {
                    gps_Data = loc.getLatitude() + DELIMETER + loc.getLongitude();
                    Intent intent = new Intent();
                    intent.putExtra("GPS", gps_Data);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    locationManager.removeUpdates(this);
                }
                // This runs for every non-null fix, not only the first, and it sends its broadcast
                // only while gps is listed as allowed.
                turnGPSOff();
            } else {
                System.out.println("in loc null");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}


}
