/*
 * Shows the captured GPS coordinates, the panchayat name and a photo, and packs them into one
 * delimited text payload that can be uploaded or kept locally. onCreate reads the coordinates from
 * the launching intent and builds sendingString once. The Save button and the Upload menu item
 * both pass it to webConn, which posts it through sendData on a worker thread and then signals
 * handler on the UI thread to parse the reply. The Save menu item instead writes the same payload
 * into SAVE_TABLE of the local GramSabha database.
 */
package blue.latest.gramsabhafinancialyear;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PreviewActivity extends Activity
{
  TextView tv_GPSLat, tv_GPSLon, tv_GPName;
  Button btn_save;
  ImageView iv_Photo;
  /**
   * sendingString is built once in onCreate and reused by both upload paths and by SaveData;
   * result is the buffer sendData fills and returns.
   */
  String lat, lon, sendingString, result;
  SQLiteDatabase db;
  ProgressDialog progDailog;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    super.setTitle("GPS Coordinates");
    setContentView(R.layout.gps_capture);

    btn_save = (Button) findViewById(R.id.btn_GPSave);

    tv_GPSLat = (TextView) findViewById(R.id.tv_GPSLat);
    tv_GPSLon = (TextView) findViewById(R.id.tv_GPSLon);
    tv_GPName = (TextView) findViewById(R.id.tv_GPName);

    iv_Photo = (ImageView) findViewById(R.id.iv_Photo);

    Intent intent = getIntent();
    // A missing extra gives null, which shows as empty text but is joined into the payload as
    // "null".
    lat = intent.getStringExtra("Lattitude");
    lon = intent.getStringExtra("Longitude");

    tv_GPSLat.setText(lat);
    tv_GPSLon.setText(lon);

    tv_GPName.setText(ConstantClass.GPName.trim());
    iv_Photo.setImageBitmap(Helper.getImage(Helper.imagepath, Helper.imageString));
    // Fields are joined with "_", the coordinates with "-", then "^" separates the header from the
    // image data and "@!END" closes it; gpCode 12, lat 15.1 and lon 76.2 start it as
    // "12_15.1-76.2_", and gpCode appears a second time glued to the image stamp.
    sendingString = StaticClass.gpCode + "_" + lat + "-" + lon + "_" + StaticClass.role + "_" + StaticClass.gpCode + Helper.getImageStamp() + "_" + StaticClass.MobileType + "_" + StaticClass.userid + "_" + StaticClass.VERSION + "^" + Helper.imageString + "@!END";
    System.out.println("formate::::" + sendingString);

    btn_save.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        webConn(sendingString);
      }
    });

  }

  /**
   * Written by the worker thread in webConn and read by handler after message 0 arrives; webConn
   * clears it first.
   */
  String strResponse;

  private void webConn(final String url_data)
  {
    strResponse = "";

    progDailog = ProgressDialog.show(this, "Message...!", "Please Wait...!\n Uploading Data To Server", true);

    new Thread()
    {
      public void run()
      {
        try
        {
          System.out.println(url_data);
          strResponse = sendData(url_data, StaticClass.SEND_URL);
        }
        catch (Exception e)
        {
        }
        // The message is sent even when sendData throws, so handler runs after every upload
        // attempt.
        handler.sendEmptyMessage(0);
        progDailog.dismiss();
      }
    }.start();
  }

  private Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      System.out.println("Responce String :" + strResponse);

      // "$200" replies are checked for the terminator, "$100" replies show the text from index 5
      // up to the first "@" (so "$100-Bad user@!END" shows "Bad user"), and anything else goes
      // through Helper.getServerResString.
      if (strResponse.startsWith("$200"))
      {
        // Index 5 skips the four-character code and one separator and stops at the first "<";
        // "$200-X@!END<br>" becomes "X@!END", which counts as success.
        strResponse = strResponse.substring(5, strResponse.indexOf("<"));

        if (strResponse.trim().endsWith("@!END"))
          showDlgSuccess("Data Submiited Successfully...");
        else
          Helper.AlertBox(PreviewActivity.this, "Generating Pin No failed...");
      }
      else if (strResponse.startsWith("$100"))
        Helper.AlertBox(PreviewActivity.this, strResponse.substring(5, strResponse.indexOf("@")));
      else
        Helper.AlertBox(PreviewActivity.this, Helper.getServerResString(strResponse));
    }
  };

  /**
   * Posts msg as the body in the platform default charset and joins the response lines with their
   * line breaks removed; failures come back as message text, not as exceptions.
   */
  public String sendData(String msg, String url)
  {
    result = "";

    try
    {
      //send
      URL url1 = new URL(url);
      HttpURLConnection c = (HttpURLConnection) url1.openConnection();
      c.setDoInput(true);
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      c.connect();

      // Output stream
      OutputStream output = c.getOutputStream();
      output.write(msg.getBytes());
      output.close();

      // Input stream
      BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
      String str;
      while ((str = br.readLine()) != null)
        result += str;
      br.close();
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
      result = "Server Error..!\nURL not found.";
    }
    catch (IOException e)
    {
      result = e.toString().trim();

      // A connect failure prints as "java.net.ConnectException: ...", which matches here once
      // lowercased; HttpURLConnection raises FileNotFoundException from getInputStream on a 404
      // reply.
      if (result.toLowerCase().contains("net.connectexception"))
        result = "GPRS Connection Error..!\nPlease Check your Internet Connection.";
      else
        if (result.toLowerCase().contains("io.FileNotFoundException".toLowerCase()))
          result = "Server Error..!\nServer is under construction.\nPlease try again after some time.";

      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = e.toString().trim();
    }
    return result;
  }

  private void serverHitPositiveRes()
  {
    new GPNames(tv_GPName.getText().toString().trim(), tv_GPSLat.getText().toString().trim(), tv_GPSLon.getText().toString().trim(), ConstantClass.image_PATH);
    new DBHelper(this);
    Helper.showShortToast(this, "Data uploaded successfully");
    Intent intent = new Intent(this, MainListActivity.class);
    startActivity(intent);
  }

  @Override
  public void onBackPressed()
  {
    Intent intent = new Intent(this, GpListsActivity.class);
    startActivity(intent);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    menu.clear();
    // Ids 1 and 2 are the cases handled in onOptionsItemSelected; clearing first stops items from
    // piling up on each prepare.
    menu.add(1, 1, 1, "Save");
    menu.add(1, 2, 1, "Upload");
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      case 1:
        SaveData();
        break;

      case 2:
        webConn(sendingString);
        break;
    }
    return false;
  }

  /**
   * Each call inserts a new row with the name and full payload, even for a payload already stored;
   * SavedGPActivity later lists these rows by name.
   */
  public void SaveData()
  {
    db = openOrCreateDatabase("GramSabha", SQLiteDatabase.CREATE_IF_NECESSARY, null);
    ContentValues cv = new ContentValues();

    cv.put("SAVE_GPNAME", ConstantClass.GPName.trim());
    cv.put("SAVE_DATA", sendingString);

    db.insert("SAVE_TABLE", null, cv);

    db.close();

    showDlgSuccess("Data Saved Successfully...");
  }

  /**
   * Used after both a successful upload and a local save; OK opens GpListsActivity.
   */
  private void showDlgSuccess(String message)
  {
    new AlertDialog.Builder(this).setTitle("Message!").setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        try
        {
          Intent intent = new Intent(PreviewActivity.this, GpListsActivity.class);
          startActivity(intent);
        }
        catch (Exception e)
        {
          showDlg("Sorry, there is a problem in Saving Data:::" + e.getMessage());
        }
      }
    }).show();
  }

  private void showDlg(String message)
  {
    new AlertDialog.Builder(this).setTitle("Message!").setMessage(message).setPositiveButton("OK", null).show();
  }
}
