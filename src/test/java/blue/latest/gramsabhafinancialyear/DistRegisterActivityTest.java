/*
 * Drives the registration screen through its spinners, text fields and button against a local
 * server object. It checks what a success stores in preferences and which screen it opens, how a
 * refusal or an unreachable server is reported, and that the form checks stop the submission one
 * by one, each with its own dialog, in a fixed order.
 */
package blue.latest.gramsabhafinancialyear;

import static blue.latest.gramsabhafinancialyear.TestSupport.app;
import static blue.latest.gramsabhafinancialyear.TestSupport.assertOpened;
import static blue.latest.gramsabhafinancialyear.TestSupport.message;
import static blue.latest.gramsabhafinancialyear.TestSupport.nextDialog;
import static blue.latest.gramsabhafinancialyear.TestSupport.nextToast;
import static blue.latest.gramsabhafinancialyear.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DistRegisterActivityTest {

    StandInServer server;
    DistRegisterActivity screen;

    @Before
    public void start() throws Exception {
        // A new server for each test keeps one test's registrations out of the next; the @After
        // method stops it.
        server = TestSupport.server();
        screen = TestSupport.launch(DistRegisterActivity.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * idle runs the work the selection queued before the next step uses the form.
     */
    private void select(int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        TestSupport.idle();
    }

    /**
     * Position 0 of each spinner counts as nothing chosen, so these positions pick real entries;
     * together they lead to GP code 020302.
     */
    private void fillForm(String mobile) {
        select(R.id.spn_Dist, 2);
        select(R.id.spn_Mand, 3);
        select(R.id.spn_Desg, 1);
        select(R.id.spn_gp, 2);
        type(screen, R.id.et_name, "Ravi");
        type(screen, R.id.et_Mob, mobile);
    }

    /**
     * A success shows the server's text as a toast, keeps mobile, GP code and GP name in
     * preferences, opens MainListActivity and finishes this screen; the server keeps designation,
     * GP code and name joined by ^.
     */
    @Test
    public void registersTheDeviceForTheChosenGp() {
        fillForm("9876543210");
        assertEquals("Marupalli", ((Spinner) screen.findViewById(R.id.spn_gp)).getSelectedItem());

        screen.findViewById(R.id.btn_DistReg).performClick();

        assertEquals("Ravi registered for GP 020302", nextToast(0));
        assertEquals("Panchayat Secretary^020302^Ravi", server.registrations.get("9876543210"));
        assertEquals("9876543210", PrefManger.getSharedPreferencesString(app(), "mobile", ""));
        assertEquals("020302", PrefManger.getSharedPreferencesString(app(), "gpcode", ""));
        assertEquals("Marupalli", PrefManger.getSharedPreferencesString(app(), "gpname", ""));
        assertOpened(screen, MainListActivity.class);
        assertTrue(screen.isFinishing());
    }

    /**
     * An existing registration for the mobile makes the server refuse with its own text, which the
     * screen shows unchanged, and no mobile is stored.
     */
    @Test
    public void aMobileRegisteredAlreadyIsRefusedWithTheServersText() {
        server.registrations.put("9876543210", "Panchayat Secretary^010101^Sita");
        fillForm("9876543210");
        screen.findViewById(R.id.btn_DistReg).performClick();

        assertEquals("Mobile number 9876543210 is already registered", nextToast(0));
        assertEquals("", PrefManger.getSharedPreferencesString(app(), "mobile", ""));
    }

    /**
     * With the server stopped the connection fails, and the screen shows the connection error
     * toast and stays open for another try.
     */
    @Test
    public void aServerThatCannotBeReachedIsToldToTheUser() {
        server.stop();
        fillForm("9876543210");
        screen.findViewById(R.id.btn_DistReg).performClick();

        assertEquals("GPRS Connection Error..!\nPlease Check your Internet Connection.", nextToast(0));
        assertTrue(!screen.isFinishing());
    }

    /**
     * Each click fails on the first unmet check only, and the matching fix runs before the next
     * click, so message i proves that check i runs before check i+1; "98765" trips the length
     * check and a number starting with 5 trips the last one. No toast and no registration show
     * that no attempt reached the server.
     */
    @Test
    public void checksRunInOrderEachWithItsMessage() {
        String[] expected = {"Please select District", "Please select Mandal", "Please select Designation",
                "Please select GP", "Please Enter PS Name", "Please Enter mobile number",
                "Please Enter 10 digits number", "Phone number should start with 6| 7 | 8 | 9"};
        Runnable[] fixes = {() -> select(R.id.spn_Dist, 1), () -> select(R.id.spn_Mand, 1),
                () -> select(R.id.spn_Desg, 1), () -> select(R.id.spn_gp, 1),
                () -> type(screen, R.id.et_name, "Ravi"), () -> type(screen, R.id.et_Mob, "98765"),
                () -> type(screen, R.id.et_Mob, "5876543210"), () -> { }};
        Dialog last = null;
        for (int i = 0; i < expected.length; i++) {
            screen.findViewById(R.id.btn_DistReg).performClick();
            last = nextDialog(last);
            assertEquals(expected[i], message(last));
            fixes[i].run();
        }
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(server.registrations.isEmpty());
    }
}
