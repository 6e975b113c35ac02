/*
 * Manages the app's local SQLite database "GramSabha", which has three tables: user and PIN
 * details, GP codes with names, and offline-saved records. open() builds the SQLiteOpenHelper and
 * forces the database to be created, so it must run before close() or deleteRows(), which use
 * mDbHelper. The first creation runs DatabaseHelper.onCreate, which makes all three tables.
 * deleteRows removes rows that match column and value pairs, then closes the database handle it
 * used.
 */
package blue.latest.gramsabhafinancialyear;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {

	//***********************Store password table attributes**********************
	public static final String PWD_TABLE="PWD_TABLE", ROWID="row_id";
	static final String PinNo="PinNo",Dist_Name="Dist_Name",Dist_Code="Dist_Code";
	static final String Mand_Name="Mand_Name",Mand_Code="Mand_Code",Role="Role";
	static final String Phone_No="Phone_No",UserID="UserID",DRPNO="DRPNO";
	static private final String PWD_TABLE_CREATE =
			"create table "+PWD_TABLE+" ("+PinNo+" int(4),"+Dist_Name+" varchar(50),"
					+Dist_Code+" varchar(2),"+Mand_Name+" Varchar(50),"+Mand_Code+" varchar(2),"
					+Role+" varchar(10),"+Phone_No+" varchar(10),"
					+UserID+" varchar(20),"+DRPNO+" varchar(50));";


	//**********************Store data Table attributes**********************
	public static final String Data_Table="DATA_TABLE";
	static final String GPCODE="GPCODE",GPNAME="GPNAME";
	private static final String DATA_TABLE_CREATE =
			"create table "+Data_Table+" ("+GPCODE+" varchar(6),"+GPNAME+" varchar(50));";


	//Table attributes for offline saving data.
	public static final String Save_Table="SAVE_TABLE";
	static final String SAVE_ROWID="SAVE_ROWID",SAVE_GPNAME="SAVE_GPNAME",SAVE_DATA="SAVE_DATA";
	/**
	 * SAVE_ROWID autoincrements, so each offline save gets its own key even when two saves share a
	 * GP name.
	 */
	private static final String SAVE_TABLE_CREATE =
			"create table "+Save_Table+" ("+SAVE_ROWID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
					SAVE_GPNAME+" varchar(50)," +SAVE_DATA+" LongText);";	

	static final String DATABASE_NAME="GramSabha";
	/**
	 * Raising this number makes onUpgrade run on existing installs.
	 */
	private static final int DATABASE_VERSION=1;
	private static final String TAG = "DBHelper";
	DatabaseHelper mDbHelper;
	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			db.execSQL(PWD_TABLE_CREATE);
			db.execSQL(DATA_TABLE_CREATE);
			db.execSQL(SAVE_TABLE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			Log.w(TAG, "Upgrading database from version " + oldVersion 
					+ " to "+ newVersion + ", which will destroy all old data");
			// An upgrade keeps no data: all three tables are dropped and rebuilt empty through
			// onCreate.
			db.execSQL("DROP TABLE IF EXISTS "+PWD_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+Data_Table);
			db.execSQL("DROP TABLE IF EXISTS "+Save_Table);
			onCreate(db);

		}    
	}    

	public DBHelper(Context ctx)
	{
		this.mCtx = ctx;
	}

	public DBHelper open() throws SQLException//OPEN DATABASE............
	{
		mDbHelper=new DatabaseHelper(mCtx);
		// The database is opened here only so that it and its tables get created; the handle is
		// not kept.
		mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() //CLOSE THE DATABASE
	{
		mDbHelper.close();
	} 
	
	//METHOD TO DELETE ANY ENTERED ROWS FROM GIVEN TABLE NAME.............
	public boolean deleteRows(Context con,String tablename,String[]colname,String[]values)
	{
		SQLiteDatabase db=mDbHelper.getReadableDatabase();
		System.out.println("here in method");
		boolean flag=false;
		// With no columns given, every row of the table is deleted. The result is true only if at
		// least one row went.
		if(colname==null)
		{
			int s=db.delete(tablename, null, null);
			if(s<=0){flag=false;}
			else{flag=true;}
		}
		else
		{
			System.out.println("here in else");
			String where="";
			List<String> args=new ArrayList<String>();
			// values must have at least as many entries as colname, or the loop fails on
			// values[i].
			for(int i=0;i<colname.length;i++)
			{
				// a value containing '' is taken as a ready-made condition
				if(values[i].trim().indexOf("''")!=-1)
				{where+=colname[i]+" "+values[i]+" and ";}
				else
				{where+=colname[i]+"=? and ";args.add(values[i]);}
			}
			// An empty colname array deletes nothing and returns false.
			if(colname.length>0)
			{
				where=where.substring(0,where.lastIndexOf("and"));
				int s=db.delete(tablename, where, args.toArray(new String[0]));
				if(s<=0){flag=false;}
				else{flag=true;}
			}
			System.out.println("here in method1");
		}
		// This closes the helper's shared database, so a later call gets a newly opened one from
		// mDbHelper.
		db.close();
		return flag;
	}
}
