/*
 * Tests the main menu screen: its rows open the capture form, the upload of saved meetings and
 * help, and an options item opens PIN reset. Meetings are saved by filling FaTaActivity and
 * tapping Save Offline, then uploaded in turn, with a summary of submitted, already submitted and
 * failed records. Refused meetings stay in SAVE_TABLE, and an unreachable server leaves every row
 * in place. Help shows the DRP mobile from preferences.
 */
package blue.latest.gramsabhafinancialyear;

import static blue.latest.gramsabhafinancialyear.TestSupport.app;
import static blue.latest.gramsabhafinancialyear.TestSupport.assertOpened;
import static blue.latest.gramsabhafinancialyear.TestSupport.message;
import static blue.latest.gramsabhafinancialyear.TestSupport.nextDialog;
import static blue.latest.gramsabhafinancialyear.TestSupport.tapOk;
import static blue.latest.gramsabhafinancialyear.TestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainListActivityTest {

    StandInServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.server();
        TestSupport.db().close();
        PrefManger.putSharedPreferencesString(app(), "mobile", "9876543210");
        PrefManger.putSharedPreferencesString(app(), "gpcode", "020302");
        PrefManger.putSharedPreferencesString(app(), "gpname", "Marupalli");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Saves the same filled meeting the given number of times. */
    private static void saveMeetings(int times) {
        // One filled form is saved again and again, and the count check relies on each tap adding
        // one row.
        FaTaActivity fata = TestSupport.launch(FaTaActivity.class);
        TestSupport.fillMeeting(fata);
        for (int i = 0; i < times; i++)
            TestSupport.tap(fata, "Save Offline");
        assertEquals(times, TestSupport.savedRows());
    }

    /**
     * Row 0 opens capture, row 1 is Saved Data and row 2 help; with nothing saved, row 1 only
     * shows a dialog, and options item 2 opens ResetpinActivity.
     */
    @Test
    public void menuOpensCaptureHelpAndResetPin() {
        MainListActivity main = TestSupport.launch(MainListActivity.class);
        ListView list = main.findViewById(R.id.list);
        assertEquals("Saved Data", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title)).getText());

        tapRow(list, 0);
        assertOpened(main, FaTaActivity.class);
        tapRow(list, 2);
        assertOpened(main, HelpActivity.class);
        tapRow(list, 1);
        assertEquals("No Saved Data Available.", message(nextDialog(null)));
        shadowOf(main).clickMenuItem(2);
        assertOpened(main, ResetpinActivity.class);
    }

    /**
     * Both rows carry the same GP and date, so the server takes the first and reports the second
     * as already submitted; the first row is removed as soon as it is accepted, and the
     * already-submitted one is removed too, leaving none.
     */
    @Test
    public void uploadsEverySavedMeetingOneAfterAnother() {
        server.registrations.put("9876543210", "Panchayat Secretary^020302^Ravi");
        saveMeetings(2);
        MainListActivity main = TestSupport.launch(MainListActivity.class);

        tapRow(main.findViewById(R.id.list), 1);
        Dialog first = nextDialog(null);
        assertTrue(message(first), message(first).startsWith("Grama Sabha of GP 020302 on "));
        assertEquals(1, server.meetings.size());
        assertTrue(server.meetings.values().iterator().next().contains("^16.5-80.25^"));
        assertEquals(1, TestSupport.savedRows());

        // Dismissing the first reply lets the upload go on to the second row, whose result appears
        // only in the summary.
        tapOk(first);
        Dialog summary = nextDialog(first);
        assertEquals("Successfully Submitted Records:1\n Already Submitted Records: 1\n Failure Records: 0", message(summary));
        assertEquals(0, TestSupport.savedRows());
        tapOk(summary);
        assertOpened(main, MainListActivity.class);
    }

    /**
     * With no registration the server refuses the meeting, which counts as a failure and stays
     * saved; with the server stopped the upload shows Please Try Again and still keeps the row.
     */
    @Test
    public void refusedOrUnsentMeetingsStaySaved() {
        saveMeetings(1);
        MainListActivity main = TestSupport.launch(MainListActivity.class);
        ListView list = main.findViewById(R.id.list);

        tapRow(list, 1);
        Dialog summary = nextDialog(null);
        assertEquals("Successfully Submitted Records:0\n Already Submitted Records: 0\n Failure Records: 1", message(summary));
        assertEquals(1, TestSupport.savedRows());

        server.stop();
        tapRow(list, 1);
        assertEquals("Please Try Again", message(nextDialog(summary)));
        assertEquals(1, TestSupport.savedRows());
        assertTrue(server.meetings.isEmpty());
    }

    /**
     * The help label puts the stored drp value after its own prefix text.
     */
    @Test
    public void helpShowsTheDrpMobile() {
        PrefManger.putSharedPreferencesString(app(), "drp", "9000000001");
        HelpActivity help = TestSupport.launch(HelpActivity.class);
        assertEquals("DRP Mobile----:9000000001", ((TextView) help.findViewById(R.id.tv_drpmobile)).getText().toString());
    }
}
