package blue.latest.gramsabhafinancialyear;

import static blue.latest.gramsabhafinancialyear.TestSupport.assertOpened;
import static blue.latest.gramsabhafinancialyear.TestSupport.message;
import static blue.latest.gramsabhafinancialyear.TestSupport.nextDialog;
import static blue.latest.gramsabhafinancialyear.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Login (LoginActivity) and PIN reset (ResetpinActivity) over the user's row in PWD_TABLE. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    StandInServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Each test stores one user at most, because storedPin reads only the first row.
     */
    private static void storeUser(String pin) {
        SQLiteDatabase db = TestSupport.db();
        ContentValues cv = new ContentValues();
        cv.put("PinNo", pin);
        cv.put("Dist_Name", "Vizianagaram");
        cv.put("Mand_Name", "Gajapathinagaram");
        cv.put("Role", "Panchayat Secretary");
        cv.put("UserID", "PS020302");
        cv.put("DRPNO", "9000000001");
        db.insert("PWD_TABLE", null, cv);
        db.close();
    }

    private static String storedPin() {
        SQLiteDatabase db = TestSupport.db();
        // This reads the first row only, which with a single stored user is that user's PIN.
        Cursor c = db.rawQuery("SELECT PinNo FROM PWD_TABLE", null);
        c.moveToFirst();
        String pin = c.getString(0);
        c.close();
        db.close();
        return pin;
    }

    private static String login(LoginActivity login, String pin) {
        type(login, R.id.et_pinno, pin);
        login.findViewById(R.id.btn_ok).performClick();
        // If the click shows no new toast this still returns the previous one, so the result of a
        // successful login is ignored.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginShowsTheUserAndChecksThePin() {
        storeUser("1234");
        LoginActivity login = TestSupport.launch(LoginActivity.class);
        assertEquals("Vizianagaram", ((TextView) login.findViewById(R.id.tv_districtvalue)).getText().toString());
        assertEquals("Gajapathinagaram", ((TextView) login.findViewById(R.id.tv_mandalvalue)).getText().toString());
        assertEquals("Panchayat Secretary", ((TextView) login.findViewById(R.id.tv_role)).getText().toString());
        assertEquals(StaticClass.VERSION, ((TextView) login.findViewById(R.id.tv_versionno)).getText().toString());

        // The checks run in a fixed order: empty input, then a length other than 4, then a PIN
        // that differs from the stored one.
        assertEquals("Please enter your pin number.", login(login, ""));
        assertEquals("Pin sholud have 4 digits.", login(login, "123"));
        assertEquals("Pin is not valid.", login(login, "4321"));
        // None of the refused PINs start an activity.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        login(login, "1234");
        assertOpened(login, MainListActivity.class);
    }

    @Test
    public void loginNeedsNoPinWhenThePinIsNa() {
        // A stored PIN of "NA" hides the PIN row, and login goes through with nothing typed.
        storeUser("NA");
        LoginActivity login = TestSupport.launch(LoginActivity.class);
        assertEquals(View.GONE, login.findViewById(R.id.tr_pinno).getVisibility());
        login(login, "");
        assertOpened(login, MainListActivity.class);
    }

    /**
     * Every reset test starts from a local PIN of 1234, and the login screen is launched before
     * the reset screen.
     */
    private static ResetpinActivity resetScreen() {
        storeUser("1234");
        TestSupport.launch(LoginActivity.class);
        return TestSupport.launch(ResetpinActivity.class);
    }

    private static void reset(ResetpinActivity reset, String old, String pin, String confirm) {
        type(reset, R.id.et_reset_oldpinno, old);
        type(reset, R.id.et_reset_newpinno, pin);
        type(reset, R.id.et_reset_conpinno, confirm);
        reset.findViewById(R.id.bt_reset_ok).performClick();
    }

    @Test
    public void resetChangesThePinOnTheServerThenHere() {
        // The server's PIN for PS020302 matches the old PIN that is typed, so the server accepts
        // the change.
        server.pins.put("PS020302", "1234");
        ResetpinActivity reset = resetScreen();
        reset(reset, "1234", "5678", "5678");

        Dialog done = nextDialog(null);
        assertEquals("Your Pin no. is Successfully Reseted...", message(done));
        assertEquals("5678", server.pins.get("PS020302"));
        // While the success box is still open the local row keeps 1234, and it changes to 5678
        // only once OK is tapped.
        assertEquals("1234", storedPin());
        TestSupport.tapOk(done);
        assertEquals("5678", storedPin());
        assertOpened(reset, LoginActivity.class);
    }

    @Test
    public void resetShowsTheServersRefusal() {
        // Here the server's PIN 4321 differs from the typed old PIN 1234, so the server refuses
        // and the local PIN stays unchanged.
        server.pins.put("PS020302", "4321");
        ResetpinActivity reset = resetScreen();
        reset(reset, "1234", "5678", "5678");

        assertEquals("Unknown user or wrong old PIN", message(nextDialog(null)));
        assertEquals("1234", storedPin());
    }

    @Test
    public void resetChecksRunInOrder() {
        ResetpinActivity reset = resetScreen();
        // Each case breaks one rule and passes all earlier ones: old PIN 1243 against the stored
        // 1234, a 3-digit new PIN, a 3-digit confirm, a confirm that differs, and a new PIN equal
        // to the old one.
        String[][] cases = {{"1243", "5678", "5678", "Please Enter Valid Old Pin No"},
                {"1234", "567", "5678", "Please Enter Valid New Pin No"},
                {"1234", "5678", "567", "Please Enter Valid Confirm Pin No"},
                {"1234", "5678", "5679", "Pin no and Confirm pin no are not matched....Please Enter Valid Pin No"},
                {"1234", "1234", "1234", "New Pin no should not match with Old Pin No."}};
        for (String[] c : cases) {
            reset(reset, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Nothing was ever stored in server.pins, and no reset was accepted either.
        assertTrue(server.pins.isEmpty());
    }
}
