package blue.latest.gramsabhafinancialyear;

import android.graphics.Bitmap;

//*This class is used to get the global values for different activities*//
public class ConstantClass {	
	
	/**
	 * OType starts as "D", gpcode and gpList as empty; the rest stay null until assigned.
	 */
	public static String OType = "D";
	public static String gpcode=""; 
	public static String gpList=""; 
	public static String GPName; 
	public static String DistMand_Code;
	public static String image_PATH;
	public static String DBGPCode;
	public static Bitmap bmap; 
	
}
