/*
 * Checks the start screen. A tap opens registration until a "mobile" preference is stored, and the
 * main list after that, by which point the local database holds exactly three *_TABLE tables. The
 * exit menu item sends the user to the home screen after a confirmation. When every permission is
 * refused, the screen either stays idle or toasts and finishes, depending on whether a rationale
 * should be shown for the camera.
 */
package blue.latest.gramsabhafinancialyear;

import static blue.latest.gramsabhafinancialyear.TestSupport.app;
import static blue.latest.gramsabhafinancialyear.TestSupport.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void tapOpensRegistrationUntilRegisteredThenTheMainList() {
        // The launch helper grants all six permissions before setup, so no request is pending.
        SplashActivity splash = TestSupport.launch(SplashActivity.class);

        splash.findViewById(R.id.tv_Touch).performClick();
        assertOpened(splash, DistRegisterActivity.class);

        // A stored "mobile" preference is all it takes for the screen to count as registered.
        PrefManger.putSharedPreferencesString(app(), "mobile", "9876543210");
        splash.findViewById(R.id.tv_Touch).performClick();
        assertOpened(splash, MainListActivity.class);

        // In LIKE, '_' matches any single character, so the pattern keeps names that end in TABLE
        // after at least one character.
        Cursor c = TestSupport.db().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE '%_TABLE' ORDER BY name", null);
        String tables = "";
        while (c.moveToNext())
            tables += c.getString(0) + " ";
        c.close();
        assertEquals("DATA_TABLE PWD_TABLE SAVE_TABLE ", tables);

        // Menu item 1 is the exit, and confirming it starts an intent in the home category.
        shadowOf(splash).clickMenuItem(1);
        AlertDialog exit = TestSupport.nextDialog(null);
        assertEquals("Do you Really Want to Exit the Application...?", TestSupport.message(exit));
        TestSupport.tapOk(exit);
        assertTrue(shadowOf(splash).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /** Launches the start with no permission held and refuses all that it asks for. */
    private static SplashActivity refuseAll() {
        // This is built without the launch helper, so no permission is granted and the screen
        // requests all six, in PERMISSIONS order.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(TestSupport.PERMISSIONS), Arrays.asList(request.requestedPermissions));
        // Every requested permission is answered with PERMISSION_DENIED.
        int[] answers = new int[request.requestedPermissions.length];
        Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        return splash;
    }

    @Test
    public void permissionsRefusedForeverLeaveTheScreenInert() {
        SplashActivity splash = refuseAll();

        // With no rationale to show, there is no toast and the screen stays open, and performClick
        // returning false means the tap view has no click listener.
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(splash.isFinishing());
        assertFalse(splash.findViewById(R.id.tv_Touch).performClick());
    }

    @Test
    public void refusedPermissionsToastAndFinish() {
        // Once a rationale is wanted for CAMERA, refusing everything leads to the "Accept
        // Permissions!" toast and the screen finishing.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        SplashActivity splash = refuseAll();
        assertEquals("Accept Permissions!", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
