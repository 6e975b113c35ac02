/*
 * Lists the panchayats stored in the GramSabha database's DATA_TABLE. Tapping one puts its name
 * and code into static fields and opens FaTaActivity. getPanchayats builds one comma-joined string
 * of "NAME_CODE" entries. onCreate splits that string into gpSplit and passes only the names to
 * the adapter, so a list position indexes both arrays alike. A separate camera flow runs in order:
 * openCamera starts CameraActivity2 with request 1234 and keeps the expected file in path.
 * onActivityResult checks that file, starts cGPSHelper with request 9999 and, on a GPS result,
 * opens PreviewActivity with the coordinates.
 */
package blue.latest.gramsabhafinancialyear;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GpListsActivity extends Activity implements
        AdapterView.OnItemClickListener {

    ListView lv_GSLists;
    String[] lists, gpslist;
    ArrayAdapter<String> aa;
    Intent intent;
    Bitmap bMap = null;
    String image_PATH, image_str;
    ImageView image;
    /**
     * Full file path of the photo requested by openCamera; onActivityResult looks for the file
     * here and resets it to "" whenever the capture fails.
     */
    private String path = "";
    final static int PIC_REQUEST = 1;
    String DBGPList;
    /**
     * Names shown in the list, in the same order as gpSplit.
     */
    String[] Gpname = null;
    /**
     * Raw "NAME_CODE" entries; onItemClick reads the code from here by list position.
     */
    String[] gpSplit = null;
    String DBGPCode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle("Grama Panchayat's List");
        setContentView(R.layout.gs_lists);
        lv_GSLists = (ListView) findViewById(R.id.list);

        // Entries are stored as "NAME_CODE"; an empty DATA_TABLE gives an empty list
        String panchayats = getPanchayats();
        gpSplit = panchayats.isEmpty() ? new String[0] : panchayats.split("\\,");
        Gpname = new String[gpSplit.length];

        for (int i = 0; i < gpSplit.length; i++) {

            // Keeps the text before the first underscore, so "Rampur_0123" gives "Rampur".
            Gpname[i] = gpSplit[i].substring(0, gpSplit[i].indexOf("_"));

        }

        CustomViewAdapter adapter = new CustomViewAdapter(this, Gpname);
        lv_GSLists.setAdapter(adapter);
        lv_GSLists.setOnItemClickListener(this);
    }

    /**
     * Opens the GramSabha database, creating it if absent. Reads every DATA_TABLE row in cursor
     * order and appends the trimmed GPNAME and GPCODE as "NAME_CODE,". Closes the cursor and
     * database before returning.
     */
    public String getPanchayats() {
        SQLiteDatabase db;
        db = openOrCreateDatabase("GramSabha", SQLiteDatabase.CREATE_IF_NECESSARY,
                null);
        String query = "SELECT * FROM DATA_TABLE";
        Cursor c = db.rawQuery(query, null);
        System.out.println("Qyuery::::::::::::" + query);
        String setStr = "";
        if (c.getCount() > 0) {

            int name = c.getColumnIndex("GPNAME");
            int id = c.getColumnIndex("GPCODE");

            while (c.moveToNext()) {

                setStr = setStr + c.getString(name).trim() + "_"
                        + c.getString(id).trim() + ",";

            }

        }
        // Drops the trailing comma after the last entry. For "A_1,B_2," this gives "A_1,B_2"; no
        // rows give "".
        if (!setStr.isEmpty())
            setStr = setStr.substring(0, setStr.lastIndexOf(','));
        System.out.println("nseTStr::::::" + setStr);
        c.close();
        db.close();
        return setStr;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int pos, long id) {

        // The name comes from the adapter and the code from the raw entry at the same position.
        // The code is the text after the first underscore, so "Rampur_0123" gives "0123". Both are
        // stored in static fields before FaTaActivity starts.
        if (pos >= 0) {
            ConstantClass.GPName = av.getItemAtPosition(pos).toString();

            StaticClass.gpCode = gpSplit[pos].substring(gpSplit[pos]
                    .indexOf("_") + 1);
            intent = new Intent(GpListsActivity.this, FaTaActivity.class);

            startActivity(intent);

        }

    }

    /**
     * Does anything only when Helper.checkCameraHardware reports a camera; otherwise it shows an
     * alert.
     */
    public void openCamera() {
        if (Helper.checkCameraHardware(GpListsActivity.this)) {
            try {

                System.out.println("step1");
                // Photos go under external storage in Helper.IMG_FOLDER, in one folder per day
                // named like yyyy-MM-dd, with a file name built from the yyyyMMddHHmmss pattern.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateFileName = sdf.format(new Date());
                SimpleDateFormat sdf1 = new SimpleDateFormat(
                        "yyyyMMddHHmmss");
                String curentDateandTime = sdf1.format(new Date());

                System.out.println("step2");
                File sdImageMainDirectory = new File(Environment
                        .getExternalStorageDirectory().getPath()
                        + "/"
                        + Helper.IMG_FOLDER
                        + "/"
                        + dateFileName);
                // mkdirs also creates Helper.IMG_FOLDER itself if it is missing.
                if (!sdImageMainDirectory.exists()) {
                    sdImageMainDirectory.mkdirs();
                }
                System.out.println("step3");
                String PATH = Environment.getExternalStorageDirectory()
                        .getPath()
                        + "/"
                        + Helper.IMG_FOLDER
                        + "/"
                        + dateFileName + "/";
                // path must equal the folder plus the name passed as image_PATH and image_NAME,
                // because onActivityResult checks for the file only at path.
                path = PATH + curentDateandTime + ".jpg";
                Helper.CameraFlag = true;
                System.out.println("step4...." + path);

                Intent cameraIntent = new Intent(GpListsActivity.this,
                        CameraActivity2.class);
                cameraIntent.putExtra("image_PATH", PATH);
                cameraIntent.putExtra("image_NAME", curentDateandTime
                        + ".jpg");
                // Request code 1234 routes the result to the first branch of onActivityResult.
                startActivityForResult(cameraIntent, 1234);

            } catch (Exception e) {
                Helper.AlertBox(GpListsActivity.this, "Alert",
                        "Error No: 001\n\n" + e.toString());
            }

        } else {
            Helper.AlertBox(GpListsActivity.this, "Alert",
                    "Camera Not detected.");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234) {
            // Match the request 'pic id with requestCode
            System.out.println("step11..." + resultCode);
            // Any result other than RESULT_OK, a cancel included, clears path and asks the user to
            // try again.
            if (resultCode == RESULT_OK) {
                System.out.println("step12");
                System.out.println("image_PATH :" + path);
                File file = new File(path);
                System.out.println("step13");
                // A RESULT_OK alone is not enough: the file must really exist at path before the
                // GPS step starts.
                if (file.exists()) {
                    Log.e("File exist :", "File exist at " + path);
                    System.out.println("step14");
                    try {
                        System.out.println("step15");


                        Intent cameraIntent = new Intent(GpListsActivity.this,
                                cGPSHelper.class);


                        // Helper.imagepath keeps the photo's location for the screens after
                        // the GPS fix (PreviewActivity), so it is set before the start.
                        Helper.imagepath = path;
                        // Request code 9999 brings the GPS result back to the second branch below.
                        startActivityForResult(cameraIntent, 9999);

                    } catch (Exception e) {
                        System.out.println("step16");
                        Helper.AlertBox(GpListsActivity.this, "Message",
                                "Error No: 004\n\n" + e.toString());
                        Log.e("Error reading file", e.toString());
                        path = "";
                    }


                } else {
                    Helper.AlertBox(GpListsActivity.this, "Message",
                            "Image not found in SDCard.");
                    path = "";
                }

            } else {
                System.out.println("step17");
                Helper.showShortToast(GpListsActivity.this,
                        "Image not captured. Please try again.");
                path = "";
            }
        } else if (requestCode == 9999) {

            // A successful 9999 result (the GPS fix, "lat-lon") opens the preview with it and
            // closes this screen.
            if (resultCode == RESULT_OK) {
                // The GPS extra is split on "-": the text before the first dash is the latitude
                // and the next part is the longitude, so "12.97-77.59" gives "12.97" and "77.59".
                String[] gps = data.getStringExtra("GPS").split("-");
                intent = new Intent(GpListsActivity.this, PreviewActivity.class);
                intent.putExtra("Lattitude", gps[0]);
                intent.putExtra("Longitude", gps[1]);
                startActivity(intent);
                finish();
            }


        }
    }

    /**
     * Back opens MainListActivity instead of the default finish, so this activity stays on the
     * back stack.
     */
    @Override
    public void onBackPressed() {
        intent = new Intent(GpListsActivity.this, MainListActivity.class);
        startActivity(intent);
    }

}
