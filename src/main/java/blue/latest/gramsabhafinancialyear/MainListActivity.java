/*
 * Lists the app's three modules and uploads rows saved in the local GramSabha database to a
 * server, one record at a time. Choosing Saved Data loads every distinct SAVE_DATA/SAVE_ROWID pair
 * into two parallel vectors and resets the counters. ServerHitting then turns the record at
 * sentCnt into a payload, and webConn posts it on a worker thread. handler reads the reply on the
 * UI thread, deletes the row, updates the counters, and either shows the summary or waits for an
 * OK tap before sending the next record. Only one record is in flight at a time, and the chain
 * moves on only when the user taps OK.
 */
package blue.latest.gramsabhafinancialyear;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import net.iharder.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class MainListActivity extends Activity implements AdapterView.OnItemClickListener {


    ListView lv_GSMods;
    Intent intent;
    String GSModes[];
    String lists[];
    ArrayAdapter<String> aa;
    ProgressDialog progDailog;
    SQLiteDatabase db;
    /**
     * Parallel to saveData_Vec: index i of both vectors describes the same saved row, so the two
     * must be filled and cleared together.
     */
    Vector<String> rowid_Vec = new Vector<>();
    Vector<String> saveData_Vec = new Vector<>();

    /**
     * Counters for one upload run, all reset by sendData(). sentCnt is also the index of the
     * record now being sent or just answered.
     */
    int sentCnt = 0;
    int successCnt = 0;
    int FailureCnt = 0;
    int alreadyCnt = 0;

    /**
     * Written by the worker thread in webConn and read later by handler, which gets its message
     * only after the write.
     */
    String strResponse = "";
    String result = "";
    String image = "";

    String sendStr = "";
    String imgPath = "";
    String imgPath1 = "";
    String imgPath2 = "";
    String imgPath3 = "";
    String imgPath4 = "";
    String imgPath5 = "";
    String childString="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle("GramSabha Modules");

        setContentView(R.layout.gs_mods);
        lv_GSMods = (ListView) findViewById(R.id.list);

        // The order fixes which case in onItemClick each row triggers: 0 Capture Data, 1 Saved
        // Data, 2 Help.
        GSModes = new String[]{"Capture Data", "Saved Data", "Help"};

        CustomViewAdapter adapter = new CustomViewAdapter(MainListActivity.this, GSModes);
        lv_GSMods.setAdapter(adapter);
        lv_GSMods.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {

            case 0:
                intent = new Intent(MainListActivity.this, FaTaActivity.class);
                startActivity(intent);
                break;

            case 1:
                // Only checks that at least one row exists. sendData reads the rows again itself,
                // through the db field, so this check keeps its own handle.
                SQLiteDatabase db = openOrCreateDatabase("GramSabha",
                        SQLiteDatabase.CREATE_IF_NECESSARY, null);
                String query = "SELECT * FROM SAVE_TABLE";
                Cursor c = db.rawQuery(query, null);
                System.out.println("Qyuery::::::::::::" + query);
                // An empty table shows an alert and sends nothing. ServerHitting reads element
                // sentCnt, so it needs at least one loaded row.
                if (c.getCount() == 0) {
                    Helper.AlertBox(MainListActivity.this, "No Saved Data Available.");
                } else {
                    sendData();
                }
                c.close();
                db.close();
                break;

            case 2:
                intent = new Intent(MainListActivity.this, HelpActivity.class);
                startActivity(intent);
                break;
            default:

                Toast.makeText(this, "No Selection", Toast.LENGTH_LONG).show();
        }
    }





    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt each time it is prepared, so clearing it first stops the two items
        // from being added again.
        menu.clear();
        menu.add(1, 1, 1, "EXIT");
        menu.add(1, 2, 1, "Reset Pin");

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent in = null;
        switch (item.getItemId()) {
            case 1:
                new AlertDialog.Builder(MainListActivity.this)
                        .setTitle("Message!")
                        .setMessage("Do you Really Want to Exit the Application...?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Yes opens the home screen instead of finishing the activity, so
                                // the app stays in the back stack.
                                Intent intent = new Intent(
                                        Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        }).show();
                break;
            case 2:
                in = new Intent(MainListActivity.this, ResetpinActivity.class);
                startActivity(in);
                break;
        }
        // Returning false has no effect on the actions above, because each case has already
        // started its dialog or activity.
        return false;
    }

    @Override
    public void onBackPressed() {

        // Back shows the same confirmation as the EXIT menu item, so back never closes this screen
        // by itself.
        new AlertDialog.Builder(MainListActivity.this)
                .setTitle("Message!")
                .setMessage("Do you Really Want to Exit the Application...?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

            }
        }).show();
    }


    public void sendData() {
        rowid_Vec.removeAllElements();
        saveData_Vec.removeAllElements();


        db = openOrCreateDatabase("GramSabha",
                SQLiteDatabase.CREATE_IF_NECESSARY, null);
        // DISTINCT drops rows whose data and row id are both the same, so each pair is uploaded
        // once.
        String query = "SELECT distinct SAVE_DATA,SAVE_ROWID FROM SAVE_TABLE";
        Cursor c = db.rawQuery(query, null);
        if (c.getCount() > 0) {
            int saveStr = c.getColumnIndex("SAVE_DATA");
            int rowStr = c.getColumnIndex("SAVE_ROWID");

            while (c.moveToNext()) {
                saveData_Vec.addElement(c.getString(saveStr));
                rowid_Vec.addElement(c.getString(rowStr));

            }
        }
        c.close();
        db.close();
        // The counters are reset only after the vectors are reloaded, so ServerHitting starts at
        // index 0 of fresh data.
        sentCnt = 0;
        successCnt = 0;
        FailureCnt = 0;
        alreadyCnt = 0;
        ServerHitting();// Main Data
    }


    public void ServerHitting() {

        // The record is split at its last '^'. Everything before it is sent unchanged, and the
        // tail holds seven '*'-separated fields: six image paths and then the child string. For
        // example, with a tail of p1*NA*NA*NA*NA*NA*kids, only p1 is replaced by Base64 image
        // data.
        sendStr = saveData_Vec.elementAt(sentCnt);

        // The part after the last '^' holds '*'-separated image paths followed by the child string
        imgPath = sendStr.substring(sendStr.lastIndexOf('^') + 1);

        image = sendStr.substring(sendStr.lastIndexOf('^') + 1).split("\\*")[0];

        imgPath1 = sendStr.substring(sendStr.lastIndexOf('^') + 1).split("\\*")[1];

        imgPath2 = sendStr.substring(sendStr.lastIndexOf('^') + 1).split("\\*")[2];

        imgPath3 = sendStr.substring(sendStr.lastIndexOf('^') + 1).split("\\*")[3];

        imgPath4 = sendStr.substring(sendStr.lastIndexOf('^') + 1).split("\\*")[4];

        imgPath5 = sendStr.substring(sendStr.lastIndexOf('^') + 1).split("\\*")[5];
        childString = sendStr.substring(sendStr.lastIndexOf('^') + 1).split("\\*")[6];

        // A field equal to NA in any letter case is sent as that literal. Every other field is
        // treated as a file path and replaced by its encoded image, or by an empty string if the
        // image cannot be read.
        if (!image.equalsIgnoreCase("NA"))
            image = getImageString(image);
        if (!imgPath1.equalsIgnoreCase("NA"))
            imgPath1 = getImageString(imgPath1);
        if (!imgPath2.equalsIgnoreCase("NA"))
            imgPath2 = getImageString(imgPath2);
        if (!imgPath3.equalsIgnoreCase("NA"))
            imgPath3 = getImageString(imgPath3);
        if (!imgPath4.equalsIgnoreCase("NA"))
            imgPath4 = getImageString(imgPath4);
        if (!imgPath5.equalsIgnoreCase("NA"))
            imgPath5 = getImageString(imgPath5);


        String str = "";
        // An empty tail moves on to the next index without sending anything.
        if (imgPath.length() == 0) {
            sentCnt = sentCnt + 1;
            ServerHitting();
        } else {
            // The payload rebuilds the record with each field joined by '^' and adds @END at the
            // end.
            str = sendStr.substring(0, sendStr.lastIndexOf('^')) + "^" + image + "^" + imgPath1 + "^" + imgPath2 + "^" + imgPath3 + "^" + imgPath4 + "^" + imgPath5 + "^" + childString + "@END";
            System.out.println("str..." + str);
            webConn(str);
        }


    }

    /**
     * Returns the image at filePath as Base64 text. The bitmap is stretched to exactly 500x800
     * pixels without keeping its aspect ratio, then compressed as JPEG at quality 50. Any failure,
     * such as a file that cannot be decoded, returns an empty string.
     */
    public String getImageString(String filePath) {
        String imageString = "";
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bp = BitmapFactory.decodeFile(filePath);
            options.inJustDecodeBounds = false;
            Bitmap bmp = Bitmap.createScaledBitmap(bp, 500, 800, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);

            byte[] byte_arr = baos.toByteArray();
            imageString = Base64.encodeBytes(byte_arr);

        } catch (Exception e) {

        }
        return imageString;
    }


    private void webConn(final String s) {
        // Cleared before the thread starts, so a failed request leaves an empty reply. The handler
        // then reports Please Try Again instead of acting on the previous record's reply.
        strResponse = "";

        progDailog = ProgressDialog.show(MainListActivity.this, "Message...!", "Please Wait...!\n Uploading Data To Server....", true);
        new Thread() {
            public void run() {
                try {

                    System.out.println(s);
                    strResponse = sendData(s, StaticClass.SUBMISSION_URL);

                } catch (Exception e) {
                }
                // The handler was created on the UI thread, so handleMessage runs there. This lets
                // it show dialogs and touch the counters after the network call.
                handler.sendEmptyMessage(0);
                progDailog.dismiss();
            }
        }.start();

    }


    public String sendData(String sendStr, String serverURL) {
        result = "";
        try {

            URL url = new URL(serverURL);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setDoInput(true);

            c.setRequestMethod("POST");
            c.setDoOutput(true);

            c.connect();
            OutputStream output = c.getOutputStream();
            output.write(sendStr.getBytes());
            output.close();
            // read the response
            BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));

            String str;
            while ((str = br.readLine()) != null) {
                result = result + str;
            }

            br.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            result = "Server Error..!\nURL not found.";
        } catch (IOException e) {
            result = e.toString().trim();
            // A connection failure is reworded as a network error, and a FileNotFoundException is
            // reworded as a server-unavailable message. Any other IOException keeps its toString
            // text.
            if (result.toLowerCase().contains("net.connectexception")) {
                result = "GPRS Connection Error..!\nPlease Check your Internet Connection.";
            } else if (result.toLowerCase().contains("io.FileNotFoundException".toLowerCase())) {
                result = "Server Error..!\nServer is under construction.\nPlease try again after some time.";
            }
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            result = e.toString().trim();
        }
        return result;
    }


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            System.out.println("strResponse" + strResponse);
            // Only a reply carrying @END is handled. The codes are checked in order, $200, then
            // $201, then $100, so a reply containing both $200 and $201 counts as a success.
            if (strResponse.indexOf("@END") != -1) {

                if (strResponse.contains("$200")) {
                    // Deletes the row whose id is at sentCnt, which is the record just sent,
                    // before sentCnt moves on.
                    deleteRecord(sentCnt);

                    sentCnt = sentCnt + 1;
                    successCnt = successCnt + 1;

                    // When sentCnt reaches the number of loaded rows, the run ends with the
                    // summary. Otherwise the server message is shown, and OK sends the next
                    // record.
                    if (sentCnt == rowid_Vec.size()) {
                        showDlgSuccess("Successfully Submitted Records:"
                                + successCnt + "\n Already Submitted Records: "
                                + alreadyCnt + "\n Failure Records: "
                                + FailureCnt);
                    } else {
                        // The message shown drops the first five characters and everything from
                        // @END on. For example, $200:Record saved@END would show Record saved.
                        nextHit(strResponse.substring(5, strResponse.indexOf("@END")));
                    }

                } else if (strResponse.contains("$201")) {
                    deleteRecord(alreadyCnt);
                    alreadyCnt = alreadyCnt + 1;
                    sentCnt = sentCnt + 1;
                    if (sentCnt == rowid_Vec.size()) {
                        showDlgSuccess("Successfully Submitted Records:"
                                + successCnt + "\n Already Submitted Records: "
                                + alreadyCnt + "\n Failure Records: "
                                + FailureCnt);
                    } else {
                        nextHit(strResponse.substring(5, strResponse.indexOf("@END")));
                    }
                } else if (strResponse.contains("$100")) {

                    // For a $100 reply that says Data Already Submitted, the row is deleted and
                    // counted as already submitted. The decrement cancels the failure increment
                    // below, so the failure count stays the same: failures go 2 → 1 → 2 while
                    // already-submitted goes 0 → 1.
                    if (strResponse.contains("Data Already Submitted")) {
                        deleteRecord(alreadyCnt);
                        alreadyCnt = alreadyCnt + 1;
                        FailureCnt = FailureCnt - 1;
                    }
                    sentCnt = sentCnt + 1;
                    FailureCnt = FailureCnt + 1;
                    if (sentCnt == rowid_Vec.size()) {
                        showDlgSuccess("Successfully Submitted Records:"
                                + successCnt + "\n Already Submitted Records: "
                                + alreadyCnt + "\n Failure Records: "
                                + FailureCnt);
                    } else {
                        nextHit(strResponse.substring(5, strResponse.indexOf("@END")));
                    }


                } else {
                    // Any other reply that still carries @END counts as a failure, and its row is
                    // kept in the table.
                    sentCnt = sentCnt + 1;
                    FailureCnt = FailureCnt + 1;
                    if (sentCnt == rowid_Vec.size()) {
                        showDlgSuccess("Successfully Submitted Records:"
                                + successCnt + "\n Already Submitted Records: "
                                + alreadyCnt + "\n Failure Records: "
                                + FailureCnt);
                    } else {
                        nextHit(strResponse.substring(5, strResponse.indexOf("@END")));
                    }
                }
            } else {
                // With no @END, the counters and sentCnt stay as they are, so the chain stops
                // here.
                showDlg("Please Try Again");
            }
        }
    };
    private Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {

            System.out.println("strResponse" + strResponse);
            if (strResponse.indexOf("@END") != -1) {

                if (strResponse.contains("$200")) {
                    deleteRecord(sentCnt);

                    sentCnt = sentCnt + 1;
                    successCnt = successCnt + 1;

                    if (sentCnt == rowid_Vec.size()) {
                        showDlgSuccess("Successfully Submitted Records:"
                                + successCnt + "\n Already Submitted Records: "
                                + alreadyCnt + "\n Failure Records: "
                                + FailureCnt);
                    } else {
                        nextHit(strResponse.substring(5, strResponse.indexOf("@END")));

                    }

                } else if (strResponse.contains("$201")) {
                    Helper.showToast(MainListActivity.this, strResponse.substring(5, strResponse.indexOf("@END")));
                    deleteRecord(alreadyCnt);
                    alreadyCnt = alreadyCnt + 1;
                    sentCnt = sentCnt + 1;
                    if (sentCnt == rowid_Vec.size()) {
                        showDlgSuccess("Successfully Submitted Records:"
                                + successCnt + "\n Already Submitted Records: "
                                + alreadyCnt + "\n F/**/ailure Records: "
                                + FailureCnt);
                    } else {
                        nextHit(strResponse.substring(5, strResponse.indexOf("@END")));
                    }
                } else if (strResponse.contains("$100")) {

                    if (strResponse.substring(5, strResponse.indexOf("@END")).equalsIgnoreCase(
                            "Please Submit Gramasabha Initial First")) {
                        Helper.showToast(MainListActivity.this, strResponse.substring(5, strResponse.indexOf("@END")));
                        deleteRecord(FailureCnt);
                    }

                    sentCnt = sentCnt + 1;
                    FailureCnt = FailureCnt + 1;
                    if (sentCnt == rowid_Vec.size()) {
                        showDlgSuccess("Successfully Submitted Records:"
                                + successCnt + "\n Already Submitted Records: "
                                + alreadyCnt + "\n Failure Records: "
                                + FailureCnt);
                    } else {
                        nextHit(strResponse.substring(5, strResponse.indexOf("@END")));

                    }
                } else {
                    deleteRecord(FailureCnt);
                    sentCnt = sentCnt + 1;
                    FailureCnt = FailureCnt + 1;
                    if (sentCnt == rowid_Vec.size()) {
                        showDlgSuccess("Successfully Submitted Records:"
                                + successCnt + "\n Already Submitted Records: "
                                + alreadyCnt + "\n Failure Records: "
                                + FailureCnt);
                    } else {
                        nextHit(strResponse.substring(5, strResponse.indexOf("@END")));
                    }
                }
            } else {
                showDlg("Please Try Again");
            }
        }
    };


    private void showDlg(String msg) {
        new AlertDialog.Builder(MainListActivity.this).setTitle("Message!")
                .setMessage(msg).setPositiveButton("OK", null).show();
    }

    /**
     * Deletes from SAVE_TABLE the row whose id is at rowid_Vec[sentCnt]. Callers must therefore
     * call it before sentCnt is incremented.
     */
    public void deleteRecord(int deletePos) {
        boolean flag = false;
        db = openOrCreateDatabase("GramSabha",
                SQLiteDatabase.CREATE_IF_NECESSARY, null);


        if (db.delete("SAVE_TABLE", "SAVE_ROWID=?", new String[]{rowid_Vec.elementAt(sentCnt)}) > 0) {
            flag = true;
        }
        db.close();
    }

    public void deleteRecord(){
        boolean flag = false;
        db = openOrCreateDatabase("GramSabha",
                SQLiteDatabase.CREATE_IF_NECESSARY, null);


        if (db.delete("SAVE_TABLE", "SAVE_ROWID=?", new String[]{rowid_Vec.elementAt(sentCnt)}) > 0) {
            flag = true;
        }
        if(flag){Helper.showShortToast(MainListActivity.this, "Deleted");}
        db.close();
    }


    /**
     * OK starts a new instance of this activity on top of the current one.
     */
    private void showDlgSuccess(String msg) {
        new AlertDialog.Builder(MainListActivity.this).setTitle("Message!")
                .setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                try {
                    Intent intent = new Intent(MainListActivity.this, MainListActivity.class);
                    startActivity(intent);

                } catch (Exception e) {
                    showDlg("Sorry, " + "there is a problem in "
                            + "Saving Data:::" + e.getMessage());
                }

            }

        }).show();
    }

    /**
     * Shows the server's message. Only OK continues the upload by calling ServerHitting for the
     * record now at sentCnt, and any exception it throws is swallowed.
     */
    private void nextHit(String msg) {
        new AlertDialog.Builder(MainListActivity.this).setTitle("Message!")
                .setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                try {
                    ServerHitting();
                } catch (Exception e) {
                }
            }
        }).show();
    }
}
