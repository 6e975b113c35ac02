package blue.latest.gramsabhafinancialyear;

import static blue.latest.gramsabhafinancialyear.TestSupport.app;
import static blue.latest.gramsabhafinancialyear.TestSupport.assertOpened;
import static blue.latest.gramsabhafinancialyear.TestSupport.message;
import static blue.latest.gramsabhafinancialyear.TestSupport.nextDialog;
import static blue.latest.gramsabhafinancialyear.TestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.StandInServer;

/** The GP list and its camera, the photo preview, and the saved photos' lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    StandInServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.server();
        SQLiteDatabase db = TestSupport.db();
        // Insertion order puts Marupalli at row 0 and Garividi at row 1, and the tap test depends
        // on that to expect Garividi with code 020201.
        for (String[] gp : new String[][] {{"Marupalli", "020302"}, {"Garividi", "020201"}}) {
            ContentValues cv = new ContentValues();
            cv.put("GPNAME", gp[0]);
            cv.put("GPCODE", gp[1]);
            db.insert("DATA_TABLE", null, cv);
        }
        db.close();
        // The role and user id set here show up again inside the uploaded photo's record, which
        // previewShowsAndUploadsThePhoto checks field by field.
        StaticClass.role = "Panchayat Secretary";
        StaticClass.userid = "PS020201";
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * PreviewActivity shows the photo at Helper.imagepath and the coordinates it gets in the
     * "Lattitude" and "Longitude" extras, so setting both stands in for the capture and GPS steps.
     */
    private static PreviewActivity preview(String photo) {
        Helper.imagepath = photo;
        Intent intent = new Intent(app(), PreviewActivity.class).putExtra("Lattitude", "16.5").putExtra("Longitude", "80.25");
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    private static String text(PreviewActivity preview, int id) {
        return ((TextView) preview.findViewById(id)).getText().toString();
    }

    @Test
    public void gpListOpensEmptyBeforeAnyPanchayatIsLoaded() {
        SQLiteDatabase db = TestSupport.db();
        // This clears the two rows start() inserted, so the list has nothing to show.
        db.delete("DATA_TABLE", null, null);
        db.close();
        GpListsActivity list = TestSupport.launch(GpListsActivity.class);
        assertEquals(0, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void gpListTapSetsTheGpAndOpensCapture() {
        GpListsActivity list = TestSupport.launch(GpListsActivity.class);
        tapRow(list.findViewById(R.id.list), 1);
        assertEquals("Garividi", ConstantClass.GPName);
        assertEquals("020201", StaticClass.gpCode);
        assertOpened(list, FaTaActivity.class);
    }

    @Test
    public void gpListCameraTakesThePhotoThenOpensTheGpsScreen() {
        GpListsActivity list = TestSupport.launch(GpListsActivity.class);
        // The package manager does not report a camera yet, so the first tap only shows the
        // "Camera Not detected." box, and the feature is turned on before the second tap.
        list.openCamera();
        assertEquals("Camera Not detected.", message(nextDialog(null)));

        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        list.openCamera();
        // The fake camera app writes a real JPEG into the EXTRA_OUTPUT file, and Helper.imagepath
        // then names that file.
        TestSupport.takePhoto(list);
        assertTrue(new File(Helper.imagepath).isFile());
        assertTrue(Helper.imagepath.endsWith(".jpg"));
        // After the GPS screen returns its fix, the list opens PreviewActivity and finishes
        // itself.
        TestSupport.fixGps(list, 17.68, 83.21);
        Intent next = assertOpened(list, PreviewActivity.class);
        assertTrue(list.isFinishing());
        // The preview is built from the intent the list sent, so it shows the fix 17.68, 83.21
        // rather than preview()'s defaults.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, next).setup().get();
        assertEquals("17.68", text(preview, R.id.tv_GPSLat));
        assertEquals("83.21", text(preview, R.id.tv_GPSLon));
        assertTrue(((ImageView) preview.findViewById(R.id.iv_Photo)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void previewShowsAndUploadsThePhoto() {
        // The trailing space is deliberate, because tv_GPName is expected to show "Garividi"
        // without it.
        ConstantClass.GPName = "Garividi ";
        StaticClass.gpCode = "020201";
        PreviewActivity preview = preview(TestSupport.writeJpeg(new File(app().getFilesDir(), "gp.jpg")));
        assertEquals("16.5", text(preview, R.id.tv_GPSLat));
        assertEquals("80.25", text(preview, R.id.tv_GPSLon));
        assertEquals("Garividi", text(preview, R.id.tv_GPName));
        assertTrue(((ImageView) preview.findViewById(R.id.iv_Photo)).getDrawable() instanceof BitmapDrawable);

        preview.findViewById(R.id.btn_GPSave).performClick();
        Dialog done = nextDialog(null);
        assertEquals("Data Submiited Successfully...", message(done));
        assertEquals(1, server.photos.size());
        String id = server.photos.keySet().iterator().next();
        // The photo id is the GP code 020201 followed by exactly 14 digits.
        assertTrue(id, id.matches("020201\\d{14}"));
        // The record follows the server's field order: gpCode, then lat-lon, role, photo id, the
        // mobile type "A", user id and VERSION, joined by underscores.
        assertEquals("020201_16.5-80.25_Panchayat Secretary_" + id + "_A_PS020201_" + StaticClass.VERSION, server.photos.get(id));
        TestSupport.tapOk(done);
        assertOpened(preview, GpListsActivity.class);
    }

    @Test
    public void previewShowsWhyAnUploadFailed() {
        ConstantClass.GPName = "Garividi";
        // No file exists at this path, yet the upload still goes out, and the server refuses it
        // because its Base64 part does not decode to the JPEG start bytes FF D8.
        PreviewActivity preview = preview(new File(app().getFilesDir(), "missing.jpg").getPath());
        preview.findViewById(R.id.btn_GPSave).performClick();
        Dialog refused = nextDialog(null);
        assertEquals("Photo is not a JPEG image", message(refused));

        // With the server stopped, menu item 2 cannot connect, and nextDialog(refused) waits for a
        // box other than the earlier refusal.
        server.stop();
        shadowOf(preview).clickMenuItem(2);
        assertEquals("GPRS Connection Error..!\nPlease Check your Internet Connection.", message(nextDialog(refused)));
        assertTrue(server.photos.isEmpty());
    }

    @Test
    public void savedPhotoIsListedByGpAndUploadedFromThere() {
        ConstantClass.GPName = "Garividi";
        StaticClass.gpCode = "020201";
        PreviewActivity preview = preview(TestSupport.writeJpeg(new File(app().getFilesDir(), "gp.jpg")));
        // Menu item 1 saves locally instead of uploading, which is why server.photos stays empty.
        shadowOf(preview).clickMenuItem(1);
        assertEquals("Data Saved Successfully...", message(nextDialog(null)));
        assertTrue(server.photos.isEmpty());

        SavedGPActivity saved = TestSupport.launch(SavedGPActivity.class);
        tapRow(saved.findViewById(R.id.lv_Saved), 0);
        // Tapping a saved GP row records its name in save_gpname and opens ImageListActivity,
        // which the test then launches itself because Robolectric only records the intent.
        assertEquals("Garividi", StaticClass.save_gpname);
        assertOpened(saved, ImageListActivity.class);

        ImageListActivity images = TestSupport.launch(ImageListActivity.class);
        ListView list = images.findViewById(R.id.lv_image);
        assertEquals(1, list.getAdapter().getCount());
        // The first saved photo of the GP is listed as "Image-1".
        assertEquals("Image-1", list.getAdapter().getItem(0));
        tapRow(list, 0);
        Dialog done = nextDialog(null);
        assertEquals("Data Submitted Successfully...", message(done));
        assertEquals(1, server.photos.size());
        TestSupport.tapOk(done);
        // The saved row is gone only after OK is tapped, and MainListActivity opens next.
        assertEquals(0, TestSupport.savedRows());
        assertOpened(images, MainListActivity.class);
    }
}
