/*
 * Shows a login screen with the district, mandal, role and version, and checks a PIN before
 * opening MainListActivity. onCreate copies the role, PIN, user id and DRP number from PWD_TABLE
 * into StaticClass fields; with several rows, the last one read wins. A stored PIN of "NA" hides
 * the PIN row and lets the login button through without input. Back asks for confirmation and then
 * sends the user to the home screen.
 */
package blue.latest.gramsabhafinancialyear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

public class LoginActivity extends Activity {

	EditText et_Pin;
	Button btn_Login, btn_exit;
	Intent intent;
	private TextView dist_tv, mand_tv,vers_tv,role_tv;
	TableRow tr_pinno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("Login Page");
		setContentView(R.layout.login);
		TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		dist_tv = (TextView) findViewById(R.id.tv_districtvalue);
		mand_tv = (TextView) findViewById(R.id.tv_mandalvalue);
		vers_tv = (TextView) findViewById(R.id.tv_versionno);
		role_tv = (TextView) findViewById(R.id.tv_role);
		tr_pinno = (TableRow) findViewById(R.id.tr_pinno);
		SQLiteDatabase db = openOrCreateDatabase("GramSabha",
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		String query = "SELECT * FROM PWD_TABLE";
		Cursor c = db.rawQuery(query, null);
		String dist = "", mand = "";
		System.out.println("Qyuery::::::::::::" + query);
		// With an empty table, district and mandal stay blank and the StaticClass fields keep
		// whatever values they already had.
		if (c.getCount() > 0) {
			int distName = c.getColumnIndex("Dist_Name");
			int mandName = c.getColumnIndex("Mand_Name");
			int Role = c.getColumnIndex("Role");
			int PinNO = c.getColumnIndex("PinNo");
			int Userid = c.getColumnIndex("UserID");
			int drpno = c.getColumnIndex("DRPNO");

			while (c.moveToNext()) {
				dist = c.getString(distName).trim();
				mand = c.getString(mandName).trim();
				StaticClass.role = c.getString(Role).trim();
				StaticClass.pinno = c.getString(PinNO).trim();
				StaticClass.userid = c.getString(Userid).trim();
				StaticClass.drpNO = c.getString(drpno).trim();
			}

		}
		c.close();
		db.close();
		// "NA" means no PIN is required
		if ((StaticClass.pinno.trim()).equals("NA")) {
			tr_pinno.setVisibility(View.GONE);
		}

		dist_tv.setText(dist);
		mand_tv.setText(mand);
		vers_tv.setText(StaticClass.VERSION);
		role_tv.setText(StaticClass.role);
		et_Pin = (EditText) findViewById(R.id.et_pinno);
		btn_Login = (Button) findViewById(R.id.btn_ok);
		btn_Login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: "NA" bypass, empty input, exactly four characters,
				// then a match with the stored PIN. A wrong length or a wrong PIN clears the
				// field.
				if ((StaticClass.pinno.trim()).equals("NA")) {
					intent = new Intent(LoginActivity.this,
							MainListActivity.class);
					startActivity(intent);
				} else if ((et_Pin.getText().toString().trim()).equals("")) {
					Helper.showShortToast(LoginActivity.this,
							"Please enter your pin number.");

				} else if ((et_Pin.getText().toString().trim()).length() != 4) {
					et_Pin.setText("");
					Helper.showShortToast(LoginActivity.this,
							"Pin sholud have 4 digits.");

				} else {
					if ((et_Pin.getText().toString().trim())
							.equals(StaticClass.pinno)) {
						intent = new Intent(LoginActivity.this,
								MainListActivity.class);
						startActivity(intent);
					} else {
						Helper.showShortToast(LoginActivity.this,
								"Pin is not valid.");
						et_Pin.setText("");
					}
				}
			}
		});
	}

	public void onBackPressed() {
		new AlertDialog.Builder(this)
				.setTitle("Message!")
				.setMessage("Do you Really Want to Exit the Application...?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Yes opens the home screen in a new task, which moves the app to
								// the background rather than finishing this activity; NO just
								// closes the dialog.
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_HOME);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						})
				.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

}
