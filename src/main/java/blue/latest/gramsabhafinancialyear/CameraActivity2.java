package blue.latest.gramsabhafinancialyear;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

public class CameraActivity2 extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		
		// Launch the camera only once per request; the flag is cleared right away.
		if (Helper.CameraFlag) {

			// Cleared before the capture starts, so a repeated onCreate does not launch the camera
			// twice.
			Helper.CameraFlag = false;
			System.out.println("step5");

			// get the file path and name and make a file object
			String PATH = getIntent().getStringExtra("image_PATH");
			String NAME = getIntent().getStringExtra("image_NAME");				
			// A null NAME throws here; a null PATH makes NAME resolve on its own.
			File file = new File(PATH,NAME);

			// get the Uri path
			Uri outputFileUri = Uri.fromFile(file);	
			System.out.println("step6");

			// make intent to call native camera intent
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

			// call native camera intent and set it by request code for further use
			System.out.println("step7");
			startActivityForResult(i, 1234);
		}
	}

	/**
	 * Always finishes. The caller gets RESULT_OK only for a successful capture under 1234, and
	 * always an empty intent, so it reads the image from the path it supplied.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		Intent intt=new Intent();
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1234) {
			System.out.println("step8");
			if(resultCode == Activity.RESULT_OK) {
				System.out.println("step9");					
				// If Image captured successfully then result code will be RESULT_OK 
				setResult(RESULT_OK, intt);								
			} else {								
				setResult(RESULT_CANCELED, intt);
			}
		}else{ 
			System.out.println("step10");
			setResult(RESULT_CANCELED, intt);
		}												
		finish();
	}
}
