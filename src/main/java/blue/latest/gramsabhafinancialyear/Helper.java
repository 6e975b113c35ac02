package blue.latest.gramsabhafinancialyear;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Static helpers shared by the screens: messages, raw files, dates, the camera check and photos.
 */
public class Helper {

	public static int desg_code;
	public static boolean CameraFlag = false;
	/**
	 * The photo PreviewActivity shows, and the same photo as Base64 JPEG once getImage has read it.
	 */
	public static String imagepath = "", imageString = "";
	public static String IMG_FOLDER = "GramaSabha";

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void AlertBox(Context context, String msg) {
		AlertBox(context, "Message!", msg);
	}

	public static void AlertBox(Context context, String title, String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("OK", null).show();
	}

	/**
	 * The lines of a res/raw file, one entry each; an unreadable file gives the lines read so far.
	 */
	public static String[] FileReading(Context context, int rawId) {
		List<String> lines = new ArrayList<String>();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(rawId)));
			String line;
			while ((line = br.readLine()) != null) {
				lines.add(line);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines.toArray(new String[0]);
	}

	public static String getTodayDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static String getTodayDate1() {
		return getTodayDate("dd-MM-yyyy");
	}

	/**
	 * The meeting's date as FaTaActivity shows and sends it.
	 */
	public static String getTodayDate2() {
		return getTodayDate("dd/MM/yyyy");
	}

	public static boolean checkCameraHardware(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	/**
	 * Reads the photo at path and puts it into Helper.imageString as Base64 JPEG, replacing the
	 * text passed in; a missing photo leaves "" there and returns null.
	 */
	public static Bitmap getImage(String path, String imageString) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		Helper.imageString = "";
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			Helper.imageString = android.util.Base64.encodeToString(baos.toByteArray(),
					android.util.Base64.DEFAULT);
		}
		return bitmap;
	}

	/**
	 * The 14-digit yyyyMMddHHmmss stamp that names a photo.
	 */
	public static String getImageStamp() {
		return getTodayDate("yyyyMMddHHmmss");
	}

	/**
	 * The message for a reply that is neither $200 nor $100: sendData's own error texts stay as
	 * they are, markup is dropped, and an empty reply asks for another try.
	 */
	public static String getServerResString(String response) {
		String text = response == null ? "" : response.replaceAll("<[^>]*>", "").trim();
		return TextUtils.isEmpty(text) ? "Please Try Again" : text;
	}
}
