package blue.latest.gramsabhafinancialyear;

import static blue.latest.gramsabhafinancialyear.TestSupport.app;
import static blue.latest.gramsabhafinancialyear.TestSupport.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        SplashActivity splash = TestSupport.launch(SplashActivity.class);

        splash.findViewById(R.id.tv_Touch).performClick();
        assertOpened(splash, DistRegisterActivity.class);

        PrefManger.putSharedPreferencesString(app(), "mobile", "9876543210");
        splash.findViewById(R.id.tv_Touch).performClick();
        assertOpened(splash, MainListActivity.class);

        Cursor c = TestSupport.db().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE '%_TABLE' ORDER BY name", null);
        String tables = "";
        while (c.moveToNext())
            tables += c.getString(0) + " ";
        c.close();
        assertEquals("DATA_TABLE PWD_TABLE SAVE_TABLE ", tables);
    }

    @Test
    public void refusedPermissionsToastAndFinish() {
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(TestSupport.PERMISSIONS), Arrays.asList(request.requestedPermissions));

        int[] answers = new int[request.requestedPermissions.length];
        Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);

        assertEquals("Accept Permissions!", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
