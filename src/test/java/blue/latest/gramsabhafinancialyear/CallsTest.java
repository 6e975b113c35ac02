/*
 * Checks four separate pieces under Robolectric: the cGPSHelper screen finishing with its first
 * location fix as "lat-long" text, the two GpsHelper classes' distances and their parsing of that
 * text, DBHelper's row deletion and table recreation, and FaTaActivity's conversions between clock
 * text and minutes. The tests share only the application context from TestSupport.app.
 */
package blue.latest.gramsabhafinancialyear;

import static blue.latest.gramsabhafinancialyear.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The GPS fix screen, the distance helpers, DBHelper and FaTaActivity's time arithmetic. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    /**
     * The second fix arrives after the screen has finished, so the result must still hold the
     * first one, and the empty listener list shows that the screen stopped asking for updates.
     */
    @Test
    public void gpsScreenReturnsTheFirstFixOnly() {
        cGPSHelper gps = Robolectric.buildActivity(cGPSHelper.class).setup().get();
        TestSupport.fix(16.5, 80.25);
        TestSupport.fix(17.0, 81.0);
        assertTrue(gps.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gps).getResultCode());
        assertEquals("16.5-80.25", shadowOf(gps).getResultIntent().getStringExtra("GPS"));
        assertTrue(shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdateListeners().isEmpty());
    }

    /**
     * One degree of latitude along a meridian comes out near 69090, that is 69.09 miles times
     * 1000, and each pair of strings must give the same value as the numeric call with the same
     * points.
     */
    @Test
    public void distancesInThousandthsOfAMileAndZeroForWhatDoesNotParse() {
        assertEquals(69090, blue.latest.gramsabhafinancialyear.gps.GpsHelper.getDistance(0, 80, 1, 80), 0.5);
        assertEquals(69090, com.bradetro.camlib.gps.GpsHelper.getDistance(0, 80, 1, 80), 0.5);
        double across = blue.latest.gramsabhafinancialyear.gps.GpsHelper.getDistance(16.5, 80.25, 16.6, 80.35);
        assertEquals(across, blue.latest.gramsabhafinancialyear.gps.GpsHelper.getDistanceGPS("16.5-80.25", "16.6-80.35"), 1e-6);
        assertEquals(across, com.bradetro.camlib.gps.GpsHelper.getDistanceGPS("16.5-80.25", "16.6-80.35"), 1e-6);
        // A leading minus, a missing second part, words and null each give 0 rather than an
        // exception; one class gets the bad text as its first argument and the other as its
        // second.
        for (String bad : new String[] {"-16.5-80.25", "16.5", "north-east", null}) {
            assertEquals(0, blue.latest.gramsabhafinancialyear.gps.GpsHelper.getDistanceGPS(bad, "16.6-80.35"), 0);
            assertEquals(0, com.bradetro.camlib.gps.GpsHelper.getDistanceGPS("16.6-80.35", bad), 0);
        }
        // the same point, where rounding can give a cosine just above 1
        for (String same : new String[] {"12.0-80.25", "12.23-80.25", "12.55-80.25", "13.62-80.25"}) {
            // Only the latitude is read back here, from the text before the first '-', so these
            // cases use no negative numbers.
            double lat = Double.parseDouble(same.substring(0, same.indexOf('-')));
            assertEquals(0, blue.latest.gramsabhafinancialyear.gps.GpsHelper.getDistance(lat, 80.25, lat, 80.25), 0.01);
            assertEquals(0, com.bradetro.camlib.gps.GpsHelper.getDistance(lat, 80.25, lat, 80.25), 0.01);
            assertEquals(0, blue.latest.gramsabhafinancialyear.gps.GpsHelper.getDistanceGPS(same, same), 0.01);
            assertEquals(0, com.bradetro.camlib.gps.GpsHelper.getDistanceGPS(same, same), 0.01);
        }
    }

    /**
     * The rows go in through a second handle on the same GramSabha database; deleteRows returns
     * true only when something was deleted, so the repeated call and the empty arrays give false,
     * and 4 rows minus 1 leaves 3.
     */
    @Test
    public void deleteRowsByValueByConditionAndAll() {
        DBHelper dbh = new DBHelper(app()).open();
        SQLiteDatabase db = app().openOrCreateDatabase("GramSabha", 0, null);
        for (String gp : new String[] {"Marupalli", "Garividi", "Naupada", ""}) {
            ContentValues cv = new ContentValues();
            cv.put("SAVE_GPNAME", gp);
            db.insert("SAVE_TABLE", null, cv);
        }
        assertTrue(dbh.deleteRows(app(), "SAVE_TABLE", new String[] {"SAVE_GPNAME"}, new String[] {"Marupalli"}));
        assertFalse(dbh.deleteRows(app(), "SAVE_TABLE", new String[] {"SAVE_GPNAME"}, new String[] {"Marupalli"}));
        assertFalse(dbh.deleteRows(app(), "SAVE_TABLE", new String[0], new String[0]));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "SAVE_TABLE"));
        // The value "!= ''" acts as a condition, while "3" matches the row id, so only the
        // non-empty-name row with id 3 goes and 2 rows remain.
        assertTrue(dbh.deleteRows(app(), "SAVE_TABLE", new String[] {"SAVE_GPNAME", "SAVE_ROWID"}, new String[] {"!= ''", "3"}));
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "SAVE_TABLE"));
        // Null columns and values delete every row; the second call finds nothing left and returns
        // false.
        assertTrue(dbh.deleteRows(app(), "SAVE_TABLE", null, null));
        assertFalse(dbh.deleteRows(app(), "SAVE_TABLE", null, null));
        dbh.close();
        db.close();
    }

    /**
     * onUpgrade is called directly with versions 1 to 2, and the three tables must still exist but
     * be empty afterwards, so the row inserted before is gone.
     */
    @Test
    public void anUpgradeRecreatesTheTables() {
        DBHelper dbh = new DBHelper(app()).open();
        SQLiteOpenHelper helper = dbh.mDbHelper;
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("SAVE_GPNAME", "Marupalli");
        db.insert("SAVE_TABLE", null, cv);
        helper.onUpgrade(db, 1, 2);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "SAVE_TABLE"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "PWD_TABLE"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "DATA_TABLE"));
        dbh.close();
    }

    /**
     * 09:45:30 gives 9*60+45 = 585 minutes with the seconds dropped, getResult turns 585 back into
     * 09:45 and wraps 1500 minutes (25 hours) to 01:00, and getDuration gives 145 for the 1 hour
     * 45 minutes from 09:30 to 11:15 and 0 for equal times.
     */
    @Test
    public void meetingTimesInMinutesAndBack() {
        assertEquals(585, FaTaActivity.getTotalMinutes("09:45:30"));
        assertEquals("09:45", FaTaActivity.getResult(585));
        assertEquals("01:00", FaTaActivity.getResult(1500));
        FaTaActivity fata = new FaTaActivity();
        assertEquals(145, fata.getDuration("09:30", "11:15"));
        assertEquals(0, fata.getDuration("11:15", "11:15"));
    }
}
