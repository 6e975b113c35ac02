/*
 * Collects a meeting report on one Android screen and either stores it in a local SQLite table or
 * posts it to a server. The report holds attendance counts, a GPS fix, up to six camera photos,
 * start and end times and per-category work details. GetImage first gets a GPS fix from cGPSHelper
 * and then opens the camera. onActivityResult files each returned path by request code into the
 * field that saveData and sendData later read. Both of those run getValidate first and build a
 * '^'-separated record whose tail comes from getSublayoutString. sendData Base64-encodes the
 * photos and hands the text to webConn, which posts it on a worker thread and passes the reply to
 * handler through the shared strResponse field.
 */
package blue.latest.gramsabhafinancialyear;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import blue.latest.gramsabhafinancialyear.permission.BluefrogActivity;

import com.bradetro.camlib.camera.CameraActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nk.mobileapps.spinnerlib.SearchableMultiSpinner;
import nk.mobileapps.spinnerlib.SpinnerData;

/**
 * Every listener method implemented for these interfaces has an empty body below, so the screen's
 * actions live in the public methods that take a View.
 */
public class FaTaActivity extends BluefrogActivity implements
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener, TextWatcher, SearchableMultiSpinner.SpinnerListener {
    /**
     * Attendance inputs. getValidate requires all of these except the VIP name and designation,
     * which are sent as "NA" when left blank.
     */
    EditText et_noof_mgnregs_functions_attended, et_nowage_seekers, et_noof_line_dept,
            et_no_vo_shg, et_noof_village_attended, et_vip_name,
            et_vip_designation, et_activity_name, et_village_sec_staff;

    /**
     * Work-detail inputs, emitted by getSublayoutString in a fixed order. Where two fields
     * describe one category, getValidate accepts them only when both are filled or both are empty.
     */
    EditText et_no_works_ccroad, et_totallength_ccroad, et_no_works_ccdrain,
            et_totallength_ccdrain, et_no_works_btroad, et_totallength_btroad,
            et_no_works_wbmroad, et_totallength_wbmroad,
            et_no_works_schoolcompoundwall,
            et_totallength_schoolcompoundwall, et_total_benficiry_cattleshed,
            et_total_benficiry_goatshed, et_total_benficiry_sheepshed,
            et_total_benficiry_poultryshelters, et_no_works_farmpounds,
            et_total_benficiry_sericulturesheds, et_total_benficiry_horticulture,
            et_extent_horticulture, et_no_works_individualsoapkits,
            et_total_benficiry_mulberryplantations,
            et_extent_mulberryplantations, et_total_works_avenuecanal,
            et_extent_avenuecanal, et_total_works_blockplantation,
            et_extent_blockplantation, et_total_works_institional,
            et_no_works_percolation,
            et_no_works_rooftopwaterharvestingstructure,
            et_no_works_comunitysoakpits, et_no_works_staggeredtrenches,
            et_extent_staggeredtrenches, et_name_of_the_work_other,
            et_no_works_other;
    /**
     * Each camera request code routes its result in onActivityResult to one path field and one
     * ImageView: 12 to imagePathNutri and iv_pic_participant, 11 to image1 and iv_1, 22 to image2
     * and iv_2, 33 to image3 and iv_3, 44 to imageNew and 55 to imageNew1. The codes must stay
     * distinct from each other and from GPS_REQ_CODE.
     */
    private final int CAM_REQ_CODE = 12;
    private final int CAM_REQ_CODE1 = 11;
    private final int CAM_REQ_CODE2 = 22;
    private final int CAM_REQ_CODE3 = 33;
    private final int CAM_REQ_NEW = 44;
    private final int CAM_REQ_NEW1 = 55;
    /**
     * Result code for the cGPSHelper screen. A successful fix stores gpsPointNutri and gpsDate,
     * then opens the camera for the first photo.
     */
    private final int GPS_REQ_CODE = 13;
    TableLayout tl_initial_final;
    LocationManager locationManager;
    Intent intent;
    ImageView iv_pic_participant, iv_pic_participant_1, iv_pic_participant_2,
            iv_1, iv_2, iv_3;
    LinearLayout ll_main_image_layout;
    TableRow tr_activityname;
    TextView tv_gps, tv_date, tv_image1, tv_image2, tv_image3, tv_image4;
    TextView tv_startTime, tv_endTime, tv_selected;
    ArrayAdapter<String> spinnerArrayAdapter1;
    Location loc = null;
    /**
     * strResponse is written by the worker thread in webConn and read by handler on the main
     * thread. result is the working value of sendData(String, String).
     */
    String strResponse = "", result = "", lon, lat;
    Bitmap bMap = null;
    /**
     * Times held as minutes since midnight. onResume and handTime both recompute them from the
     * "HH:mm" text in the two time views.
     */
    Integer startHr, startMin, endHr, endMin, startTotalTime, endTotalTime;
    private String filePath, thumbnailFilePath;
    private int chooserType;
    /**
     * startTime and endTime set these flags. Nothing in this class sets isendTime back to false,
     * so after the first end-time pick every later pick, start times included, recomputes both
     * totals from both views.
     */
    Boolean isStartTime = false, isendTime = false;
    Integer starthr, startmin, endhr, endmin;
    Boolean timeFlag = false;
    LinearLayout ll_child_layout;
    /**
     * Separates the fields of the saved and sent records. '$', '*', '%' and '#' are used as other
     * separators inside the same text.
     */
    String delimiter = "^";
    String[] colors = {"Please Select Action Take up", "Planning 2024-2025 Initial",
            "Planning 2024-2025 final", " PRA"};

    String[] psAttnedornot = {"Please Select", "Attended", "Not Attended"};
    /**
     * An empty gpsPointNutri means no GPS fix yet, and an empty imagePathNutri means no first
     * photo yet. GetImage chooses its next step from these two.
     */
    String gpsData = "", gpsPointNutri = "", imagePathNutri = "";
    /**
     * image1 to image3 start empty and getValidate requires them. imageNew and imageNew1 start as
     * "NA" and are not checked, so those two photos are optional.
     */
    String image_str, image_PATH, image1 = "", image2 = "", image3 = "", imageNew = "NA", imageNew1 = "NA";
    String todayDate = "";
    String gpsDate = "";
    String str_takenup;
    /**
     * Round-trips through the saved instance state. When restored as true, it makes
     * onRestoreInstanceState redraw the first photo from thumbnailFilePath.
     */
    private boolean isActivityResultOver = false;

    /**
     * Created during construction on the main thread, so handleMessage runs there even though
     * webConn posts to it from a worker thread. It reads the reply that the worker left in
     * strResponse.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("strResponse" + strResponse);

            // A reply without the "@END" marker, including the empty string left when the post
            // throws, gets only the generic retry message.
            if (strResponse.contains("@END")) {
                if (strResponse.contains("$200")) {
                    // The text shown is the reply from its sixth character up to "@END". For a
                    // reply of "$200:Saved@END", the first five characters are dropped and the
                    // toast shows "Saved".
                    Toast.makeText(FaTaActivity.this, strResponse.substring(5, strResponse.indexOf("@END")), Toast.LENGTH_LONG).show();
                    // Only a $200 reply leaves this screen, for the main list. Every other reply
                    // keeps the form open so the user can resend.
                    FaTaActivity.this.startActivity(new Intent(FaTaActivity.this, MainListActivity.class));
                    finish();
                } else if (strResponse.contains("$201")) {
                    // A $201 reply shows its text in a dialog the same way, and the form stays
                    // filled for another attempt.
                    showDlg(strResponse.substring(5, strResponse.indexOf("@END")));
                } else if (strResponse.contains("$100")) {
                    showDlg(strResponse.substring(5, strResponse.indexOf("@END")));
                } else {
                    // A reply carrying "@END" but none of the known codes is shown whole, marker
                    // included.
                    showDlg(strResponse);
                }
            } else {
                showDlg("Please Try Again");
            }
        }
    };

    /**
     * Converts "H:M" text to minutes since midnight: "09:30" gives 9 * 60 + 30 = 570. Text with no
     * colon throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
     * NumberFormatException.
     */
    public static int getTotalMinutes(String time) {
        String[] t = time.split(":");
        int hours = Integer.valueOf(t[0]);
        int minutes = Integer.valueOf(t[1]);

        return hours * 60 + minutes;
    }

    /**
     * Turns a minute count into zero-padded "HH:mm", with hours taken modulo 24: 105 gives
     * "01:45", and 1500 gives 25 % 24 = 1 hour and 0 minutes, so "01:00".
     */
    public static String getResult(int total) {
        int minutes = total % 60;
        int hours = ((total - minutes) / 60) % 24;

        return String.format("%02d:%02d", hours, minutes);
    }

    /**
     * Reads the device ID and the stored GP code and name into static holders. It then binds the
     * views, seeds the date and both times with the current moment, and shows the image, table and
     * work-detail sections while hiding the activity-name row.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fataactivity);
        tv_gps = findViewById(R.id.tv_gps);
        {
            TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the screen closes here, before onResume reads the views
            // below. getDeviceId needs this permission, so the check must come before the call.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                finish();
                return;
            }
            // Kept in a static holder and appended to every saved or sent record after the mobile
            // number.
            StaticClass.IMENo = tManager.getDeviceId();
            // The GP code comes from the "gpcode" preference and becomes the first field of each
            // record. It defaults to an empty string when the preference was never stored.
            StaticClass.gpCode = PrefManger.getSharedPreferencesString(FaTaActivity.this, "gpcode", "");
            ConstantClass.GPName = PrefManger.getSharedPreferencesString(FaTaActivity.this, "gpname", "");
            iv_pic_participant = findViewById(R.id.iv_pic_participant);
            iv_pic_participant_1 = findViewById(R.id.iv_pic_participant_1);
            iv_pic_participant_2 = findViewById(R.id.iv_pic_participant_2);
            iv_1 = findViewById(R.id.iv_1);
            iv_2 = findViewById(R.id.iv_2);
            iv_3 = findViewById(R.id.iv_3);
            // Cleared on each creation of this screen.
            Helper.imagepath = "";
            tv_date = findViewById(R.id.tv_date);
            tv_startTime = findViewById(R.id.tv_startTime);
            tv_endTime = findViewById(R.id.tv_endTime);
            tv_date.setText(Helper.getTodayDate2());
            // "HH:mm" is required. onResume and handTime take the hour from characters 0 to 2 and
            // the minutes from 3 to 5, so a single-digit hour here would make those parses fail.
            SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
            tv_startTime.setText(formatTime.format(new Date()));
            tv_endTime.setText(formatTime.format(new Date()));
            tv_image1 = findViewById(R.id.tv_image1);
            tv_image2 = findViewById(R.id.tv_image2);
            tv_image3 = findViewById(R.id.tv_image3);
            tv_image4 = findViewById(R.id.tv_image4);
            ll_main_image_layout = findViewById(R.id.ll_main_image_layout);
            ll_main_image_layout.setVisibility(View.VISIBLE);
            tl_initial_final = findViewById(R.id.tl_initial_final);
            tl_initial_final.setVisibility(View.VISIBLE);
            et_noof_mgnregs_functions_attended = findViewById(R.id.et_noof_mgnregs_functions_attended);
            et_nowage_seekers = findViewById(R.id.et_nowage_seekers);
            et_noof_line_dept = findViewById(R.id.et_noof_line_dept);
            et_no_vo_shg = findViewById(R.id.et_no_vo_shg);
            et_noof_village_attended = findViewById(R.id.et_noof_village_attended);
            et_vip_name = findViewById(R.id.et_vip_name);
            et_vip_designation = findViewById(R.id.et_vip_designation);
            et_activity_name = findViewById(R.id.et_activity_name);
            tr_activityname = findViewById(R.id.tr_activityname);
            // This row is hidden, and et_activity_name is never read in this class.
            tr_activityname.setVisibility(View.GONE);
            et_village_sec_staff = findViewById(R.id.et_village_sec_staff);
            // The separate date format from Helper is held in todayDate. The date shown in tv_date
            // comes from getTodayDate2 instead.
            todayDate = Helper.getTodayDate1();
            ll_child_layout = findViewById(R.id.ll_child_layout);
            ll_child_layout.setVisibility(View.VISIBLE);
            et_no_works_ccroad = findViewById(R.id.et_no_works_ccroad);
            et_totallength_ccroad = findViewById(R.id.et_totallength_ccroad);
            et_no_works_ccdrain = findViewById(R.id.et_no_works_ccdrain);
            et_totallength_ccdrain = findViewById(R.id.et_totallength_ccdrain);
            et_no_works_btroad = findViewById(R.id.et_no_works_btroad);
            et_totallength_btroad = findViewById(R.id.et_totallength_btroad);
            et_no_works_wbmroad = findViewById(R.id.et_no_works_wbmroad);
            et_totallength_wbmroad = findViewById(R.id.et_totallength_wbmroad);
            et_no_works_schoolcompoundwall = findViewById(R.id.et_no_works_schoolcompoundwall);
            et_totallength_schoolcompoundwall = findViewById(R.id.et_totallength_schoolcompoundwall);
            et_total_benficiry_cattleshed = findViewById(R.id.et_total_benficiry_cattleshed);
            et_total_benficiry_goatshed = findViewById(R.id.et_total_benficiry_goatshed);
            et_total_benficiry_sheepshed = findViewById(R.id.et_total_benficiry_sheepshed);
            et_total_benficiry_poultryshelters = findViewById(R.id.et_total_benficiry_poultryshelters);
            et_no_works_farmpounds = findViewById(R.id.et_no_works_farmpounds);
            et_total_benficiry_sericulturesheds = findViewById(R.id.et_total_benficiry_sericulturesheds);
            et_total_benficiry_horticulture = findViewById(R.id.et_total_benficiry_horticulture);
            et_extent_horticulture = findViewById(R.id.et_extent_horticulture);
            et_no_works_individualsoapkits = findViewById(R.id.et_no_works_individualsoapkits);
            et_total_benficiry_mulberryplantations = findViewById(R.id.et_total_benficiry_mulberryplantations);
            et_extent_mulberryplantations = findViewById(R.id.et_extent_mulberryplantations);
            et_total_works_avenuecanal = findViewById(R.id.et_total_works_avenuecanal);
            et_extent_avenuecanal = findViewById(R.id.et_extent_avenuecanal);
            et_total_works_blockplantation = findViewById(R.id.et_total_works_blockplantation);
            et_extent_blockplantation = findViewById(R.id.et_extent_blockplantation);
            et_total_works_institional = findViewById(R.id.et_total_works_institional);
            et_no_works_percolation = findViewById(R.id.et_no_works_percolation);
            et_no_works_rooftopwaterharvestingstructure = findViewById(R.id.et_no_works_rooftopwaterharvestingstructure);
            et_no_works_comunitysoakpits = findViewById(R.id.et_no_works_comunitysoakpits);
            et_no_works_staggeredtrenches = findViewById(R.id.et_no_works_staggeredtrenches);
            et_extent_staggeredtrenches = findViewById(R.id.et_extent_staggeredtrenches);
            et_name_of_the_work_other = findViewById(R.id.et_name_of_the_work_other);
            et_no_works_other = findViewById(R.id.et_no_works_other);
        }
    }


    /**
     * Pointing tv_selected at the start view makes handTime write the picked time there.
     */
    public void startTime(View v) {
        try {
            isStartTime = true;
            tv_selected = tv_startTime;
            openTimeDialog("SET START TIME");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises isendTime, so this and every later pick recompute both totals from the two text
     * views.
     */
    public void endTime(View v) {
        try {
            isendTime = true;
            tv_selected = tv_endTime;
            openTimeDialog("SET END TIME");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picker is handed handTime, whose handleMessage reads the chosen time from the message
     * data under the key "time".
     */
    public void openTimeDialog(String msg) {
        try {
            MyTimePicker mdp = new MyTimePicker(handTime);
            mdp.show(getSupportFragmentManager(), "SET DATE");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the picked time in whichever view tv_selected points at, then refreshes startTotalTime
     * and endTotalTime. Any parse failure is reported as a toast with the exception text.
     */
    public Handler handTime = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                // A value with seconds, such as "10:05:30", splits into three parts and only
                // "10:05" is shown.
                if (msg.getData().getString("time").split("\\:").length > 2) {
                    tv_selected.setText(msg.getData().getString("time").substring(0, 5));
                } else {
                    tv_selected.setText(msg.getData().getString("time"));
                }
                // Fixed positions assume a zero-padded value. "9:05" would make substring(3, 5)
                // read "5" and give 5 minutes, while "09:05" gives 9 hours and 5 minutes.
                starthr = Integer.parseInt(msg.getData().getString("time")
                        .substring(0, 2));
                startmin = Integer.parseInt(msg.getData().getString("time")
                        .substring(3, 5));
                endhr = Integer.parseInt(msg.getData().getString("time")
                        .substring(0, 2));
                endmin = Integer.parseInt(msg.getData().getString("time")
                        .substring(3, 5));
                startTotalTime = starthr * 60 + startmin;
                endTotalTime = endhr * 60 + endmin;
                // With the end flag raised, both totals come from the text views, parsed around
                // the colon, rather than from the single picked value. This is why the start view
                // must already hold valid text.
                if (isendTime) {
                    String endTime = tv_endTime.getText().toString();
                    String startTime = tv_startTime.getText().toString();
                    endhr = Integer.parseInt(endTime.substring(0, endTime.indexOf(":")));
                    endmin = Integer.parseInt(endTime.substring(endTime.indexOf(":") + 1));
                    starthr = Integer.parseInt(startTime.substring(0, startTime.indexOf(":")));
                    startmin = Integer.parseInt(startTime.substring(startTime.indexOf(":") + 1));
                    startTotalTime = starthr * 60 + startmin;
                    endTotalTime = endhr * 60 + endmin;
                } else {
                    startTotalTime = starthr * 60 + startmin;
                    endTotalTime = endhr * 60 + endmin;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Helper.showToast(getApplicationContext(), e.toString());
            }
        }


    };

    /**
     * Runs after onCreate and again each time the screen returns, for example from the camera or
     * GPS screen. It re-derives both minute totals from the current text, which must be
     * zero-padded "HH:mm".
     */
    @Override
    protected void onResume() {
        super.onResume();
        startHr = Integer.parseInt(tv_startTime.getText().toString().substring(0, 2));
        startMin = Integer.parseInt(tv_startTime.getText().toString().substring(3, 5));
        endHr = Integer.parseInt(tv_endTime.getText().toString().substring(0, 2));
        endMin = Integer.parseInt(tv_endTime.getText().toString().substring(3, 5));
        startTotalTime = startHr * 60 + startMin;
        endTotalTime = endHr * 60 + endMin;
    }

    /**
     * Goes through three states: no GPS fix opens the GPS screen, whose result then opens the
     * camera; a fix without a first photo opens the camera directly; with both present, a retake
     * is refused.
     */
    public void GetImage(View v) {
        try {
            if (TextUtils.isEmpty(gpsPointNutri)) {
                startActivityForResult(new Intent(FaTaActivity.this, cGPSHelper.class), GPS_REQ_CODE);
            } else if (TextUtils.isEmpty(imagePathNutri)) {
                openCameraNutri(CAM_REQ_CODE);
            } else {
                Helper.showToast(FaTaActivity.this, "Already Image taken ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs no GPS fix. Taking the photo again overwrites image1 with the newest path.
     */
    public void GetImage1(View v) {
        try {
            openCameraNutri(CAM_REQ_CODE1);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public void GetImage2(View v) {
        try {
            openCameraNutri(CAM_REQ_CODE2);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public void GetImage3(View v) {
        try {
            openCameraNutri(CAM_REQ_CODE3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetImageNew(View v) {
        try {
            openCameraNutri(CAM_REQ_NEW);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetImageNew_1(View v) {
        try {
            openCameraNutri(CAM_REQ_NEW1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the camera screen with a "cam_orientation" extra of 1. The path of the captured
     * picture comes back under "image_path" in onActivityResult.
     */
    private void openCameraNutri(int reqCode) {
        Intent intent = new Intent(FaTaActivity.this, CameraActivity.class);
        intent.putExtra("cam_orientation", 1);
        startActivityForResult(intent, reqCode);
    }


    /**
     * Results that are not RESULT_OK fall through every branch, so a cancelled camera or GPS
     * screen leaves the earlier path and fix unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each photo branch both stores the returned path and previews it at full size from that
        // path.
        if (resultCode == RESULT_OK && requestCode == CAM_REQ_CODE) {
            imagePathNutri = data.getStringExtra("image_path");
            iv_pic_participant
                    .setImageBitmap(com.bradetro.camlib.utils.Helper.getImageWithoutCrop(imagePathNutri));
        } else if (resultCode == RESULT_OK && requestCode == CAM_REQ_CODE1) {
            image1 = data.getStringExtra("image_path");
            iv_1
                    .setImageBitmap(com.bradetro.camlib.utils.Helper.getImageWithoutCrop(image1));
        } else if (resultCode == RESULT_OK && requestCode == CAM_REQ_CODE2) {
            image2 = data.getStringExtra("image_path");
            iv_2
                    .setImageBitmap(com.bradetro.camlib.utils.Helper.getImageWithoutCrop(image2));
        } else if (resultCode == RESULT_OK && requestCode == CAM_REQ_CODE3) {
            image3 = data.getStringExtra("image_path");
            iv_3
                    .setImageBitmap(com.bradetro.camlib.utils.Helper.getImageWithoutCrop(image3));
        } else if (resultCode == RESULT_OK && requestCode == GPS_REQ_CODE) {
            // Both extras are replaced before the emptiness check. A successful GPS result that
            // carries no point still clears any earlier fix.
            gpsPointNutri = data.getStringExtra("GPS");
            gpsDate = data.getStringExtra("gpsDate");
            if (!TextUtils.isEmpty(gpsPointNutri)) {
                Helper.showShortToast(FaTaActivity.this, "gps data--" + gpsPointNutri);
                tv_gps.setText("Gps Data " + gpsPointNutri);
                // The first photo is requested straight after the fix, which is why a set
                // gpsPointNutri is normally followed by imagePathNutri.
                openCameraNutri(CAM_REQ_CODE);
            } else {
                Helper.showShortToast(FaTaActivity.this, "Unable to get location please try again");
            }
        } else if (resultCode == RESULT_OK && requestCode == CAM_REQ_NEW) {
            imageNew = data.getStringExtra("image_path");
            iv_pic_participant_1
                    .setImageBitmap(com.bradetro.camlib.utils.Helper.getImageWithoutCrop(imageNew));
        } else if (resultCode == RESULT_OK && requestCode == CAM_REQ_NEW1) {
            imageNew1 = data.getStringExtra("image_path");
            iv_pic_participant_2
                    .setImageBitmap(com.bradetro.camlib.utils.Helper.getImageWithoutCrop(imageNew1));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: attendance counts,
     * staff, first photo, GPS, second, third and resolution photos, at least one work detail, then
     * each two-field category.
     */
    public boolean getValidate() {
        if (TextUtils.isEmpty(et_noof_mgnregs_functions_attended.getText().toString())) {
            Helper.showToast(this, "Please Enter No of MGNREGS Functionaries Attended ");
            return false;
        } else if (TextUtils.isEmpty(et_nowage_seekers.getText().toString())) {
            Helper.showToast(this, " Please Enter No of Wage Seekers Attended ");
            return false;
        } else if (TextUtils.isEmpty(et_noof_line_dept.getText().toString())) {
            Helper.showToast(this, "Please Enter No of Line Department Officials Attended  ");
            return false;
        } else if (TextUtils.isEmpty(et_no_vo_shg.getText().toString())) {
            Helper.showToast(this, " Please Enter No of VOs/SHGs Members attended ");
            return false;
        } else if (TextUtils.isEmpty(et_noof_village_attended.getText().toString())) {
            Helper.showToast(this, "Please Enter No of Villagers Attended: ");
            return false;
        } else if (TextUtils.isEmpty(et_village_sec_staff.getText().toString())) {
            Helper.showToast(this, "Please Enter Staff ");
            return false;
        } else if (TextUtils.isEmpty(imagePathNutri)) {
            Helper.showToast(this, "Please Capture Grama Sabha Photo First Photo  ");
            return false;
        } else if (TextUtils.isEmpty(gpsPointNutri)) {
            Helper.showToast(this, "Please Capture GPS ");
            return false;
        } else if (TextUtils.isEmpty(image1)) {
            Helper.showToast(this, "Please Capture Grama Sabha Second Photo  ");
            return false;
        } else if (TextUtils.isEmpty(image2) || image2 == null) {
            Helper.showToast(this, "Please Capture Grama Sabha Third  Photo  ");
            return false;
        } else if (TextUtils.isEmpty(image3) || image3 == null) {
            Helper.showToast(this, "Please Capture Grama Sabha Resolution  Photo  ");
            return false;
        } else if (getChildLayoutValidation()) {
            Helper.showToast(this, "Please Enter At least 1 Work Details  ");
            return false;
        } else if (empVal(et_no_works_ccroad) && !empVal(et_totallength_ccroad)) {
            Helper.showToast(this, "Please Enter No.of Works Of CC Road ");
            return false;
        } else if (!empVal(et_no_works_ccroad) && empVal(et_totallength_ccroad)) {
            Helper.showToast(this, "Please Enter Total Length (In Mtr.) Of CC Road ");
            return false;
        } else if (empVal(et_no_works_ccdrain) && !empVal(et_totallength_ccdrain)) {
            Helper.showToast(this, "Please Enter No.of Works Of CC Drain ");
            return false;
        } else if (!empVal(et_no_works_ccdrain) && empVal(et_totallength_ccdrain)) {
            Helper.showToast(this, "Please Enter Total Length (In Mtr.) Of CC Drain ");
            return false;
        } else if (empVal(et_no_works_btroad) && !empVal(et_totallength_btroad)) {
            Helper.showToast(this, "Please Enter No.of Works Of BT Roads ");
            return false;
        } else if (!empVal(et_no_works_btroad) && empVal(et_totallength_btroad)) {
            Helper.showToast(this, "Please Enter Total Length (In Mtr.) Of BT Roads  ");
            return false;
        } else if (empVal(et_no_works_wbmroad) && !empVal(et_totallength_wbmroad)) {
            Helper.showToast(this, "Please Enter No.of Works Of WBM Roads ");
            return false;
        } else if (!empVal(et_no_works_wbmroad) && empVal(et_totallength_wbmroad)) {
            Helper.showToast(this, "Please Enter Total Length (In Mtr.) Of WBM Roads  ");
            return false;
        } else if (empVal(et_no_works_schoolcompoundwall)
                && !empVal(et_totallength_schoolcompoundwall)) {
            Helper.showToast(this, "Please Enter No.of Works Of School Compound Wall ");
            return false;
        } else if (!empVal(et_no_works_schoolcompoundwall)
                && empVal(et_totallength_schoolcompoundwall)) {
            Helper.showToast(this,
                    "Please Enter Total Length (In Mtr.) Of School Compound Wall");
            return false;
        } else if (empVal(et_total_benficiry_horticulture) && !empVal(et_extent_horticulture)) {
            Helper.showToast(this, "Please Enter Total Beneficiaries of Horticulture (Acres)");
            return false;
        } else if (!empVal(et_total_benficiry_horticulture) && empVal(et_extent_horticulture)) {
            Helper.showToast(this, "Please Enter Total Extent (In Acres) of Horticulture (Acres)");
            return false;
        } else if (empVal(et_total_benficiry_mulberryplantations) && !empVal(et_extent_mulberryplantations)) {
            Helper.showToast(this, "Please Enter Total Beneficiaries of Mulberry Plantations");
            return false;
        } else if (!empVal(et_total_benficiry_mulberryplantations) && empVal(et_extent_mulberryplantations)) {
            Helper.showToast(this, "Please Enter Total Extent (In Acres) of Mulberry Plantations");
            return false;
        } else if (empVal(et_total_works_avenuecanal) && !empVal(et_extent_avenuecanal)) {
            Helper.showToast(this, "Please Enter Total Works of Avenue/Canal line Plantations");
            return false;
        } else if (!empVal(et_total_works_avenuecanal) && empVal(et_extent_avenuecanal)) {
            Helper.showToast(this, "Please Enter Total Extent (In Kms) of Avenue/Canal line Plantations");
            return false;
        } else if (empVal(et_total_works_blockplantation) && !empVal(et_extent_blockplantation)) {
            Helper.showToast(this, "Please Enter Total Works of Block Plantation");
            return false;
        } else if (!empVal(et_total_works_blockplantation) && empVal(et_extent_blockplantation)) {
            Helper.showToast(this, "Please Enter Total Extent (In Kms) of Block Plantation");
            return false;
        } else if (empVal(et_no_works_staggeredtrenches) && !empVal(et_extent_staggeredtrenches)) {
            Helper.showToast(this, "Please Enter Name of the  Work of Staggered Trenches");
            return false;
        } else if (!empVal(et_no_works_staggeredtrenches) && empVal(et_extent_staggeredtrenches)) {
            Helper.showToast(this, "Please Enter Total Extent (In Acres) of Staggered Trenches");
            return false;
        } else if (empVal(et_name_of_the_work_other) && !empVal(et_no_works_other)) {
            Helper.showToast(this, "Please Enter Name of the  Work of Others");
            return false;
        } else if (!empVal(et_name_of_the_work_other) && empVal(et_no_works_other)) {
            Helper.showToast(this, "Please Enter No. of works of Others");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both arguments go through getTotalMinutes, so each must be "H:M" text. For example, "10:00"
     * and "11:45" give 600 and 705 minutes, a difference of 105.
     */
    public int getDuration(String time1, String time2) {
        int t1 = getTotalMinutes(time1);
        int t2 = getTotalMinutes(time2);
        int total = t2 - t1;
        String result = "0";
        // The duration as HHmm, e.g. "01:45" gives 145; an end time equal to or before the start
        // time gives 0.
        if (total > 0) {
            result = getResult(total);
        } else {
            result = "0";
        }
        System.out.println(result);
        return Integer.parseInt(result.replace(":", ""));
    }

    /**
     * Read once by DateDialog for the initial selection, so the picker opens on the moment this
     * activity was created.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Writes the picked date into etDate as month/day/year without zero padding and clears any
     * error shown on that view.
     */
    public void DateDialog(final TextView etDate) {

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months count from 0, so month 2 from the picker is written as 3.
                int subMonth = monthOfYear + 1;
                etDate.setError(null);
                etDate.setText(subMonth + "/" + dayOfMonth + "/" + year);
            }
        };
        DatePickerDialog dpDialog = new DatePickerDialog(this, listener,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // Dates after the current moment cannot be picked.
        dpDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dpDialog.show();
    }

    public void saveData(View v) {
        if (getValidate()) {
            str_takenup = "null";
            // Any doubled hyphen in the fix is collapsed to one, so "a--b" becomes "a-b". The
            // field itself is changed, so later sends use the collapsed value.
            gpsPointNutri = gpsPointNutri.replace("--", "-");
            StringBuilder sb = new StringBuilder();
            sb.append(StaticClass.gpCode).append(delimiter);
            sb.append(tv_date.getText().toString()).append(delimiter);
            sb.append(tv_startTime.getText().toString()).append(delimiter);
            sb.append(tv_endTime.getText().toString()).append(delimiter);
            sb.append(et_noof_mgnregs_functions_attended.getText().toString()).append(delimiter);
            // Literal 0 fields here and below sit at the same positions in saveData and sendData,
            // so the two records match field for field up to the images.
            sb.append(0).append(delimiter);
            sb.append(et_nowage_seekers.getText().toString()).append(delimiter);
            sb.append(et_noof_line_dept.getText().toString()).append(delimiter);
            sb.append(et_no_vo_shg.getText().toString()).append(delimiter);
            sb.append(et_noof_village_attended.getText().toString()).append(delimiter);
            sb.append(et_vip_name.getText().toString().equalsIgnoreCase("") ? "NA" : et_vip_name.getText().toString()).append(delimiter);
            sb.append(et_vip_designation.getText().toString().equalsIgnoreCase("") ? "NA" : et_vip_designation.getText().toString())
                    .append(delimiter);
            // '$' rather than '^' ends this part of the record, so str_takenup starts the next
            // part.
            sb.append(0).append("$");
            sb.append(str_takenup).append(delimiter);
            // The role comes from preferences and is 0 when it was never stored.
            sb.append(PrefManger.getSharedPreferencesInt(this, "role", 0)).append(delimiter);
            sb.append(StaticClass.VERSION).append(delimiter);
            sb.append(PrefManger.getSharedPreferencesString(FaTaActivity.this, "mobile", "")).append(delimiter);
            sb.append(StaticClass.IMENo).append(delimiter);
            sb.append(gpsPointNutri).append(delimiter);
            sb.append(0).append(delimiter);
            sb.append(et_village_sec_staff.getText().toString().trim()).append(delimiter);
            sb.append(0).append(delimiter);
            sb.append(0).append(delimiter);
            sb.append(0).append(delimiter);
            sb.append(0).append(delimiter);
            sb.append(0).append(delimiter);
            // The sub-layout text follows the last '*' directly, with no separator of its own.
            sb.append(imagePathNutri).append("*");
            sb.append(image1).append("*");
            // These rewrite the fields themselves, so an empty second or third path becomes "NA"
            // both here and in any later sendData.
            if (image2.equalsIgnoreCase(""))
                image2 = "NA";
            if (image3.equalsIgnoreCase(""))
                image3 = "NA";
            sb.append(image2).append("*");
            sb.append(image3).append("*");
            sb.append(imageNew).append("*");
            sb.append(imageNew1).append("*");
            sb.append(getSublayoutString());
            System.out.println(sb.toString().trim());
            // Each save inserts one new row, keyed only by the GP name. Saving twice stores two
            // rows.
            SQLiteDatabase db = openOrCreateDatabase("GramSabha",
                    MODE_PRIVATE, null);
            ContentValues cv = new ContentValues();
            cv.put("SAVE_GPNAME", ConstantClass.GPName.trim());
            cv.put("SAVE_DATA", sb.toString());
            db.insert("SAVE_TABLE", null, cv);
            db.close();
            // Runs only after the insert and the close, so the success message follows the write.
            showDlgSuccess("Data Saved Successfully...");
        }
    }

    /**
     * A non-cancelable dialog whose OK opens the main list. This activity is not finished here, so
     * it stays on the back stack.
     */
    private void showDlgSuccess(String message) {
        new AlertDialog.Builder(this).setTitle("Message!")
                .setMessage(message).setCancelable(false).setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                try {
                                    Intent intent = new Intent(FaTaActivity.this, MainListActivity.class);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    showDlg("Sorry, there is a problem in Saving Data:::" + e.getMessage());
                                }
                            }
                        }).show();
    }

    public void sendData(View v) {
        if (getValidate()) {
            StringBuilder sb = new StringBuilder();
            str_takenup = "null";
            gpsPointNutri = gpsPointNutri.replace("--", "-");
            sb.append(StaticClass.gpCode).append(delimiter);
            sb.append(tv_date.getText().toString()).append(delimiter);
            sb.append(tv_startTime.getText().toString()).append(delimiter);
            sb.append(tv_endTime.getText().toString()).append(delimiter);
            sb.append(et_noof_mgnregs_functions_attended.getText().toString()).append(delimiter);
            sb.append(0).append(delimiter);
            sb.append(et_nowage_seekers.getText().toString()).append(delimiter);
            sb.append(et_noof_line_dept.getText().toString()).append(delimiter);
            sb.append(et_no_vo_shg.getText().toString()).append(delimiter);
            sb.append(et_noof_village_attended.getText().toString()).append(delimiter);
            sb.append(et_vip_name.getText().toString().equalsIgnoreCase("") ? "NA" : et_vip_name.getText().toString()).append(delimiter);
            sb.append(et_vip_designation.getText().toString().equalsIgnoreCase("") ? "NA" : et_vip_designation.getText().toString())
                    .append(delimiter);

            sb.append(0).append("$");
            sb.append(str_takenup).append(delimiter);
            sb.append(PrefManger.getSharedPreferencesInt(this, "role", 0)).append(delimiter);
            sb.append(StaticClass.VERSION).append(delimiter);
            sb.append(PrefManger.getSharedPreferencesString(FaTaActivity.this, "mobile", "")).append(delimiter);
            sb.append(StaticClass.IMENo).append(delimiter);
            sb.append(gpsPointNutri).append(delimiter);
            sb.append(0).append(delimiter);
            sb.append(et_village_sec_staff.getText().toString().trim()).append(delimiter);
            sb.append(0).append(delimiter);
            sb.append(0).append(delimiter);
            sb.append(0).append(delimiter);
            sb.append(0).append(delimiter);
            sb.append(0).append(delimiter);
            // Each photo is sent as Base64 JPEG text separated by '^'. An optional photo left as
            // "NA" cannot be decoded, so its slot is an empty string.
            sb.append(getImageString(imagePathNutri)).append(delimiter);
            sb.append(getImageString(image1)).append(delimiter);
            if (image2.equalsIgnoreCase(""))
                sb.append("NA");
            else {
                sb.append(getImageString(image2));
            }
            sb.append(delimiter);
            if (image3.equalsIgnoreCase(""))
                sb.append("NA");
            else {
                sb.append(getImageString(image3));
            }
            sb.append(delimiter);
            sb.append(getImageString(imageNew)).append(delimiter);
            sb.append(getImageString(imageNew1)).append(delimiter);
            sb.append(getSublayoutString());
            // The request ends with "@END", the same marker handler looks for in the reply.
            sb.append("@END");
            System.out.println(sb.toString().trim());
            // trim() only strips leading and trailing whitespace. The line breaks that Base64
            // DEFAULT places inside the image text stay in the body.
            webConn(sb.toString().trim());
        }
    }

    /**
     * Returns the field's text, or "NA" when it is empty. Whitespace counts as text, and any
     * exception leaves the initial empty string.
     */
    private String getEt(EditText et) {
        String value = "";
        try {
            value = et.getText().toString().equalsIgnoreCase("") ? "NA" : et
                    .getText().toString();

        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Emits 22 groups joined by '$', each numbered and tagged with '%' and carrying five
     * '#'-separated values padded with "NA". For example, a CC road count of 3 and length 120
     * starts the text with "1%3#120#NA#NA#NA$2%". A failure leaves an empty string.
     */
    private String getSublayoutString() {
        String value = "";
        try {
            value = "1%" + getEt(et_no_works_ccroad) + "#"
                    + getEt(et_totallength_ccroad) + "#NA#NA#NA" + "$2%"
                    + getEt(et_no_works_ccdrain) + "#"
                    + getEt(et_totallength_ccdrain) + "#NA#NA#NA" + "$3%"
                    + getEt(et_no_works_btroad) + "#"
                    + getEt(et_totallength_btroad) + "#NA#NA#NA" + "$4%"
                    + getEt(et_no_works_wbmroad) + "#"
                    + getEt(et_totallength_wbmroad) + "#NA#NA#NA" + "$5%"
                    + getEt(et_no_works_schoolcompoundwall) + "#"
                    + getEt(et_totallength_schoolcompoundwall) + "#NA#NA#NA" + "$6%"
                    + getEt(et_total_benficiry_cattleshed) + "#NA#NA#NA#NA" + "$7%"
                    + getEt(et_total_benficiry_goatshed) + "#NA#NA#NA#NA" + "$8%"
                    + getEt(et_total_benficiry_sheepshed) + "#NA#NA#NA#NA" + "$9%"
                    + getEt(et_total_benficiry_poultryshelters) + "#NA#NA#NA#NA" + "$10%"
                    + getEt(et_no_works_farmpounds) + "#NA#NA#NA#NA" + "$11%"
                    + getEt(et_total_benficiry_sericulturesheds) + "#NA#NA#NA#NA" + "$12%"
                    + getEt(et_total_benficiry_horticulture) + "#"
                    + getEt(et_extent_horticulture) + "#NA#NA#NA" + "$13%"
                    + getEt(et_no_works_individualsoapkits) + "#NA#NA#NA#NA" + "$14%"
                    + getEt(et_total_benficiry_mulberryplantations) + "#"
                    + getEt(et_extent_mulberryplantations) + "#NA#NA#NA" + "$15%"
                    + getEt(et_total_works_avenuecanal) + "#"
                    + getEt(et_extent_avenuecanal) + "#NA#NA#NA" + "$16%"
                    + getEt(et_total_works_blockplantation) + "#"
                    + getEt(et_extent_blockplantation) + "#NA#NA#NA" + "$17%" +
                    getEt(et_total_works_institional) + "#NA#NA#NA#NA" + "$18%" +
                    getEt(et_no_works_percolation) + "#NA#NA#NA#NA" + "$19%" +
                    getEt(et_no_works_rooftopwaterharvestingstructure) + "#NA#NA#NA#NA" + "$20%" +
                    getEt(et_no_works_comunitysoakpits) + "#NA#NA#NA#NA" + "$21%" +
                    getEt(et_no_works_staggeredtrenches) + "#"
                    + getEt(et_extent_staggeredtrenches) + "#NA#NA#NA" + "$22%" +
                    getEt(et_name_of_the_work_other) + "#"
                    + getEt(et_no_works_other) + "#NA#NA#NA"
            ;

        } catch (Exception e) {
        }
        return value;
    }


    /**
     * Decodes the file, stretches it to exactly 500 by 800 pixels whatever its shape, compresses
     * it as JPEG at quality 50 and returns Base64 text. A path that cannot be decoded, such as
     * "NA", ends in the catch and yields "".
     */
    public String getImageString(String filePath) {
        String imageString = "";
        try {
            Bitmap bm = BitmapFactory.decodeFile(filePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm = Bitmap.createScaledBitmap(bm, 500, 800, true);
            bm.compress(Bitmap.CompressFormat.JPEG, 50, baos); // bm is the
            // bitmap
            // object
            imageString = android.util.Base64.encodeToString(baos.toByteArray(),
                    android.util.Base64.DEFAULT);
        } catch (Exception e) {
        }
        return imageString;
    }

    /**
     * Returns "0" for an empty field and the raw text otherwise, with no trimming or number check.
     */
    public String getEditTextValue(EditText et) {
        String str;
        if (et.getText().toString().length() == 0) {
            str = "0";
        } else {
            str = et.getText().toString();
        }
        return str;
    }

    /**
     * A cancelable message dialog whose OK just dismisses it. Most of handler's replies and errors
     * go through here.
     */
    private void showDlg(String message) {
        new AlertDialog.Builder(this).setTitle("Message!").setMessage(message)
                .setPositiveButton("OK", null).show();

    }

    /**
     * Empty handler required by CompoundButton.OnCheckedChangeListener.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Empty handler required by RadioGroup.OnCheckedChangeListener.
     */
    public void onCheckedChanged(RadioGroup rg, int checkedId) {


    }

    /**
     * Shown by webConn on the main thread and dismissed from the worker thread after the reply is
     * handed to handler.
     */
    ProgressDialog progDailog;

    private void webConn(final String url_data) {
        strResponse = "";
        progDailog = ProgressDialog.show(FaTaActivity.this, "Message...!", "Please Wait...!\n Uploading Data To Server....", true);
        new Thread() {
            public void run() {
                try {
                    // If sendData throws past its own catches, strResponse stays "", and the
                    // message still goes out, ending in "Please Try Again".
                    strResponse = sendData(url_data, StaticClass.SUBMISSION_URL);
                } catch (Exception e) {

                }

                handler.sendEmptyMessage(0);
                progDailog.dismiss();
            }
        }.start();

    }

    /**
     * Posts msg as the raw request body and returns the whole reply with its lines joined and no
     * separators. Errors are turned into readable text instead of being thrown, and the text is
     * also kept in the result field.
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
            // getBytes() with no argument uses the platform's default charset.
            output.write(msg.getBytes());
            output.close();

            BufferedReader br = new BufferedReader(new InputStreamReader(c
                    .getInputStream()));
            String str, strMsg = "";
            while ((str = br.readLine()) != null) {
                strMsg += str;
            }
            result = strMsg;
            br.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            result = "Server Error..!\nURL not found.";
        } catch (IOException e) {
            result = e.toString().trim();
            // A connection failure and a FileNotFoundException, which HttpURLConnection raises for
            // error statuses, get fixed messages. Any other I/O error returns its own exception
            // text.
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
     * A non-cancelable dialog whose OK only closes it.
     */
    private void showDl(String message) {
        new AlertDialog.Builder(this).setCancelable(false).setTitle("Message!")
                .setMessage(message).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                }).show();
    }

    /**
     * Saves the capture state in the bundle before the framework's own state, so it survives the
     * activity being recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("activity_result_over", isActivityResultOver);
        outState.putInt("chooser_type", chooserType);
        outState.putString("media_path", filePath);
        outState.putString("thumb", thumbnailFilePath);
        super.onSaveInstanceState(outState);
    }

    /**
     * Each value is restored only if its key is present. thumbnailFilePath is read under the same
     * check as activity_result_over, and the first photo is redrawn only when that flag comes back
     * true.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chooser_type")) {
                chooserType = savedInstanceState.getInt("chooser_type");
            }
            if (savedInstanceState.containsKey("media_path")) {
                filePath = savedInstanceState.getString("media_path");
            }
            if (savedInstanceState.containsKey("activity_result_over")) {
                isActivityResultOver = savedInstanceState
                        .getBoolean("activity_result_over");
                thumbnailFilePath = savedInstanceState.getString("thumb");
            }
        }
        if (isActivityResultOver) {
            populateData();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Shows a small decode of thumbnailFilePath in the first photo's view.
     */
    private void populateData() {
        System.out.println("PAth:" + thumbnailFilePath);
        iv_pic_participant.setImageBitmap(getBitmapFromUrl(thumbnailFilePath));

    }

    /**
     * Decodes in two passes. The first reads only the dimensions, and the second decodes with a
     * sample size that shrinks the image by whole factors towards the requested size.
     */
    public Bitmap getBitmapFromUrl(String url, int width, int height) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, opt);

        int pw = opt.outWidth;
        int ph = opt.outHeight;
        // The smaller ratio is used so the result stays at least as large as the target in one
        // dimension: a 1000 by 1600 image with a 50 by 50 target gives min(20, 32) = 20. Images
        // smaller than the target give 0, which BitmapFactory handles as no sampling.
        int scaleFactore = Math.min(pw / width, ph / height);

        opt.inJustDecodeBounds = false;
        opt.inSampleSize = scaleFactore;
        opt.inPurgeable = true;

        return BitmapFactory.decodeFile(url, opt);
    }

    /**
     * Uses a 50 by 50 target, enough for a thumbnail.
     */
    public Bitmap getBitmapFromUrl(String url) {
        return getBitmapFromUrl(url, 50, 50);
    }

    /**
     * Empty handler required by AdapterView.OnItemSelectedListener.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Empty TextWatcher callbacks; no field in this class registers this activity as its watcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    /**
     * Parses the trimmed text as an int. Empty or non-numeric text, and values too large for an
     * int, give 0.
     */
    private int getIntValue(EditText et) {
        int value = 0;
        try {
            value = Integer.parseInt(et.getText().toString().trim());
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Empty callback required by SearchableMultiSpinner.SpinnerListener.
     */
    @Override
    public void onItemsSelected(View view, List<SpinnerData> oldItem, List<SpinnerData> newItems) {

    }

    /**
     * Returns true only when every work-detail field is empty. A single character in any one of
     * them makes it return false, which lets getValidate move on to the per-category checks.
     */
    private boolean getChildLayoutValidation() {
        boolean flag = false;
        if (empVal(et_no_works_ccroad) && empVal(et_totallength_ccroad)
                && empVal(et_no_works_ccdrain) && empVal(et_totallength_ccdrain)
                && empVal(et_no_works_btroad) && empVal(et_totallength_btroad)
                && empVal(et_no_works_wbmroad) && empVal(et_totallength_wbmroad)
                && empVal(et_no_works_schoolcompoundwall)
                && empVal(et_totallength_schoolcompoundwall)
                && empVal(et_total_benficiry_cattleshed)
                && empVal(et_total_benficiry_goatshed)
                && empVal(et_total_benficiry_sheepshed)
                && empVal(et_total_benficiry_poultryshelters)
                && empVal(et_no_works_farmpounds)
                && empVal(et_total_benficiry_sericulturesheds)
                && empVal(et_total_benficiry_horticulture)
                && empVal(et_extent_horticulture)
                && empVal(et_no_works_individualsoapkits)
                && empVal(et_total_benficiry_mulberryplantations)
                && empVal(et_extent_mulberryplantations)
                && empVal(et_total_works_avenuecanal) && empVal(et_extent_avenuecanal)
                && empVal(et_total_works_blockplantation)
                && empVal(et_extent_blockplantation) && empVal(et_total_works_institional)
                && empVal(et_no_works_percolation)
                && empVal(et_no_works_rooftopwaterharvestingstructure)
                && empVal(et_no_works_comunitysoakpits)
                && empVal(et_no_works_staggeredtrenches)
                && empVal(et_extent_staggeredtrenches)
                && empVal(et_name_of_the_work_other)
                && empVal(et_no_works_other)) {


            return true;
        }

        return flag;
    }

    /**
     * True only for a zero-length field; a field holding just spaces counts as filled.
     */
    private boolean empVal(EditText et) {
        boolean flag = false;
        if (TextUtils.isEmpty(et.getText().toString())) {
            flag = true;
        }
        return flag;

    }

    /**
     * Replaces the default back action with a confirmation. Yes opens the main list without
     * finishing this screen, and No just closes the dialog, so pressing back never leaves the
     * screen directly.
     */
    public void onBackPressed() {
        new AlertDialog.Builder(FaTaActivity.this)
                .setTitle("Message!")
                .setMessage("Do you  Want to Back the Application...?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                Intent in = new Intent(FaTaActivity.this, MainListActivity.class);
                                startActivity(in);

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
