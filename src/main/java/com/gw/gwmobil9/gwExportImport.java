/*
 * Copies the app's SQLite database file to and from a backup folder on external storage, and can
 * open an imported copy read-only. Each entry point first checks storageReady, and all copying
 * goes through copyFile, which moves a whole file over file channels.
 */
package com.gw.gwmobil9;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class gwExportImport 
{
	/**
	 * The doubled slashes sit inside the path string; java.io.File reduces them to single
	 * separators.
	 */
	protected static final File DATABASE_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "GW-MOBIL//BACKUP//");
	protected static final File IMPORT_FILE = new File(DATABASE_DIRECTORY, "gw-mobil.db3");
	public static final String DATABASE_NAME = "gw-mobil.db3";
	public static final String DATABASE_TABLE = "Levels";
	/**
	 * PACKAGE_NAME is declared later, but as a constant String it already has its value here.
	 */
	private static final File DATA_DIRECTORY_DATABASE = new File(Environment.getDataDirectory() + "/data/" + gwExportImport.PACKAGE_NAME + "/databases/" + DATABASE_NAME);
	public static final String PACKAGE_NAME ="com.gw.gwmobil9";
	public static final String TAG = "com.gw.gwmobil9.gwExportImport";
	
	public gwExportImport()
	{

	}	
 
	/**
	 * Copies the app's live database to gw-mobil-test.db3 in the backup folder, which is a
	 * different name from IMPORT_FILE. Returns false when storage is not ready or the copy throws.
	 */
	public boolean exportDb()
	{
		if (!storageReady())
			return false;
		
		File backupFile = null;
		File data = DATA_DIRECTORY_DATABASE;
		File sd = DATABASE_DIRECTORY;

		if (!sd.exists()) 
			sd.mkdirs();
		
		backupFile = new File(sd ,"gw-mobil-test.db3");
		
		try 
		{
			// createNewFile returns false for an existing file; that file is kept and overwritten
			// by the copy.
			backupFile.createNewFile();
			
			copyFile(data, backupFile);
			
			return true;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Replaces dstFile with a copy of SrcFile and then deletes SrcFile, so a successful restore
	 * moves the file; any exception returns false.
	 */
	public static boolean restoreDb(File SrcFile, File dstFile)
	{
		if (!storageReady())
			return false;
		
	    if (!SrcFile.exists()) 
	        return false;

	    try 
	    {
	        if (dstFile.exists())
	        {
	        	dstFile.delete();
	        }
	        dstFile.createNewFile();	        
	        copyFile(SrcFile, dstFile);
	        SrcFile.delete();
	        
	        return true;
	    } 
	    catch(Exception e)
	    {
	    	Log.e("gwExportImport.restoreDb()", e.getMessage());
	    	
	    	return false;
	    }
	}
	
	/**
	 * Every state except removed, unmountable, unmounted and read-only counts as ready.
	 */
	public static boolean storageReady()
	{
	    String cardstatus = Environment.getExternalStorageState();
	    
	    if (cardstatus.equals(Environment.MEDIA_REMOVED) 
	                || cardstatus.equals(Environment.MEDIA_UNMOUNTABLE) 
	                || cardstatus.equals(Environment.MEDIA_UNMOUNTED) 
	                || cardstatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
	    	return false;              
	              
	    return true;
	}
	
	/**
	 * Returns true only if IMPORT_FILE opens read-only and a distinct query on Levels runs; any
	 * exception closes the database and returns false.
	 */
	protected static boolean importIntoDb(final Context context) 
	{
		if (!storageReady())
			return false;
		
	    final File imported = IMPORT_FILE;

	    SQLiteDatabase database = null;
	    try 
	    {
	        database = SQLiteDatabase.openDatabase(imported.getPath(), null, SQLiteDatabase.OPEN_READONLY);

	        // get all entries in the table
	        final Cursor cursor = database.query(true, DATABASE_TABLE, null, null, null, null, null, null, null);

	        // Places the cursor before the first row, so the first moveToNext lands on row 0.
	        cursor.moveToPosition(-1);

	        while (cursor.moveToNext()) 
	        {
	        }	

	        database.close();
	        cursor.close();
	        return true;
	    } 
	    catch (final Exception e) 
	    {
	        e.printStackTrace();
	        if (database != null)
	            database.close();
	        return false;
	    }
	}
	
	/**
	 * Copies with a single transferTo call. An IOException from the copy is logged and passed on,
	 * so the caller does not see success after a partial copy.
	 */
	public static void copyFile(File src, File dst) throws IOException 
	{
	    // The input is opened before the output, so a missing source throws before dst is created
	    // or truncated.
	    FileChannel inChannel = new FileInputStream(src).getChannel();
	    FileChannel outChannel = new FileOutputStream(dst).getChannel();
	    try
	    {
	        inChannel.transferTo(0, inChannel.size(), outChannel);
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
	    	throw e;
	    }
	    finally 
	    {
	        if (inChannel != null)
	            inChannel.close();
	        if (outChannel != null)
	            outChannel.close();
	    }
	}
}
