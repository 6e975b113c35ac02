/*
 * Changes the user's PIN. onClick validates the three entry fields against StaticClass.pinno and
 * against each other, then builds a "^"-separated request that webConn sends through sendData on a
 * worker thread. handler, on the UI thread, checks the reply stored in strResponse for the "@!END"
 * terminator and a status prefix. Only after a success reply, pressing OK in showsuccessDlg
 * rewrites the PIN in PWD_TABLE of the local GramSabha database and opens LoginActivity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ResetpinActivity extends Activity implements View.OnClickListener
{
  private EditText oldpinno_et, newpinno_et, conpinno_et;
  private Button ok_bt;
  SQLiteDatabase db;
  private ProgressDialog progDailog;
  /**
   * Filled by sendData on the worker thread and read by handler once message 0 is delivered.
   */
  private String strResponse = "";
  String checkpwd = "";

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.resetpin);

    oldpinno_et = (EditText) findViewById(R.id.et_reset_oldpinno);
    newpinno_et = (EditText) findViewById(R.id.et_reset_newpinno);
    conpinno_et = (EditText) findViewById(R.id.et_reset_conpinno);
    ok_bt = (Button) findViewById(R.id.bt_reset_ok);
    ok_bt.setOnClickListener(this);
  }

  @Override
  public void onClick(View v)
  {
    if (v == ok_bt)
    {
      // Checks run in order and stop at the first failure, focusing that field: old PIN of at
      // least four characters equal, trimmed, to StaticClass.pinno; new and confirm PINs of at
      // least four characters; trimmed new equal to untrimmed confirm, so a trailing space in
      // confirm fails; and new different from old.
      if (oldpinno_et.getText().length() < 4 || !oldpinno_et.getText().toString().trim().equals(StaticClass.pinno))
      {
        System.out.println("here");
        oldpinno_et.requestFocus();
        Toast.makeText(getApplicationContext(), "Please Enter Valid Old Pin No", Toast.LENGTH_LONG).show();
      }
      else
        if (newpinno_et.getText().length() < 4)
        {
          newpinno_et.requestFocus();
          Toast.makeText(getApplicationContext(), "Please Enter Valid New Pin No", Toast.LENGTH_LONG).show();
        }
        else
          if (conpinno_et.getText().length() < 4)
          {
            conpinno_et.requestFocus();
            Toast.makeText(getApplicationContext(), "Please Enter Valid Confirm Pin No", Toast.LENGTH_LONG).show();
          }
          else
            if (!newpinno_et.getText().toString().trim().equals(conpinno_et.getText().toString()))
            {
              System.out.println("here1111");
              conpinno_et.requestFocus();
              Toast.makeText(getApplicationContext(), "Pin no and Confirm pin no are not matched....Please Enter Valid Pin No", Toast.LENGTH_LONG).show();
            }
            else
              if (newpinno_et.getText().toString().trim().equals(oldpinno_et.getText().toString())
                  || conpinno_et.getText().toString().trim().equals(oldpinno_et.getText().toString()))
              {
                newpinno_et.requestFocus();
                Toast.makeText(getApplicationContext(), "New Pin no should not match with Old Pin No.", Toast.LENGTH_LONG).show();
              }
              else
              {
                // Fields are appId, userid, MobileType, current PIN and new PIN; the current PIN
                // comes from StaticClass.pinno, which the old-PIN check has just matched.
                String str = StaticClass.appId + "^" + StaticClass.userid + "^" + StaticClass.MobileType + "^" + StaticClass.pinno + "^"
                    + newpinno_et.getText().toString() + "@!END";
                webConn(StaticClass.PWD_URL, str);
              }
    }
  }

  private Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      System.out.println("Response String :" + strResponse);

      // Text from "@!END" on is dropped before the prefix checks; for "$100-Wrong pin@!END" the
      // part after the first "-" is shown, "Wrong pin". Replies without the terminator, such as
      // the error texts sendData builds, show "Please try again".
      if (strResponse.contains("@!END"))
      {
        strResponse = strResponse.substring(0, strResponse.indexOf("@!END"));

        if (strResponse.startsWith("$200"))
          showsuccessDlg("Your Pin no. is Successfully Reseted...");
        else
          if (strResponse.startsWith("$100"))
            showDlg(strResponse.substring(strResponse.indexOf("-") + 1));
          else
            showDlg(strResponse);
      }
      else
        showDlg("Please try again");
    }
  };

  private void webConn(final String url, final String str)
  {
    progDailog = ProgressDialog.show(this, "Please Wait...!", "Reseting your pin no....", true);

    new Thread()
    {
      public void run()
      {
        try
        {
          strResponse = sendData(url, str);
        }
        catch (Exception e)
        {
        }
        handler.sendEmptyMessage(0);
        progDailog.dismiss();
      }
    }.start();
  }

  /**
   * Writes s_data as the request body and joins the response lines without line breaks. Failures
   * return as text: a fixed message for a bad URL, otherwise the exception's toString.
   */
  private String sendData(String s_url, String s_data)
  {
    strResponse = "";
    try
    {
      URL url = new URL(s_url);
      HttpURLConnection c = (HttpURLConnection) url.openConnection();
      c.setDoInput(true);
      c.setRequestMethod("GET");
      c.setDoOutput(true);
      c.connect();
      OutputStream output = c.getOutputStream();
      output.write(s_data.getBytes());
      output.close();

      BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
      String str;
      while ((str = br.readLine()) != null)
        strResponse += str;
      br.close();
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
      strResponse = "Server Error..!\nURL not found.";
    }
    catch (IOException e)
    {
      strResponse = e.toString().trim();
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      strResponse = e.toString().trim();
    }
    return strResponse;
  }

  private void showsuccessDlg(String message)
  {
    new AlertDialog.Builder(this).setTitle("Message....!").setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        // The local PIN changes only after the server confirmed and the user pressed OK; rows
        // whose PinNo equals the old StaticClass.pinno receive the new value.
        SQLiteDatabase db = openOrCreateDatabase("GramSabha", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        String query = "Update PWD_TABLE set PinNo = ? where PinNo = ?;";
        System.out.println("query.........." + query);
        Cursor c = db.rawQuery(query, new String[] { newpinno_et.getText().toString(), StaticClass.pinno });

        // A cursor from rawQuery runs its statement lazily, so this getCount call is what executes
        // the UPDATE before the cursor is closed.
        System.out.println("c1.getCount........" + c.getCount());

        c.close();
        db.close();

        startActivity(new Intent(ResetpinActivity.this, LoginActivity.class));
      }
    }).show();
  }

  private void showDlg(String message)
  {
    new AlertDialog.Builder(this).setTitle("Message...!").setMessage(message).setPositiveButton("OK", null).show();
  }

  @Override
  public void onBackPressed()
  {
    // Back opens MainListActivity instead of returning to the previous screen.
    Intent in = new Intent(this, MainListActivity.class);
    startActivity(in);
  }

}
