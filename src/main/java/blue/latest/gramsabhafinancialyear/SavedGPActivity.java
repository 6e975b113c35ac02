/*
 * Lists each distinct panchayat name saved in SAVE_TABLE of the local GramSabha database and opens
 * ImageListActivity for the one tapped. getGPnames reads the names into one "$"-joined string,
 * onCreate splits it back into an array for the adapter, and onItemClick passes the chosen name on
 * through StaticClass.save_gpname.
 */
package blue.latest.gramsabhafinancialyear;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class SavedGPActivity extends Activity implements AdapterView.OnItemClickListener
{
  ListView lv_Save;
  Intent intent;
  SQLiteDatabase db;
  String gpSplit[] = null;
  String Gpname[] = null;
  String[] lists;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    super.setTitle("Saved Grama Panchayat's");
    setContentView(R.layout.saved_list);

    lv_Save = (ListView) findViewById(R.id.lv_Saved);
    // Names are joined with "$", so a name containing "$" splits into several entries. An empty
    // table yields an empty list.
    String gpNames = getGPnames();
    gpSplit = gpNames.isEmpty() ? new String[0] : gpNames.split("\\$");

    CustomViewAdapter adapter = new CustomViewAdapter(this, gpSplit);
    lv_Save.setAdapter(adapter);
    lv_Save.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
  {
    if (arg0 == lv_Save)
    {
      // The chosen name travels in a static field, not as an intent extra.
      StaticClass.save_gpname = arg0.getItemAtPosition(arg2).toString();
      intent = new Intent(this, ImageListActivity.class);
      startActivity(intent);
    }
  }

  @Override
  public void onBackPressed()
  {
    intent = new Intent(this, MainListActivity.class);
    startActivity(intent);
  }

  /**
   * Two rows "A" and "B" build "A$B$", trimmed to "A$B"; with no rows the result stays empty.
   * Names are appended without escaping.
   */
  public String getGPnames()
  {
    String gpNames = "";
    db = openOrCreateDatabase("GramSabha", SQLiteDatabase.CREATE_IF_NECESSARY, null);
    String query = "SELECT distinct SAVE_GPNAME FROM SAVE_TABLE";
    Cursor c = db.rawQuery(query, null);

    if (c.getCount() > 0)
    {
      int gpname = c.getColumnIndex("SAVE_GPNAME");
      System.out.println("gpname coloumn indexx::::" + gpname);

      while (c.moveToNext())
        gpNames += c.getString(gpname) + "$";
      // drop the trailing '$'
      gpNames = gpNames.substring(0, gpNames.lastIndexOf('$'));
      System.out.println("gpnames:::" + gpNames);
    }
    c.close();
    db.close();
    return gpNames;
  }
}
