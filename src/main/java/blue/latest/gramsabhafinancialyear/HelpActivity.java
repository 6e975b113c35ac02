/*
 * Shows the help screen with the DRP mobile number read from the shared preference "drp", or
 * nothing after the label when it is unset.
 */
package blue.latest.gramsabhafinancialyear;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class HelpActivity extends Activity {
    TextView tv_drpmobile;
    TableLayout tl_espnames;
    Button b1;
    SQLiteDatabase db;
    String[] split = null;
    String strvalue = "";
    TableRow[] names_row;
    Button dail2bttn[], dial1Btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        tv_drpmobile = (TextView) findViewById(R.id.tv_drpmobile);
        tl_espnames = (TableLayout) findViewById(R.id.tl_espname);

        // strvalue copies StaticClass.drpNO, which LoginActivity fills from PWD_TABLE, but the
        // number shown comes from preferences instead.
        strvalue = StaticClass.drpNO;
        tv_drpmobile.setText("DRP Mobile----:" + PrefManger.getSharedPreferencesString(this, "drp", ""));

    }


}
