/*
 * Builds a registration screen where a user picks a district, mandal, gram panchayat (GP) and
 * designation, enters a name and mobile number, and posts them to a server. The three location
 * lists come from raw resource files read by Helper.FileReading, and their entries are aligned by
 * index. A district choice fills the mandal spinner, and a mandal choice fills the GP spinner from
 * the same district index, so a mandal pick depends on a district having been picked first.
 * onClick validates the form and calls webConn, which sends the request on a worker thread. The
 * worker stores the reply in strResponse and posts to handler, which reads it on the main thread.
 */
package blue.latest.gramsabhafinancialyear;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DistRegisterActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
	private String pinno;
	TelephonyManager telephonyManager;

	private final static int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
	private Spinner distspinner, mandspinner, spn_Desg;
	String[] Desgs;

	String[] MandList, MandNames, MandIds;
	String[] DistsList, DistsNames,DistsIds;
	String str_Dists;
	ProgressDialog progDailog;
	String sms = "";
	/**
	 * Set by onItemSelected from the selected raw entries; gpcode and gpname are saved to
	 * preferences and gpcode is sent in the request.
	 */
	String distcode = "", mandcode = "", gpname="",gpcode="";
	private String distname, mandname;
	EditText et_Mob, et_name;
	String[] perms = { "android.permission.FINE_LOCATION",
			Manifest.permission.CAMERA };
	int permsRequestCode = 200;
	String sendingString;
	String imei;
	private Button btn_DistBack, btn_DistReg;

	/**
	 * distarr, mandarr and gparr hold one entry per district in the same order. A mandarr entry
	 * joins that district's mandals with '|'. A gparr entry joins one group per mandal with '^',
	 * and each group joins its GP entries with '|'.
	 */
	private String[] distarr = null;
	private String[] mandarr = null;
	/**
	 * arr holds the mandal entries of the current district and gpsubArr the GP entries of the
	 * current mandal; both are indexed by spinner position minus one.
	 */
	private String[] arr = null;
	private String[] gparr = null;
	private String[] gpsubArr = null;

	String[] values;

	ArrayAdapter<String> aaDist,
			aaMand, aaDesg;
	private String distmandname = "";

	ArrayAdapter<String> distadapter, mandadapter, gpadapter;
	Spinner gpSpinner;
	SQLiteDatabase db;
	Intent intent;
	TableRow tr_gp;
	/**
	 * Runs after each send. Replies starting with "$200" or "$100" show the text from index 5 up
	 * to the first '<'. Any other reply, such as the error texts from sendData, is shown whole.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("Responce String :" + strResponse);
			// For a reply "$200 Saved<br>", substring(5, 10) skips the four-character status and
			// the character after it and keeps "Saved". The reply is expected to contain '<' after
			// the message.
			if (strResponse.trim().startsWith("$200")) {
				System.out.println("str resp......" + strResponse);
				strResponse = strResponse.substring(5, strResponse.indexOf("<"));
				// The mobile number is saved before MainListActivity starts, and finish() takes
				// this screen off the back stack.
				PrefManger.putSharedPreferencesString(DistRegisterActivity.this, "mobile", et_Mob.getText().toString());
				Helper.showToast(DistRegisterActivity.this, strResponse);
				startActivity(new Intent(DistRegisterActivity.this, MainListActivity.class));
				finish();
			} else if (strResponse.trim().startsWith("$100")) {
				strResponse = strResponse.substring(5, strResponse.indexOf("<"));
				Helper.showToast(DistRegisterActivity.this, strResponse);
			} else {
				Helper.showToast(DistRegisterActivity.this, strResponse);
			}
		}
	};

	/**
	 * Written by the worker thread in webConn and then read and overwritten by handleMessage on
	 * the main thread.
	 */
	String strResponse;
	String result;

	/**
	 * Resets the adapter with "Select" at position 0, so spinner position p maps to data[p-1].
	 * With code 1 the first two characters are cut off; otherwise the first six are cut off. For
	 * example, the entry "07 North" is shown as "North", while the code "07" is read elsewhere
	 * with substring(0, 2). An entry shorter than the cut throws.
	 */
	public static void getAppendToSpinner(String[] data, ArrayAdapter<String> adpt, Spinner spn, int code) {
		adpt.clear();
		adpt.add("Select");
		for (int i = 0; i < data.length; i++) {
			if (code == 1)
				adpt.add((data[i]).substring(2).trim());
			else {
				adpt.add(data[i].substring(6).trim());
			}
		}
		spn.setAdapter(adpt);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("Register For GP");
		setContentView(R.layout.dist_reg);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		distspinner = (Spinner) findViewById(R.id.spn_Dist);
		mandspinner = (Spinner) findViewById(R.id.spn_Mand);
		gpSpinner = (Spinner) findViewById(R.id.spn_gp);
		spn_Desg = (Spinner) findViewById(R.id.spn_Desg);
		
		et_Mob = (EditText) findViewById(R.id.et_Mob);
		et_name = (EditText) findViewById(R.id.et_name);
		btn_DistReg = (Button) findViewById(R.id.btn_DistReg);
		tr_gp = (TableRow) findViewById(R.id.tr_gp);
	
		// Position 0 is the placeholder that onClick rejects, and its index is saved as "role".
		Desgs = new String[] { "Select","Panchayat Secretary"};

		aaDesg = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Desgs);
		aaDesg.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_Desg.setAdapter(aaDesg);
		spn_Desg.setOnItemSelectedListener(this);
		
		
		// The three lists must have the same district order, because onItemSelected indexes
		// mandarr and gparr with the district spinner position.
		distarr = Helper.FileReading(this, R.raw.dist_ap);

		mandarr = Helper.FileReading(this, R.raw.mandal_ap2);

		gparr = Helper.FileReading(this, R.raw.gp_ap2);

		distadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		
		mandadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		
		gpadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);

		distadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mandadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gpadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		getAppendToSpinner(distarr, distadapter, distspinner, 1);
		distspinner.setOnItemSelectedListener(this);
		
		// The mandal and GP spinners start with only "Select" until a parent level is chosen.
		mandadapter.clear();
		mandadapter.add("Select");
		mandspinner.setAdapter(mandadapter);
		mandspinner.setOnItemSelectedListener(this);
		
		gpadapter.clear();
		gpadapter.add("Select");
		gpSpinner.setAdapter(gpadapter);
		gpSpinner.setOnItemSelectedListener(this);
		
		distspinner.requestFocus();

		spn_Desg.setOnItemSelectedListener(this);

		
		btn_DistReg.setOnClickListener(this);
		et_Mob.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Move focus to the register button once a full number is entered
				if (et_Mob.getText().toString().trim().length() >= 10) {
					btn_DistReg.requestFocus();
				}
			}
		});

		TelephonyManager systemService = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Without READ_PHONE_STATE, onCreate stops here. StaticClass.IMENo keeps its old value and
		// imei stays null.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		
		StaticClass.IMENo = telPhone(DistRegisterActivity.this);
		imei = StaticClass.IMENo;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 200:
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				}

				if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				}
				break;
		}
	}

	/**
	 * Returns "" without READ_PHONE_STATE. On API 23 and up, when both slots report an ID, a pair
	 * of 15-character IDs gives "id0,id1", and a single 15-character ID is returned alone. Every
	 * other case falls back to Settings.Secure.ANDROID_ID. Below API 23 the single getDeviceId()
	 * value is used.
	 */
	private String telPhone(Context context) {
		TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		String imeiStr = "";
		if (mTelephony.getDeviceId() != null)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (mTelephony.getDeviceId(0) != null && mTelephony.getDeviceId(1) != null)
					if (mTelephony.getDeviceId(0).length() == 15 && mTelephony.getDeviceId(1).length() == 15)
						imeiStr = mTelephony.getDeviceId(0) + "," + mTelephony.getDeviceId(1);
					else if (mTelephony.getDeviceId(0).length() == 15)
						imeiStr = mTelephony.getDeviceId(0);
					else if (mTelephony.getDeviceId(1).length() == 15)
						imeiStr = mTelephony.getDeviceId(1);
					else
						imeiStr = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				else
					imeiStr = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} else
				imeiStr = mTelephony.getDeviceId();
		else
			imeiStr = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		return imeiStr;
	}

	@Override
	public void onBackPressed() {
		// without the super call the back button does nothing
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg0 == distspinner) {

			// Going back to "Select" resets only the mandal list. The GP list and the stored codes
			// keep their last values.
			if (distspinner.getSelectedItemPosition() == 0) {
				mandadapter.clear();
				mandadapter.add("Select");
				mandspinner.setAdapter(mandadapter);
			} else {
				// The district code is the first two characters of the raw entry. The spinner text
				// has these removed by getAppendToSpinner.
				distcode =distarr[distspinner.getSelectedItemPosition() - 1].substring(0, 2);
				distname = distspinner.getSelectedItem().toString();
				System.out.println("dist code..."+distcode+"......."+distname);
				// arr must be replaced here, because the mandal branch below reads it to find
				// mandcode.
				arr = mandarr[distspinner.getSelectedItemPosition() - 1]
						.split("\\|");
				getAppendToSpinner(arr, mandadapter, mandspinner, 1);			
			}
		} else if (arg0 == mandspinner) {
			if (mandspinner.getSelectedItemPosition() == 0) {
			} else {
				mandcode = arr[mandspinner.getSelectedItemPosition() - 1]
						.substring(0, 2);
				mandname = mandspinner.getSelectedItem().toString();
				System.out.println("mand code...."+mandcode+"....."+mandname);
								
				  // The group is picked by both positions. For example, district position 3 and
				  // mandal position 2 give gparr[2].split("\\^")[1], which is then split on '|'
				  // into GP entries.
				  String arrtemp[] = gparr[distspinner.getSelectedItemPosition()-1].split("\\^");
				 						System.out.println(gparr[distspinner.getSelectedItemPosition()-1]);			
					 gpsubArr = arrtemp[mandspinner.getSelectedItemPosition()
								- 1].split("\\|");
				 					 getAppendToSpinner(gpsubArr, gpadapter, gpSpinner,2);
			}
		} else if (arg0 == gpSpinner) {
					
			if (gpSpinner.getSelectedItemPosition() == 0) {
			} else {
				
				 // The GP code is the first six characters, matching the six characters that
				 // getAppendToSpinner strips for display.
				 gpcode = gpsubArr[gpSpinner.getSelectedItemPosition() - 1]
						 	.substring(0, 6);
				 gpname = gpSpinner.getSelectedItem().toString();
			}
		} else if (arg0 == spn_Desg) {
			// Any selection shows the GP row, including the placeholder, which Android reports
			// once when the adapter is first set.
			tr_gp.setVisibility(TableRow.VISIBLE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	private void webConn(final String url_data) {
		// strResponse is cleared so that a failed thread leaves "" rather than an old reply. An
		// empty reply reaches the last branch of the handler.
		strResponse = "";
		progDailog = ProgressDialog.show(DistRegisterActivity.this, "Message...!","Please Wait...!\n Data send to the server", true);

		// The network call runs off the main thread. handler was created on the main thread during
		// construction, so handleMessage runs there and can touch views.
		new Thread() {
			public void run() {
				try {
					System.out.println(url_data);
					strResponse = sendData(url_data, StaticClass.PIN_URL);
				} catch (Exception e) {
				}
				handler.sendEmptyMessage(0);
				progDailog.dismiss();
			}
		}.start();
	}

	/**
	 * POSTs url_data as raw bytes in the platform default charset and joins the reply lines
	 * without newlines. Any failure is turned into a message string rather than thrown. The value
	 * is also left in the result field.
	 */
	public String sendData(String url_data, String urlString) {
		result = "";
		try {
			URL url = new URL(urlString);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setDoInput(true);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.connect();
			OutputStream output = c.getOutputStream();
			output.write(url_data.getBytes());
			output.close();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					c.getInputStream()));
			String str;
			while ((str = br.readLine()) != null) {
				result += str;
			}
			br.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			result = "Server Error..!\nURL not found.";
		} catch (IOException e) {
			// The exception text is matched in lowercase: "java.net.ConnectException" maps to the
			// connection message. HttpURLConnection throws FileNotFoundException from
			// getInputStream for replies such as 404, which maps to the server message. Any other
			// IOException text is returned as is.
			result = e.toString().trim();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_DistReg:

			if (distspinner.getSelectedItemPosition() == 0) {
				Helper.AlertBox(DistRegisterActivity.this, "Please select District");
				distspinner.setFocusable(true);
				distspinner.setFocusableInTouchMode(true);
				distspinner.requestFocus();
				break;
			} else if (mandspinner.getSelectedItemPosition() == 0) {
				Helper.AlertBox(DistRegisterActivity.this, "Please select Mandal");
				mandspinner.setFocusable(true);
				mandspinner.setFocusableInTouchMode(true);
				mandspinner.requestFocus();
				break;
			}
			else if (spn_Desg.getSelectedItemPosition() == 0) {
				Helper.AlertBox(DistRegisterActivity.this, "Please select Designation");
				spn_Desg.setFocusable(true);
				spn_Desg.setFocusableInTouchMode(true);
				spn_Desg.requestFocus();
				break;
			} else if (gpSpinner.getSelectedItemPosition() == 0){
				Helper.AlertBox(DistRegisterActivity.this, "Please select GP");
				gpSpinner.setFocusable(true);
				gpSpinner.setFocusableInTouchMode(true);
				gpSpinner.requestFocus();
				break;
			} else if (et_name.getText().toString().trim().equals("")) {
				Helper.AlertBox(DistRegisterActivity.this, "Please Enter PS Name");
				et_name.requestFocus();
				break;
			} else if (et_Mob.getText().toString().trim().equals("")) {
				Helper.AlertBox(DistRegisterActivity.this, "Please Enter mobile number");
				et_Mob.requestFocus();
				break;
			} else if (et_Mob.getText().toString().trim().length() != 10) {
				Helper.AlertBox(DistRegisterActivity.this,"Please Enter 10 digits number");
				et_Mob.requestFocus();
				break;
			} else if (!(et_Mob.getText().toString().trim().startsWith("6")
					|| et_Mob.getText().toString().trim().startsWith("7") || et_Mob
					.getText().toString().trim().startsWith("8")
					|| et_Mob.getText().toString().trim().startsWith("9"))) {
				Helper.AlertBox(DistRegisterActivity.this,
						"Phone number should start with 6| 7 | 8 | 9");
				et_Mob.requestFocus();
				break;			
			} else {
				Helper.desg_code = 8;
				// The request has the form VERSION^designation^gpcode^name^mobile@!END. The name
				// and mobile text are added untrimmed, and the trim at the call only affects the
				// ends of the whole string.
				String sendStr = StaticClass.VERSION + "^"
						+ spn_Desg.getSelectedItem().toString() + "^"
						+ gpcode + "^" 
						+ et_name.getText().toString() + "^"
						+ et_Mob.getText().toString() + "@" + "!END";
			
				// These preferences are written before the request is sent, so they stay even when
				// the server rejects it or cannot be reached.
				PrefManger.putSharedPreferencesString(this, "gpcode",
						gpcode);				
				PrefManger.putSharedPreferencesString(this, "gpname",
						gpname);
				
				PrefManger.putSharedPreferencesString(this, "version",
						StaticClass.VERSION);
				PrefManger.putSharedPreferencesInt(this, "role",
						spn_Desg.getSelectedItemPosition());
				PrefManger.putSharedPreferencesString(this, "rolestr",
						spn_Desg.getSelectedItem().toString());
																
				webConn(sendStr.trim());								
			}
			break;
		}
	}

	/**
	 * Parses strResponse when OK is pressed. Everything from the last '@' is dropped, and the rest
	 * is split on '@'. For example, "P1^U1@A_1,B_2@D9@" gives PinNo "P1", UserID "U1", DRPNO
	 * "A_1,B_2" and drp "D9". It then inserts one PWD_TABLE row and DATA_TABLE rows (A,1) and
	 * (B,2).
	 */
	private void showDlgSuccess(String message) {
		new AlertDialog.Builder(this)
				.setTitle("Message!")
				.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						try {
							db = openOrCreateDatabase(
									"GramSabha", SQLiteDatabase.CREATE_IF_NECESSARY,
									null);
							ContentValues cv = new ContentValues();
							
							strResponse = strResponse.substring(0,strResponse
									.lastIndexOf('@'));
							String[] splitarr = strResponse.split("\\@");
							cv.put("PinNo",
									splitarr[0].substring(0, splitarr[0]
											.indexOf("^")));
							cv.put("Dist_Name", distname);
							cv.put("Dist_Code", distcode);
							cv.put("Mand_Name", mandname);
							cv.put("Mand_Code", mandcode);
							cv.put("Role", spn_Desg.getSelectedItem().toString());
							cv.put("Phone_No", et_Mob.getText().toString());
							cv.put("UserID", splitarr[0].substring(splitarr[0]
									.indexOf("^") + 1));
							cv.put("DRPNO", splitarr[1]);
							PrefManger.putSharedPreferencesString(
									getApplicationContext(), "drp",
									strResponse.split("@")[2]);
														
							db.insert("PWD_TABLE", null, cv);
							// each entry is GPNAME_GPCODE, separated by commas
							String[] split = splitarr[1].split("\\,");
							for (int i = 0; i < split.length; i++) {
								ContentValues cv1 = new ContentValues();
								cv1.put("GPNAME",
										split[i].substring(0,
												split[i].indexOf("_")));
								cv1.put("GPCODE", split[i].substring(split[i]
										.indexOf("_") + 1));
								db.insert("DATA_TABLE", null, cv1);
							}
							db.close();
							startActivity(new Intent(DistRegisterActivity.this, MainListActivity.class));
							finish();
						} catch (Exception e) {
							showDlg("Sorry, there is a problem in enrolling user:::"
									+ e.getMessage());
						}
					}
				}).show();
	}

	/**
	 * Shows an OK-only dialog with no action on dismiss.
	 */
	private void showDlg(String message) {
		new AlertDialog.Builder(this).setTitle("Message!")
				.setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it is prepared, so it holds only the EXIT item with id 1.
		menu.clear();
		menu.add(1, 1, 1, "EXIT");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1: {
			new AlertDialog.Builder(this)
					.setTitle("Message!")
					.setMessage("Do you Really Want to Exit the Application...?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									// Going to the home screen only sends the app to the
									// background; this activity is not finished.
									Intent intent = new Intent(
											Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_HOME);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							})
					.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}			
		break;
		}
		// Returns false even after the EXIT item is handled.
		return false;
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		switch (pKeyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (pEvent.getRepeatCount() == 0) {			
				return false;
			}
		}
		return false;
	}
}
