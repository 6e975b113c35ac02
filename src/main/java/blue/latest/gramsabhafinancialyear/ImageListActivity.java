/*
 * Lists the SAVE_TABLE records for the panchayat in StaticClass.save_gpname and uploads the tapped
 * one. getSaveData fills two parallel vectors, so a list position indexes both. webConn posts that
 * record's SAVE_DATA to StaticClass.SEND_URL on a background thread through sendData. The reply
 * lands in strResponse, and handler picks a dialog from its status code. Only a reply with both
 * $200 and !END leads to showDl, whose OK deletes the row whose id is in rowid and then opens
 * MainListActivity.
 */
package blue.latest.gramsabhafinancialyear;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class ImageListActivity extends Activity implements
        AdapterView.OnItemClickListener {

    ListView lv_image;
    String[] lists;
    Intent intent;
    ProgressDialog progDailog;
    /**
     * Saved payloads (SAVE_DATA) in query order; rowidvec holds the matching SAVE_ROWID at the
     * same index.
     */
    Vector<String> vec = new Vector<String>();
    Vector<String> rowidvec = new Vector<String>();
    SQLiteDatabase db;
    /**
     * strResponse is written by the upload thread and read by handler; rowid is the id of the
     * tapped record, used by deleteRecord.
     */
    String strResponse = "", result = "", rowid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle("Saved Grama Panchayat's");
        setContentView(R.layout.image_list);
        lv_image = (ListView) findViewById(R.id.lv_image);

        getSaveData();
        lists = new String[vec.size()];
        for (int i = 0; i < vec.size(); i++) {

            // Labels are only positional, so three saved rows show as Image-1, Image-2 and
            // Image-3; the payload itself is never displayed.
            lists[i] = "Image-" + (i + 1);

        }
        CustomViewAdapter adapter = new CustomViewAdapter(this, lists);
        lv_image.setAdapter(adapter);
        lv_image.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == lv_image) {
            String sendStr = vec.elementAt(position);
            // rowid must be set before the upload starts, because deleteRecord reads it only after
            // a successful reply.
            rowid = rowidvec.elementAt(position);
            webConn(sendStr.trim());
        }

    }

    private void webConn(final String url_data) {
        strResponse = "";

        progDailog = ProgressDialog.show(this, "Message...!",
                "Please Wait...!\n Uploading Data To Server....", true);

        new Thread() {
            public void run() {

                try {
                    System.out.println(url_data);
                    // Any exception here leaves strResponse empty, which handler then shows as an
                    // empty message in its last branch.
                    strResponse = sendData(url_data, StaticClass.SEND_URL);
                } catch (Exception e) {
                }
                handler.sendEmptyMessage(0);
                progDailog.dismiss();
            }
        }.start();

    }

    /**
     * Built during activity creation, so the handler is bound to the main thread's looper and its
     * dialogs are shown on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("strResponse" + strResponse);
            // $200 counts as success only together with !END; a $200 without it shows a failure
            // message and keeps the record.
            if (strResponse.contains("$200")) {
                if (strResponse.contains("!END")) {

                    showDl("Data Submitted Successfully...");
                } else {

                    showDlg("Data Downloading Failed,Please Try Again");
                }
            } else if (strResponse.contains("$201")) {

                // For $201 and $100 replies, shows the text from index 5 up to the first "<", so
                // "$201:Already sent<br>" shows "Already sent".
                showDlg(strResponse.substring(5, strResponse.indexOf("<")));

            } else if (strResponse.contains("$100")) {
                showDlg(strResponse.substring(5, strResponse.indexOf("<")));
            } else {

                showDlg(strResponse);

            }
        }
    };

    /**
     * Sends msg's bytes as the POST body and reads the whole response, joining lines without
     * separators. Failures come back as readable messages instead of being thrown, so callers
     * always get a string.
     */
    public String sendData(String msg, String url) {
        result = "";
        try {
            URL url1 = new URL(url);
            HttpURLConnection c = (HttpURLConnection) url1.openConnection();
            c.setDoInput(true);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.connect();
            OutputStream output = c.getOutputStream();
            output.write(msg.getBytes());
            output.close();
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    c.getInputStream()));
            String str = null;
            while ((str = br.readLine()) != null) {
                result = result + str;

            }
            br.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            result = "Server Error..!\nURL not found.";
        } catch (IOException e) {
            result = e.toString().trim();

            // A connect failure becomes a network message. A FileNotFoundException, which
            // HttpURLConnection raises when reading the body of a 404 or 410 reply, becomes a
            // server message. Other IO errors keep their own text.
            if (result.toLowerCase().contains("net.connectexception")) {
                result = "GPRS Connection Error..!\nPlease Check your Internet Connection.";
            } else if (result.toLowerCase().contains(
                    "io.FileNotFoundException".toLowerCase())) {
                result = "Server Error..!\nServer is under construction.\nPlease try again after some time.";
            }
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            result = e.toString().trim();
        }
        return result;
    }

    /**
     * Unlike showDlg, this dialog cannot be dismissed without OK, and its OK deletes the uploaded
     * record and opens MainListActivity.
     */
    private void showDl(String message) {

        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("Message!")
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteRecord();
                        intent = new Intent(ImageListActivity.this,
                                MainListActivity.class);
                        startActivity(intent);

                    }
                }).show();
    }

    private void showDlg(String message) {
        new AlertDialog.Builder(this).setTitle("Message!").setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    /**
     * Clears both vectors first, so a second call does not duplicate entries. The panchayat name
     * is bound as a query argument.
     */
    public void getSaveData() {
        vec.removeAllElements();
        rowidvec.removeAllElements();
        db = openOrCreateDatabase("GramSabha", SQLiteDatabase.CREATE_IF_NECESSARY,
                null);
        String query = "SELECT * FROM SAVE_TABLE WHERE SAVE_GPNAME = ?";
        Cursor c = db.rawQuery(query,
                new String[]{String.valueOf(StaticClass.save_gpname)});

        if (c.getCount() > 0) {

            int data = c.getColumnIndex("SAVE_DATA");
            int rowId = c.getColumnIndex("SAVE_ROWID");

            while (c.moveToNext()) {
                vec.addElement(c.getString(data));
                rowidvec.addElement(c.getString(rowId));
            }


        }
        c.close();
        db.close();
    }

    /**
     * Removes the SAVE_TABLE row whose SAVE_ROWID equals rowid, the id kept from the last tapped
     * item.
     */
    public void deleteRecord() {
        db = openOrCreateDatabase("GramSabha", SQLiteDatabase.CREATE_IF_NECESSARY,
                null);
        String query = "Delete  from SAVE_TABLE where SAVE_ROWID = ?;";

        System.out.println("QUERY in DELETE.........." + query);
        Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(rowid)});
        System.out.println("c1............." + c1.getCount());

        c1.close();
        db.close();
    }


}
