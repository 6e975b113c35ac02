/*
 * Exercises the meeting form with preferences that make the device look registered for one GP. It
 * covers filling times, GPS and photos, keeping a picked time across a rotation, closing without
 * the phone state permission, saving the meeting as a ^-separated record in SAVE_TABLE, and
 * sending it to the local server. It also covers each other server reply and the order and text of
 * the form checks. Most tests reuse the complete meeting from TestSupport.fillMeeting.
 */
package blue.latest.gramsabhafinancialyear;

import static blue.latest.gramsabhafinancialyear.TestSupport.app;
import static blue.latest.gramsabhafinancialyear.TestSupport.assertOpened;
import static blue.latest.gramsabhafinancialyear.TestSupport.message;
import static blue.latest.gramsabhafinancialyear.TestSupport.nextDialog;
import static blue.latest.gramsabhafinancialyear.TestSupport.nextToast;
import static blue.latest.gramsabhafinancialyear.TestSupport.tap;
import static blue.latest.gramsabhafinancialyear.TestSupport.takePhoto;
import static blue.latest.gramsabhafinancialyear.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Native graphics let photo files decode into real bitmaps, so filled previews hold
 * BitmapDrawables.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaTaActivityTest {

    static final String MOBILE = "9876543210";
    StandInServer server;
    FaTaActivity fata;
    String today;

    @Before
    public void start() throws Exception {
        server = TestSupport.server();
        TestSupport.db().close();
        // The screen takes the mobile, GP code and GP name from these keys, which is why saved and
        // sent records begin with 020302 and carry the mobile.
        PrefManger.putSharedPreferencesString(app(), "mobile", MOBILE);
        PrefManger.putSharedPreferencesString(app(), "gpcode", "020302");
        PrefManger.putSharedPreferencesString(app(), "gpname", "Marupalli");
        PrefManger.putSharedPreferencesInt(app(), "role", 1);
        fata = TestSupport.launch(FaTaActivity.class);
        // The date label is read once and reused to build the expected record and the server's
        // key.
        today = ((TextView) fata.findViewById(R.id.tv_date)).getText().toString();
    }

    @After
    public void stop() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) fata.findViewById(id)).getText().toString();
    }

    /**
     * A filled preview holds a decoded bitmap, while an untouched view has no drawable at all.
     */
    private boolean shows(int imageView) {
        return ((ImageView) fata.findViewById(imageView)).getDrawable() instanceof BitmapDrawable;
    }

    /**
     * After fillMeeting the labels show 09:30, 11:15 and the fix 16.5-80.25, four previews hold
     * photos, iv_pic_participant_1 stays empty, and getValidate passes.
     */
    @Test
    public void capturesTimesGpsPhotosAndWorks() {
        assertEquals(Helper.getTodayDate2(), today);
        TestSupport.fillMeeting(fata);

        assertEquals("09:30", text(R.id.tv_startTime));
        assertEquals("11:15", text(R.id.tv_endTime));
        assertEquals("Gps Data 16.5-80.25", text(R.id.tv_gps));
        assertTrue(shows(R.id.iv_pic_participant) && shows(R.id.iv_1) && shows(R.id.iv_2) && shows(R.id.iv_3));
        assertNull(((ImageView) fata.findViewById(R.id.iv_pic_participant_1)).getDrawable());
        assertTrue(fata.getValidate());
    }

    /**
     * The picker opens, the screen is recreated in landscape, and only then is 3:07 picked; the
     * new instance's label must show it padded as 03:07.
     */
    @Test
    public void aTimePickedWhileTheScreenTurnsReachesItsLabel() {
        ActivityController<FaTaActivity> turning = Robolectric.buildActivity(FaTaActivity.class).setup();
        tap(turning.get(), "End Time");
        Configuration landscape = new Configuration(turning.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turning.configurationChange(landscape);
        TestSupport.pickTime(3, 7);
        assertEquals("03:07", ((TextView) turning.get().findViewById(R.id.tv_endTime)).getText().toString());
    }

    /**
     * A denied READ_PHONE_STATE makes onCreate finish the screen, so only create is driven.
     */
    @Test
    public void closesWithoutThePhoneStatePermission() {
        shadowOf(app()).denyPermissions("android.permission.READ_PHONE_STATE");
        // Android neither starts nor resumes a screen that finished in onCreate.
        assertTrue(Robolectric.buildActivity(FaTaActivity.class).create().get().isFinishing());
    }

    /**
     * The saved row holds the GP name and a record that starts with GP code, date, both times and
     * the typed counts 3, 40, 5, 12 and 80, then the mobile, and further on the fix and the staff
     * count 4.
     */
    @Test
    public void savesTheMeetingOfflineWithItsPhotoPaths() {
        TestSupport.fillMeeting(fata);
        tap(fata, "Save Offline");

        Dialog saved = nextDialog(null);
        assertEquals("Data Saved Successfully...", message(saved));
        Cursor c = TestSupport.db().rawQuery("SELECT SAVE_GPNAME, SAVE_DATA FROM SAVE_TABLE", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Marupalli", c.getString(0));
        String record = c.getString(1);
        c.close();
        assertTrue(record, record.startsWith("020302^" + today + "^09:30^11:15^3^0^40^5^12^80^NA^NA^0$null^1^1.0^" + MOBILE + "^"));
        // Everything after the last ^ splits on * into seven parts: four .jpg paths, two NA slots,
        // then the works, each a number and %, its fields joined by # and the works joined by $;
        // work 1 holds 2 works and length 150.
        String[] tail = record.substring(record.lastIndexOf('^') + 1).split("\\*");
        assertEquals(7, tail.length);
        for (int i = 0; i < 4; i++)
            assertTrue(tail[i], tail[i].endsWith(".jpg"));
        assertEquals("NA", tail[4]);
        assertEquals("NA", tail[5]);
        assertTrue(tail[6], tail[6].startsWith("1%2#150#NA#NA#NA$2%NA#NA#NA#NA#NA$3%"));
        assertTrue(record, record.contains("^16.5-80.25^0^4^0^0^0^0^0^"));

        // Confirming the saved dialog leads to MainListActivity.
        TestSupport.tapOk(saved);
        assertOpened(fata, MainListActivity.class);
    }

    @Test
    public void sendsTheMeetingOnlineAndReturnsToTheMainList() {
        server.registrations.put(MOBILE, "Panchayat Secretary^020302^Ravi");
        TestSupport.fillMeeting(fata);
        // nextToast(shown) reads only toasts shown after this count, so toasts raised while
        // filling the form are skipped.
        int shown = ShadowToast.shownToastCount();
        tap(fata, "Send Online");

        assertEquals("Grama Sabha of GP 020302 on " + today + " submitted", nextToast(shown));
        String record = server.meetings.get("020302^" + today);
        assertNotNull(record);
        assertTrue(record.contains("^" + MOBILE + "^"));
        assertTrue(record.endsWith("$22%NA#NA#NA#NA#NA@END"));
        assertOpened(fata, MainListActivity.class);
        assertTrue(fata.isFinishing());
    }

    /**
     * Three failures in a row on one filled form: an unregistered mobile, a meeting the server
     * already holds, and no server at all. Each shows a dialog and keeps the form open; the
     * unreachable server ends as Please Try Again, and the record already stored from another
     * device stays untouched.
     */
    @Test
    public void eachOtherReplyKeepsTheFormOpenWithItsMessage() {
        TestSupport.fillMeeting(fata);
        tap(fata, "Send Online");
        Dialog reply = nextDialog(null);
        assertEquals("Mobile number " + MOBILE + " is not registered", message(reply));

        server.registrations.put(MOBILE, "Panchayat Secretary^020302^Ravi");
        server.meetings.put("020302^" + today, "sent from another device");
        tap(fata, "Send Online");
        reply = nextDialog(reply);
        assertEquals("Data Already Submitted", message(reply));

        server.stop();
        tap(fata, "Send Online");
        reply = nextDialog(reply);
        assertEquals("Please Try Again", message(reply));
        assertTrue(!fata.isFinishing());
        assertEquals("sent from another device", server.meetings.get("020302^" + today));
    }

    /**
     * Each Send Online fails on the first unmet check with a toast, and that check's fix runs
     * before the next tap; the leading and trailing spaces are part of the expected text. The
     * sixth fix backs out of the camera after the GPS fix, and the first photo check still failing
     * shows that a canceled capture sets no photo.
     */
    @Test
    public void checksRunInOrderEachWithItsMessage() {
        String[] expected = {"Please Enter No of MGNREGS Functionaries Attended ",
                " Please Enter No of Wage Seekers Attended ", "Please Enter No of Line Department Officials Attended  ",
                " Please Enter No of VOs/SHGs Members attended ", "Please Enter No of Villagers Attended: ",
                "Please Enter Staff ", "Please Capture Grama Sabha Photo First Photo  ",
                "Please Capture Grama Sabha Second Photo  ", "Please Capture Grama Sabha Third  Photo  ",
                "Please Capture Grama Sabha Resolution  Photo  ", "Please Enter At least 1 Work Details  ",
                "Please Enter No.of Works Of CC Road ", "Please Enter No. of works of Others"};
        Runnable[] fixes = {() -> type(fata, R.id.et_noof_mgnregs_functions_attended, "3"),
                () -> type(fata, R.id.et_nowage_seekers, "40"), () -> type(fata, R.id.et_noof_line_dept, "5"),
                () -> type(fata, R.id.et_no_vo_shg, "12"), () -> type(fata, R.id.et_noof_village_attended, "80"),
                () -> {
                    type(fata, R.id.et_village_sec_staff, "4");
                    tap(fata, "GPS + First Photo");
                    TestSupport.fixGps(fata, 16.5, 80.25);
                    // the user backs out of the camera
                    shadowOf(fata).receiveResult(shadowOf(fata).getNextStartedActivityForResult().intent,
                            Activity.RESULT_CANCELED, null);
                },
                () -> {
                    tap(fata, "GPS + First Photo");
                    takePhoto(fata);
                },
                () -> {
                    tap(fata, "Second Photo");
                    takePhoto(fata);
                },
                () -> {
                    tap(fata, "Third Photo");
                    takePhoto(fata);
                },
                () -> {
                    tap(fata, "Resolution Photo");
                    takePhoto(fata);
                },
                () -> type(fata, R.id.et_totallength_ccroad, "150"),
                () -> {
                    type(fata, R.id.et_no_works_ccroad, "2");
                    type(fata, R.id.et_name_of_the_work_other, "Pond");
                },
                () -> { }};
        for (int i = 0; i < expected.length; i++) {
            int shown = ShadowToast.shownToastCount();
            tap(fata, "Send Online");
            assertEquals(expected[i], nextToast(shown));
            fixes[i].run();
        }
        // No attempt got past the checks to the server.
        assertTrue(server.meetings.isEmpty());
    }
}
