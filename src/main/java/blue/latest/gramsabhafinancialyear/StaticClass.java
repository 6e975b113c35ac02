/*
 * Holds app-wide session values as public static fields, so every class in the process reads and
 * writes the same copies without passing them around. Many fields also have getter and setter
 * pairs on the same field, so direct access and accessor calls see one value. Nothing here resets
 * the fields; each keeps its last value until the process ends.
 */
package blue.latest.gramsabhafinancialyear;

import java.util.Vector;

public class StaticClass {

	public static boolean renderingFlag = false;
	public static boolean isReal=false;
	public static String dcode,gpcode_df;
	public static boolean enableHits = true;
	public static boolean ifOtherGP = false;

	/**
	 * Empty-string defaults, not null, let callers use string methods such as equals on these
	 * before anything has been set.
	 */
	public static String gpCode = "";
	public static String gpBatch = "";
	public static String groupID = "";
	public static String WorkID="";
	public static String selWorkIds = "";
	public static String groupType = "G";
	public static String groupName = "";
	public static String groupIndex = "";
	public static String panchayat = "";
	public static String language = "english";
	public static String VERSION = "1.0";
	public static String MobileType = "A";
	public static String otherPanchayat = "";
	public static String save_gpname = "";
	public static String role = "";

	public static String userid = "";

	public static String drpNO = "";
	public static String pinno = "";

	public static String appId = "15";
	public static String IMENo = "NA";
	/**
	 * The endpoints are mutable statics, so any class can read or replace them at run time;
	 * SEND_URL starts empty.
	 */
	public static String SUBMISSION_URL = "https://emms2.ap.gov.in/Nrega/GramaSabha202324/V1.0/GramaSabha2425.aspx";
	public static String PIN_URL = "https://emms2.ap.gov.in/Nrega/GramaSabha202324/V1.0/Pin_Gp_Fetch.aspx";
	public static String SEND_URL = "";
	public static String PWD_URL = "https://emms3.ap.gov.in/Nregs/load/Pin_Gp/Update_Pin.aspx";

	/**
	 * Vector synchronizes each single call, but a sequence of calls such as check-then-add is not
	 * atomic as a whole.
	 */
	private static Vector<String> vec_checkedIds = new Vector<String>();

	private static Vector<String> vec_workDemandIDS = new Vector<String>();

	public static boolean isReal() {
		return isReal;
	}

	public static void setReal(boolean isReal) {
		StaticClass.isReal = isReal;
	}

	/**
	 * Returns the shared vector itself, so a caller's changes are seen by every other reader.
	 */
	public static Vector<String> getVec_workDemandIDS() {
		return vec_workDemandIDS;
	}

	/**
	 * Replaces the reference instead of copying items; passing null makes later
	 * getVec_workDemandIDS calls return null.
	 */
	public static void setVec_workDemandIDS(Vector<String> vec_workDemandIDS) {
		StaticClass.vec_workDemandIDS = vec_workDemandIDS;
	}

	public static boolean isRenderingFlag() {
		return renderingFlag;
	}

	public static void setRenderingFlag(boolean renderingFlag) {
		StaticClass.renderingFlag = renderingFlag;
	}

	public static void setLanguage(String language) {

		StaticClass.language = language;
	}

	public static String getPanchayat() {
		return panchayat;
	}

	public static void setPanchayat(String panchayat) {
		StaticClass.panchayat = panchayat;
	}

	public static Vector<String> getVec_checkedIds() {
		return vec_checkedIds;
	}

	/**
	 * Follows the same replace-by-reference rule as setVec_workDemandIDS.
	 */
	public static void setVec_checkedIds(Vector<String> vec_checkedIds) {
		StaticClass.vec_checkedIds = vec_checkedIds;
	}

	public static String getGroupID() {

		return groupID;
	}

	public static void setGroupID(String groupID) {
		StaticClass.groupID = groupID;
	}

	public static String getGpCode() {
		return gpCode;
	}

	public static void setGpCode(String gpCode) {
		StaticClass.gpCode = gpCode;
	}

	public static String getGroupName() {
		return groupName;
	}

	public static void setGroupName(String groupName) {
		StaticClass.groupName = groupName;
	}

	public static String getGroupIndex() {
		return groupIndex;
	}

	public static void setGroupIndex(String groupIndex) {
		StaticClass.groupIndex = groupIndex;
	}

	public static String getGpBatch() {
		return gpBatch;
	}

	public static void setGpBatch(String gpBatch) {
		StaticClass.gpBatch = gpBatch;
	}

}
