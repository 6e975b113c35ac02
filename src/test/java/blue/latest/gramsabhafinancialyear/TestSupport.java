package blue.latest.gramsabhafinancialyear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.bradetro.camlib.camera.CameraActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the tests play of the world outside the app: the user's taps and typing, the device's
 * camera app, the GPS fix, the permission answers and waiting for the server's reply.
 */
final class TestSupport {

    static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stand-in server, with the app's four URLs pointed at it. */
    static StandInServer server() throws IOException {
        StandInServer server = new StandInServer();
        server.pointApp();
        return server;
    }

    static <T extends Activity> T launch(Class<T> type) {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(type, new Intent(app(), type)).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The message of the next message box after the given one (a progress box doesn't count). */
    static AlertDialog nextDialog(Dialog before) {
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    static void tapOk(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The text of the next toast after the given count of toasts shown. */
    static String nextToast(int shownBefore) {
        waitFor(() -> ShadowToast.shownToastCount() > shownBefore);
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent assertOpened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the button that shows the given word. */
    static void tap(Activity activity, String word) {
        find(activity.getWindow().getDecorView(), word).performClick();
        idle();
    }

    private static View find(View view, String word) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(word))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), word);
            if (found != null)
                return found;
        }
        return null;
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static SQLiteDatabase db() {
        new DBHelper(app()).open().close();
        return app().openOrCreateDatabase("GramSabha", 0, null);
    }

    static long savedRows() {
        SQLiteDatabase db = db();
        long rows = DatabaseUtils.queryNumEntries(db, "SAVE_TABLE");
        db.close();
        return rows;
    }

    static String writeJpeg(File file) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 60));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file.getAbsolutePath();
    }

    /**
     * The device's camera app: takes the shot asked of the caller's screen, writes a JPEG to its
     * EXTRA_OUTPUT file and answers RESULT_OK; the screen's result goes back to the caller.
     */
    static void takePhoto(Activity caller) {
        Intent cameraIntent = shadowOf(caller).getNextStartedActivityForResult().intent;
        Class<? extends Activity> screen = cameraIntent.getComponent().getClassName().equals(
                CameraActivity.class.getName()) ? CameraActivity.class : CameraActivity2.class;
        Activity camera = Robolectric.buildActivity(screen, cameraIntent).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(output.getPath()));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertTrue(camera.isFinishing());
        shadowOf(caller).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        idle();
    }

    /** The device's GPS reports a fix. */
    static void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** The GPS fix screen the caller opened gets its first fix, and returns it to the caller. */
    static void fixGps(Activity caller, double lat, double lon) {
        Intent gpsIntent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(cGPSHelper.class.getName(), gpsIntent.getComponent().getClassName());
        cGPSHelper gps = Robolectric.buildActivity(cGPSHelper.class, gpsIntent).setup().get();
        fix(lat, lon);
        assertTrue(gps.isFinishing());
        shadowOf(caller).receiveResult(gpsIntent, shadowOf(gps).getResultCode(), shadowOf(gps).getResultIntent());
        idle();
    }

    /** Sets a time in the time picker that the given button opens. */
    static void pickTime(Activity activity, String button, int hour, int minute) {
        tap(activity, button);
        pickTime(hour, minute);
    }

    /** Sets a time in the time picker that is open. */
    static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A whole meeting: times, counts, the GPS fix and the four photos it needs, and one work. */
    static void fillMeeting(FaTaActivity fata) {
        pickTime(fata, "Start Time", 9, 30);
        pickTime(fata, "End Time", 11, 15);
        type(fata, R.id.et_noof_mgnregs_functions_attended, "3");
        type(fata, R.id.et_nowage_seekers, "40");
        type(fata, R.id.et_noof_line_dept, "5");
        type(fata, R.id.et_no_vo_shg, "12");
        type(fata, R.id.et_noof_village_attended, "80");
        type(fata, R.id.et_village_sec_staff, "4");
        tap(fata, "GPS + First Photo");
        fixGps(fata, 16.5, 80.25);
        takePhoto(fata);
        for (String photo : new String[] {"Second Photo", "Third Photo", "Resolution Photo"}) {
            tap(fata, photo);
            takePhoto(fata);
        }
        type(fata, R.id.et_no_works_ccroad, "2");
        type(fata, R.id.et_totallength_ccroad, "150");
    }
}
