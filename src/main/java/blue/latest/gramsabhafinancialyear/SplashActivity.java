/*
 * Starting screen: once runtime permissions are settled it waits for a tap on tv_Touch, then
 * routes the user by whether a mobile number is stored in preferences. askPersmission requests six
 * permissions on Android 6.0 and later through the base class and calls initiateHandler when they
 * are granted, or calls it directly on older versions. The tap handler opens and closes DBHelper
 * and the GramSabha database around the routing decision.
 */
package blue.latest.gramsabhafinancialyear;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import blue.latest.gramsabhafinancialyear.permission.BluefrogActivity;
import blue.latest.gramsabhafinancialyear.permission.PermissionResult;

public class SplashActivity extends BluefrogActivity
{
  private TextView tv_Touch;
  Intent intent;
  /**
   * Built with this activity as context during field initialization, before onCreate runs.
   */
  DBHelper dbh = new DBHelper(this);
  SQLiteDatabase db;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    super.setTitle("Welcome to GramaSabha");
    setContentView(R.layout.main);
    // An intent carrying EXIT=true kills the whole process right after the layout is set, before
    // any permission request.
    if (getIntent().getBooleanExtra("EXIT", false))
    {
      android.os.Process.killProcess(android.os.Process.myPid());
    }
    askPersmission();
  }

  @Override
  public void onBackPressed()
  {
    // Back sends the user to the home screen in a new task rather than finishing this activity.
    intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    menu.clear();
    menu.add(1, 1, 1, "EXIT");
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      // Yes goes to the home screen the same way Back does and NO only closes the dialog; neither
      // finishes the activity.
      case 1:
        new AlertDialog.Builder(SplashActivity.this).setTitle("Message!").setMessage("Do you Really Want to Exit the Application...?")
            .setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int whichButton)
              {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
              }
            }).setNegativeButton("NO", new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int whichButton)
              {
              }
            }).show();
        break;

      default:
        break;
    }

    return false;
  }

  private void askPersmission()
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      askCompactPermissions(new String[] { "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION",
          "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE",
          "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE" }, new PermissionResult()
          {
            @Override
            public void permissionGranted()
            {
              //next step
              initiateHandler();
            }

            @Override
            public void permissionDenied()
            {
              Helper.showToast(SplashActivity.this, "Accept Permissions!");
              finish();
            }

            // On a permanent refusal nothing happens: initiateHandler is not called, so tv_Touch
            // never gets its listener.
            @Override
            public void permissionForeverDenied()
            {
            }
          });
    else
      //next step
      initiateHandler();
  }

  private void initiateHandler()
  {
    tv_Touch = (TextView) findViewById(R.id.tv_Touch);

    tv_Touch.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        dbh.open();

        dbh.close();

        db = openOrCreateDatabase("GramSabha", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        String query = "SELECT * FROM DATA_TABLE";
        // rawQuery throws if DATA_TABLE doesn't exist; the destination itself rests on the stored
        // "mobile" preference alone, empty leading to DistRegisterActivity and anything else to
        // MainListActivity.
        Cursor c = db.rawQuery(query, null);

        if (TextUtils.isEmpty(PrefManger.getSharedPreferencesString(SplashActivity.this, "mobile", "")))
          intent = new Intent(SplashActivity.this, DistRegisterActivity.class);
        else
          intent = new Intent(SplashActivity.this, MainListActivity.class);
        startActivity(intent);

        c.close();
        db.close();
      }
    });
  }
}
