/*
 * Lets the user pick a database, a backup, a picture or a folder, depending on a FileMode loaded
 * from the "UserData" preferences, and then opens gwMainActivity or gwCamera. Each folder is shown
 * by a FileListFragment that is pushed onto the fragment back stack under its own path, so the
 * back stack and mPath track the folder being shown. A spinner switches between storage roots that
 * checkAppPath collects. The choice reaches onFileSelected, which sorts it by mode and passes
 * accepted files to finishWithResult. Static fields hold the shared state: InitializeActivity
 * fills them from preferences on creation, and onPause writes the database path, the database name
 * and the two folders back.
 */
package com.ipaulpro.afilechooser;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.gw.gwmobil9.DataBaseHelper;
import com.gw.gwmobil9.InputChecker;
import com.gw.gwmobil9.R;
import com.gw.gwmobil9.gwCamera;
import com.gw.gwmobil9.gwExportImport;
import com.gw.gwmobil9.gwMainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The Main Activity - invokes FileListFragment and receives back the selected
 * file via callback.
 */
public class FileChooserActivity extends FragmentActivity implements
		OnBackStackChangedListener {
	
	/**
	 * Preferences file that InitializeActivity reads, onPause writes, and the JPEG branch of
	 * finishWithResult uses to store the chosen picture's path.
	 */
	static final String PREFS_NAME = "UserData";
	static String Person = "";
	static String RouteID = "";
	static String Well_ID = "";
	static String Well_No = "";
	static String Well_No2 = "";
	static String RouteName= "";
	/**
	 * Set to the bare name of the picture chosen in JPEG mode.
	 */
	static String FileName = "";
	/**
	 * Selects which files are accepted, which buttons show and where the activity goes next. The
	 * values the code tests are JPEG, SAV, DB3, BackupFolder and GraphicFolder. InitializeActivity
	 * replaces this default from preferences.
	 */
	static String FileMode = "JPEG";
	static String PicMode = "Graphic2";
	/**
	 * dbpath and dbname are static, so they outlast this activity within the process. onPause also
	 * stores them in preferences.
	 */
	static String dbpath = "";
	static String dbname = "";
	public static final String ROOT_PATH_INTERN = "/";
	public static final String PATH = "path";
	/**
	 * Always ends with a separator, so names can be appended directly.
	 */
	public static final String APP_HOME_PATH_INTERN = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator + "GW-Mobil-Data"+File.separator;
	/**
	 * Empty until GetValid_SDPath builds it from the removable card path. It carries no trailing
	 * separator.
	 */
	public static String APP_HOME_PATH_EXTERN = "";
	public static final String PATH_INTERN = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;
	/**
	 * onCreate first sets this to the primary storage path; GetValid_SDPath may later replace it
	 * with the card's app folder or "/".
	 */
	public static String ROOT_PATH_EXTERN = "";
	public static final String PIC_PATH_INTERN = APP_HOME_PATH_INTERN + File.separator + "Pictures"+File.separator;
	public static final String BACKUP_PATH_INTERN = APP_HOME_PATH_INTERN + File.separator + "Backup"+File.separator;
	public static final String PIC_PATH_EXTERN = "Pictures"+File.separator;
	public static final String BACKUP_PATH_EXTERN = "Backup"+File.separator;
	static String BackupFolder = "";
	static String GraphicFolder = "";
	/**
	 * Spinner entries. The list is static and outlives earlier instances, so checkAppPath clears
	 * it before refilling it.
	 */
	static List<String> list = new ArrayList<String>();
	/**
	 * Set by the spinner: true only when the extern entry is picked. onPause persists it.
	 */
	static boolean DBonSDCard = false;
	
	static boolean showPopup = false;
	static boolean showKeyboard = false;
	
	/**
	 * Spinner labels; the listener matches the selected item against these to pick a root.
	 */
	String path_root = "";
	String path_root_2 = "";
	String path_intern = "";
	String path_extern = "";
	String path_sdcard = "";
	String gwDataStorageIntern = "";
	String gwDataStorageExtern = "";
	// Permission
	public boolean storageAccepted = false;
	/**
	 * Request code passed to requestPermissions.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};

	// Store the current file system path
	private String mPath;
	private FragmentManager mFragmentManager;
	/**
	 * Records the last storage location picked in the spinner.
	 */
	public String spinText = "";
	private boolean keepStartFolder = false; // SAV and JPEG: the spinner's first selection must not cover the folder opened first

	/**
	 * Returns the primary external storage directory, not a removable card; getRemovableSDCardPath
	 * looks for the card.
	 */
	public String getExternalSdCardPath()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Must be set before checkAppPath, which may overwrite it through GetValid_SDPath.
		ROOT_PATH_EXTERN = getExternalSdCardPath();
		setContentView(R.layout.afilechooser_chooser);

		// Runs first because it loads FileMode, BackupFolder and GraphicFolder, which every branch
		// below tests.
		InitializeActivity();

		// Looked up before checkAppPath, which calls setVisibility on the spinner.
		spinSource = (Spinner) findViewById(R.id.spinSource);
		// Set up the FragmentManager and add a back stack listener to update
		// titles
		this.mFragmentManager = getSupportFragmentManager();
		// Keeps mPath and the title equal to the top back-stack entry.
		this.mFragmentManager.addOnBackStackChangedListener(this);

		try
		{
			File bckFolder = new File(BackupFolder);
			// In SAV mode the saved backup folder opens only if it still exists; otherwise
			// checkAppPath's choice stands.
			if (this.FileMode.equals("SAV")==true && bckFolder.exists())
			{
				spinSource.setVisibility(View.VISIBLE);
				mPath = BackupFolder + "/";
				replaceFragment(mPath);
				keepStartFolder = true;
			}
			// checkAppPath assigns mPath in every branch, so for SAV it overwrites the backup path
			// set just above. When the queued transaction runs, onBackStackChanged sets mPath back
			// to the top entry's name. It also fills list, which the adapter below needs.
			checkAppPath();
			// JPEG (from gwCamera) opens in the graphics folder; the spinner's first selection
			// must not cover it either.
			if (this.FileMode.equals("JPEG") && new File(GraphicFolder).exists())
			{
				mPath = GraphicFolder;
				replaceFragment(mPath);
				keepStartFolder = true;
			}
		}
		catch (Exception e)
		{
			// Any exception while building the paths is only logged, and the activity continues
			// with whatever mPath holds by then.
			Log.e("Pfadaufbau - FileChooser", e.getMessage());
		}

   		ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.spinner_text2, list);
   		adapter.setDropDownViewResource(R.layout.spinner_drop);
   		spinSource.setAdapter(adapter);
   		// Preselects the internal-storage label. The first selection callback this causes is
   		// swallowed when keepStartFolder is set.
   		setSelectionSpinnerSource(spinSource, path_intern);

    	spinSource.setOnItemSelectedListener(new OnItemSelectedListener() {
    		@Override
    		public void onItemSelected(AdapterView<?> arg0, View arg1,
    								   int arg2, long arg3) {
    		    // The flag is consumed on the first callback, so later picks switch folders
    		    // normally.
    		    if (keepStartFolder) { keepStartFolder = false; return; }
    		    // Switch to the selected storage location
    		    if (spinSource.getSelectedItem().toString()== path_intern)
    		    {
    		    	spinText = "intern";
    		    	DBonSDCard = false;
   		        	mPath = APP_HOME_PATH_INTERN;
   		        	replaceFragment(mPath);
    		    }
            	else if (spinSource.getSelectedItem().toString()== path_extern)
    		    {
                	spinText = "extern";
                	DBonSDCard = true;
               		// Still empty unless GetValid_SDPath ran in checkAppPath.
               		mPath = APP_HOME_PATH_EXTERN;
   		        	replaceFragment(mPath);
    		    }
            	else if (spinSource.getSelectedItem().toString()== path_root)
    		    {
                	spinText = "root";
                	DBonSDCard = false;
               		mPath = ROOT_PATH_INTERN;
   		        	replaceFragment(mPath);
    		    }
            	else if (spinSource.getSelectedItem().toString()== path_root_2)
    		    {
                	spinText = "root";
                	DBonSDCard = false;
               		mPath = PATH_INTERN;
   		        	replaceFragment(mPath);
    		    }
            	else if(spinSource.getSelectedItem().toString()== path_sdcard)
            	{
                	spinText = "SD_Card";
                	DBonSDCard = false;
               		// Either the primary storage path from onCreate or the card folder found by
               		// GetValid_SDPath.
               		mPath = ROOT_PATH_EXTERN;
   		        	replaceFragment(mPath);		            		
            	}
    		}

    		@Override
    		public void onNothingSelected(AdapterView<?> arg0) {
    	  		// Do nothing
    	  	}
    	});
    	
		// Change the button design depending on the file mode
		if (this.FileMode.equals("JPEG")==true || this.FileMode.equals("SAV")==true)
		{
			Button btnDone = (Button) findViewById(R.id.btnFileDone);
			Button btnAbort = (Button) findViewById(R.id.btnFileAbort);
			Button btnDemoDb = (Button) findViewById(R.id.btnDemoDB);
			btnDemoDb.setVisibility(View.GONE);
			btnDone.setVisibility(View.GONE);
			btnAbort.setVisibility(View.VISIBLE);			
		}
		else if (this.FileMode.equals("DB3")==true)
		{
			Button btnDone = (Button) findViewById(R.id.btnFileDone);
			Button btnAbort = (Button) findViewById(R.id.btnFileAbort);
			Button btnDemoDb = (Button) findViewById(R.id.btnDemoDB);
			btnDemoDb.setVisibility(View.VISIBLE);
			btnDone.setVisibility(View.GONE);
			btnAbort.setVisibility(View.VISIBLE);			
		}
		
		// Folder modes confirm the current folder with Done instead of tapping a file. Presetting
		// the folder to the starting mPath means pressing Done without navigating keeps that
		// folder.
		if (this.FileMode.equals("BackupFolder")==true || this.FileMode.equals("GraphicFolder"))
		{
			Button btnDone = (Button) findViewById(R.id.btnFileDone);
			Button btnAbort = (Button) findViewById(R.id.btnFileAbort);
			Button btnDemoDb = (Button) findViewById(R.id.btnDemoDB);
			btnDemoDb.setVisibility(View.GONE);
			btnDone.setVisibility(View.VISIBLE);
			btnAbort.setVisibility(View.VISIBLE);
			if (this.FileMode.equals("BackupFolder")==true)
			{
				BackupFolder = mPath;
			}
			if(this.FileMode.equals("GraphicFolder")==true)
			{
				GraphicFolder= mPath;
			}
		}
		// The title shows the current folder; onBackStackChanged updates it on every navigation.
		setTitle(mPath);
		// Runs on every creation, after the view is built.
		verifyStoragePermissions(this);
	}
/*********************************************************************************************************************************************************
*
* 		checkAppPath()
*
* **********************************************************************************************************************************************************/
	private void checkAppPath()
	{
		// Pruefe auf aktuellen Pfad und Verfuegbarkeit
		path_intern = getBaseContext().getResources().getString(R.string.internStorage);
		// path_root and path_root_2 start with the same label; path_root_2 is replaced by a real
		// path below if primary storage exists.
		path_extern = getBaseContext().getResources().getString(R.string.externStorage);
		path_root = getBaseContext().getResources().getString(R.string.internStorageRoot);
		path_root_2 = getBaseContext().getResources().getString(R.string.internStorageRoot);
		path_sdcard = "External storage";

        // Resulting order: "/", primary storage, internal label, optional extern label, then the
        // "External storage" entry, which is always added.
        list.clear();
        File fileRoot = new File(ROOT_PATH_INTERN);
        if(fileRoot.exists()) {
            list.add(path_root);
        }
        File file_intern = new File(PATH_INTERN);
        if(file_intern.exists()) {
            // File drops a trailing separator, so a PATH_INTERN of "/sdcard/" gives the label
            // "/sdcard".
            path_root_2 = file_intern.getAbsolutePath();
            list.add(path_root_2);
        }
		list.add(path_intern);

		File file_APP_HOME_PATH_INTERN = new File(APP_HOME_PATH_INTERN);
		// The removable card is searched only when this marker file exists inside the internal app
		// folder.
		File file_PATH_EXTERN = new File(APP_HOME_PATH_INTERN+"GWMOBIL_PATH");
		if (file_APP_HOME_PATH_INTERN.exists()) // sdcard/GW-Mobil-Data
		{
			if(file_PATH_EXTERN.exists() && file_PATH_EXTERN.isFile())
			{
				GetValid_SDPath();// auf SD-Karte pruefen
				if (ROOT_PATH_EXTERN.equals(APP_HOME_PATH_EXTERN)) // the card's app folder was found, not the "/" fallback
				{
					mPath = ROOT_PATH_EXTERN;
					list.add(path_extern);
					spinSource.setVisibility(View.VISIBLE);
				}
				else
				{
					// No card app folder was found, so browsing starts internally and the extern
					// entry is left out.
					mPath = APP_HOME_PATH_INTERN;                                     //interner Speicher
				}
			}
			else
			{
				mPath = APP_HOME_PATH_INTERN;
				spinSource.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// Without the internal app folder, browsing starts at the file system root.
			mPath = ROOT_PATH_INTERN;
			spinSource.setVisibility(View.VISIBLE);
		}
		list.add(path_sdcard);
		spinSource.setVisibility(View.VISIBLE);		
	}

	Spinner spinSource = null;
/*********************************************************************************************************************************************************
 *
 * 		setSelectionSpinnerSource()
 *
 * **********************************************************************************************************************************************************/
	private void setSelectionSpinnerSource(Spinner spin, String specialSign) {
		for (int i=0;i<list.size();i++){
		   if (list.get(i).equals(specialSign)){
		      spin.setSelection(i);
		   }
		   else{
			  if (list.get(i).equals(specialSign))
			  {
			      spin.setSelection(i);
			  }
		   }
		}
	}
/*********************************************************************************************************************************************************
*
* 		GetValid_SDPath()
*
* **********************************************************************************************************************************************************/
	private void GetValid_SDPath()
	{
		// The card is searched only when storageReady reports the primary storage usable.
		if (storageReady()==true)
		{
			try
			{
				ROOT_PATH_EXTERN = getRemovableSDCardPath();
				// Only the text before the first comma is kept. For example, "/a,/b" becomes "/a",
				// and then "/a/" after the separator is appended.
				int pos = ROOT_PATH_EXTERN.indexOf(',');
				if (pos>=0)
				{
					ROOT_PATH_EXTERN = ROOT_PATH_EXTERN.substring(0,pos);
				}
				ROOT_PATH_EXTERN += File.separator;
			}
			catch(Exception ex)
			{
				Log.e("File Manager - Searching SD-Card path","Problem finding SD-Card.");
			}
			if  (InputChecker.isOk(ROOT_PATH_EXTERN))
			{
				// For example, "/a/" gives "/a/GW-Mobil-Data". checkAppPath treats equality of
				// this value with ROOT_PATH_EXTERN as "card folder found".
				APP_HOME_PATH_EXTERN = ROOT_PATH_EXTERN + "GW-Mobil-Data";
				File APP_HOME_PATH_EXTERN_file = new File(APP_HOME_PATH_EXTERN);
				if (APP_HOME_PATH_EXTERN_file.exists())
				{
					ROOT_PATH_EXTERN = APP_HOME_PATH_EXTERN;
				}
				else
					ROOT_PATH_EXTERN = ROOT_PATH_INTERN;
			}
		}
	}

	/**
	 * Any state outside the six excluded ones counts as ready, for example MEDIA_MOUNTED or
	 * MEDIA_CHECKING.
	 */
	private static boolean storageReady() {
		final String state = Environment.getExternalStorageState();
		return !Environment.MEDIA_REMOVED.equals(state)
				&& !Environment.MEDIA_UNMOUNTABLE.equals(state)
				&& !Environment.MEDIA_UNMOUNTED.equals(state)
				&& !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)
				&& !Environment.MEDIA_SHARED.equals(state)
				&& !Environment.MEDIA_NOFS.equals(state);
	}
/*********************************************************************************************************************************************************
*
* 		copyFile()
*
* **********************************************************************************************************************************************************/
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in 1024-byte chunks until read returns -1. The streams stay open; the caller
		// closes them.
		byte[] buffer = new byte[1024];
		int read;
		while((read = in.read(buffer)) != -1){
			out.write(buffer, 0, read);
		}
	}
/*********************************************************************************************************************************************************
*
* 		btnTestDB()
*
* **********************************************************************************************************************************************************/
    public void btnTestDB(View view) 
    {
        // Discards the current helper instance before dbpath is pointed at a different file.
        DataBaseHelper.destroyInstance();
    	AssetManager assetManager = getResources().getAssets();
        // openFileOutput writes into getFilesDir() under the same name, so localDB and the output
        // stream refer to the same file. MODE_PRIVATE replaces any earlier copy.
        File localDB = new File(getFilesDir(), "demoroute.db3");
        dbpath = localDB.getAbsolutePath();
		try
		{
	        InputStream in = assetManager.open("demoroute.db3");       
	        OutputStream out = this.openFileOutput(localDB.getName(), Context.MODE_PRIVATE);
	         
	        copyFile(in, out);
	        in.close();
	        in = null;
	        out.flush();
	        out.close();
	        out = null;
	        if ( assetManager != null ) 
			{
	    		mPath = dbpath;
	    		// Keeps the text after the last "/", for example ".../files/demoroute.db3" gives
	    		// "demoroute.db3".
	    		dbname = mPath.substring(mPath.lastIndexOf("/")+1);
	    		// onCreate makes this button visible only in DB3 mode, so this normally takes the
	    		// DB3 branch.
	    		finishWithResult( localDB );
			} 
		}
		catch (Exception ex)
		{
			// On failure nothing is selected and the chooser stays open.
			Log.e("DEMODB!", ex.getMessage());
		}

	}
/*********************************************************************************************************************************************************
*
* 		getRemovableSDCardPath()
*
* **********************************************************************************************************************************************************/
    public String getRemovableSDCardPath() 
    {
        // Scans the system vold.fstab file. If it is missing or cannot be read, the exception is
        // printed and the method returns "".
        File storage = new File("/system/etc/vold.fstab");
        FileReader fr = null;
        BufferedReader br = null; 
        String path = ""; 
        try 
        {
            fr = new FileReader(storage);
            if(fr != null)
            {
                br = new BufferedReader(fr);
                String line = br.readLine();
                while (line != null) 
                {
                    // Takes the third token split on single whitespace from each dev_mount line.
                    // It stops at the first one that differs from the primary storage path.
                    // Example: "dev_mount x /p" with /p primary is skipped, and a later "dev_mount
                    // y /q" returns "/q". If no path differs, the last one read is returned.
                    if (line.startsWith("dev_mount")) 
                    {
                        path = line.split("\\s")[2];
                        if (!Environment.getExternalStorageDirectory().getAbsolutePath().equals(path)) 
                        {
                            break;
                        }
                    }
                    line = br.readLine();
                }
            }
        } 
        catch (FileNotFoundException e) 
        {
            e.printStackTrace();
        } 
        catch (IOException e)
        {
            e.printStackTrace();
        } 
        finally 
        {
            try 
            {
                if(fr != null)
                {
                    fr.close(); 
                }
                if(br != null)
                {
                    br.close();
                }
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
            }
        }
        return path;
    }
    @Override
    protected void onResume() {
    	// The receiver registered here is unregistered in onPause, keeping the two calls paired.
    	super.onResume();
    	/* Custom Code to Register Storage Listener */
    	registerStorageListener();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Stores the current folder and mode under PATH and "FileMode".
            outState.putString(PATH, mPath);
            outState.putString("FileMode", FileMode);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.FragmentManager.OnBackStackChangedListener#
     * onBackStackChanged()
     */
    @Override
    public void onBackStackChanged() {
        // Update the mPath variable and set the title bar.
        int count = mFragmentManager.getBackStackEntryCount();
        // Entry names are the paths passed to addToBackStack in replaceFragment. With no entries,
        // mPath keeps its previous value.
        if (count > 0) {
            mPath =
                mFragmentManager.getBackStackEntryAt(count - 1).getName();
        }
        setTitle(mPath);
    }

    /**
     * Add a Fragment for the given path on the file system.
     * 
     * @param path
     *            An absolute path on the file system.
     */
    private void replaceFragment(String path) {
        // Every navigation pushes a new entry named by its path, which lets onBackStackChanged and
        // onBackPressed walk back folder by folder.
        Fragment explorerFragment = FileListFragment.newInstance(path, FileMode);
        mFragmentManager
                .beginTransaction()
                .replace(R.id.explorer_fragment, explorerFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(path)
                .commit();
    }

    /**
     * Handle the selected file and start the next activity.
     * 
     * @param file
     *            The selected file.
     */
	private void finishWithResult(File file) {
		String msgRestore = this.getResources().getString(R.string.RestoreDB);
		String msgYes = this.getResources().getString(R.string.Yes);
		String msgNo = this.getResources().getString(R.string.No);

		// SAV asks for confirmation, because the restore writes into the app's database file.
		if (this.FileMode.equals("SAV")==true) //Alle Daten  werden aus dem Backup wiederhergestellt!!
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Info"); 
			alert.setMessage(msgRestore);
 
			alert.setPositiveButton(msgYes, new DialogInterface.OnClickListener() 
			{ 
				public void onClick(DialogInterface dialog, int whichButton) 
				{ 
					Intent intentRestore = new Intent();
					boolean restored = false;
					// Uses mPath, which onFileSelected set to the chosen backup, not the file
					// parameter.
					File backupFile = new File(mPath);
					// Example: a backup named "route.sav" loses its last three characters and
					// gives "route.db3".
					if (!InputChecker.isOk(dbname)) dbname = backupFile.getName().substring(0, backupFile.getName().length() - 3) + "db3"; // no database chosen yet: the backup's name
			    	// The restore target is always in the internal app folder, wherever the backup
			    	// lies.
			    	File dbFile = new File(APP_HOME_PATH_INTERN+ File.separator + dbname);
					restored = gwExportImport.restoreDb(backupFile, dbFile);
					if (restored == true)
					{
						dbpath = dbFile.getAbsolutePath(); // the restored file becomes the database
						intentRestore.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwMainActivity");
						startActivity(intentRestore);
						finish();
						Toast.makeText(FileChooserActivity.this, "Datenbank wiederhergestellt.",Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(FileChooserActivity.this, "Fehler bei Wiederherstellung der Datenbanksicherung!!.",Toast.LENGTH_LONG).show();
					}
				} 
			}); 

			alert.setNegativeButton(msgNo, new DialogInterface.OnClickListener() 
			{ 
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					// Declining leaves the user in the chooser with the same folder.
					dialog.cancel(); 
				} 
			}); 
			alert.show(); 
		}
		else if (FileMode.equals("DB3")==true) //DB3
		{	
			// dbpath and dbname were already set by the caller. onPause writes them to preferences
			// as this activity goes away.
			Intent intent = new Intent(this, gwMainActivity.class);
			intent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwMainActivity");
			startActivity(intent);
			finish();
		}
		else if (FileMode.equals("GraphicFolder")==true || FileMode.equals("BackupFolder")==true ) //MainActivity wieder laden!
		{	
			Intent intent = new Intent(this, gwMainActivity.class);
			intent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwMainActivity");
			startActivity(intent);
			finish();
		}
		else // JPEG
		{
			// gwCamera takes the chosen picture from "ImagePath" and stores it for the well.
			if (file != null)
				getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("ImagePath", file.getAbsolutePath()).commit();
			// Any other FileMode also lands here and returns to gwCamera.
			Intent intent = new Intent(this, gwCamera.class);
			intent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwCamera");
			startActivity(intent);
			finish();
		}
    }
   	@Override
    protected void onPause()
   	{
   		super.onPause();
   		// Paired with registerStorageListener in onResume.
   		unregisterStorageListener();
   		// These values are what InitializeActivity reads on the next
   		// start, so dbpath and the folders survive the activity.
   		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();	
		
		if (editor != null) 
		{
			// If dbpath is rejected, the stored DBString keeps its earlier value. DBName, by
			// contrast, is overwritten with "".
			if(InputChecker.isOk(FileChooserActivity.dbpath))
			{
				editor.putString("DBString", FileChooserActivity.dbpath);
				
			}
			editor.putBoolean("DBonSDCard", FileChooserActivity.DBonSDCard);

			if (InputChecker.isOk(FileChooserActivity.dbname))
			{
				editor.putString("DBName", FileChooserActivity.dbname);
				
			}
			else
			{
				editor.putString("DBName", "");
			}
			if (InputChecker.isOk(FileChooserActivity.BackupFolder))
			{
				editor.putString("BackupFolder", FileChooserActivity.BackupFolder);
			}
			else
			{
				// These fallbacks match the defaults InitializeActivity uses when reading.
				editor.putString("BackupFolder", "/");
			}
			if (InputChecker.isOk(FileChooserActivity.GraphicFolder))
			{
				if (!GraphicFolder.endsWith(File.separator)) GraphicFolder += File.separator; // gwCamera appends the picture name
				editor.putString("GraphicFolder", FileChooserActivity.GraphicFolder);
			}
			else
			{
				editor.putString("GraphicFolder", "//Pictures/");
			}
			// commit writes synchronously, before the next activity reads the values.
			editor.commit();	
		}
		
   	}
   	private void InitializeActivity() {

		// Each key is read and assigned only when InputChecker.isOk accepts it; otherwise the
		// static field keeps its current value. FileMode and PicMode are read here but not written
		// by this class's onPause.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		if (settings != null) 
		{
			try 
			{
				if (InputChecker.isOk(settings.getString("DBString", "")))
				{
					dbpath = settings.getString("DBString", "");
				}
				if (InputChecker.isOk(settings.getString("DBName", "")))
				{
					dbname = settings.getString("DBName", "");
				}
				if (InputChecker.isOk(settings.getString("BackupFolder", "/")))
				{
					BackupFolder = settings.getString("BackupFolder", "/");
				}
				if (InputChecker.isOk(settings.getString("GraphicFolder", "//Pictures/")))
				{
					GraphicFolder = settings.getString("GraphicFolder", "//Pictures/");
				}
				if (InputChecker.isOk(settings.getString("PicMode", "Graphic2")))
				{
					PicMode = settings.getString("PicMode", "Graphic2");
				}
				if (InputChecker.isOk(settings.getString("FileMode", "JPEG")))
				{
					FileMode = settings.getString("FileMode", "JPEG");
				}
			}
			catch (Exception ex)
			{
				Log.e("InitializeActivity()", ex.getMessage());
			}
		}
   	}	

    /** 
     * Called when the user selects a File
     * 
     * @param file
     *            The file that was selected
    */
	protected void onFileSelected(File file) 
	{
        if (file != null) 
        {
    		// mPath takes the tapped path even when that file is refused, which btnActionDone
    		// accounts for.
    		mPath = file.getAbsolutePath();
	        // The text after the last "." is taken, for example "/x/a.JPG" gives "JPG". A name
	        // without a dot yields the whole path. The text is compared case-sensitively against
	        // the spellings listed below.
	        String fileType = mPath.substring(mPath.lastIndexOf(".")+1);
        	// Directories open in every mode; folder modes also record them as the chosen folder.
        	if (file.isDirectory())
        	{
				if (this.FileMode.equals("BackupFolder")==true)
				{
					BackupFolder = mPath;
				}
        		if (this.FileMode.equals("GraphicFolder")==true)
				{
					GraphicFolder = mPath;
				}
        		replaceFragment(mPath);
        	}
            else 
            if (this.FileMode.equals("DB3")==true)
            {
            	if (fileType.equals("db3")==true || fileType.equals("DB3")==true)
            	{
            		dbpath = mPath;
            		// For example, "/x/route.db3" gives dbname "route.db3".
            		dbname = mPath.substring(mPath.lastIndexOf("/")+1);
            		
                    finishWithResult( file );
            	}
            	else
            	{
					Toast.makeText(this, "Format wird nicht unterstützt.", Toast.LENGTH_LONG).show();
				}
            }
            else 
            if (this.FileMode.equals("SAV")==true)
            {
            	if (fileType.equals("sav")==true || fileType.equals("SAV")==true)
            	{

                    finishWithResult( file );
            	}
            	else
            	{
					Toast.makeText(this, "Format wird nicht unterstützt.", Toast.LENGTH_LONG).show();
				}
            }
            else           
            if (this.FileMode.equals("JPEG")==true)
            {
        		if (fileType.equals("jpg")==true || fileType.equals("jpeg")==true || 
        				fileType.equals("JPG")==true || fileType.equals("png")==true || 
        				fileType.equals("PNG")==true || fileType.equals("bmp")==true)
	            {
            		FileName = file.getName();
                    finishWithResult( file );
            	} 
	            else
	            {
					Toast.makeText(this, "Format wird nicht unterstützt.", Toast.LENGTH_LONG).show();
				}
            }
            else
            {
				// Folder modes and unknown modes refuse plain files.
				Toast.makeText(this, "Format wird nicht unterstützt.", Toast.LENGTH_LONG).show();
			}
        }
        else 
        {
            // Shown when the fragment reports no file.
            Toast.makeText(this, R.string.error_selecting_file,
                    Toast.LENGTH_SHORT).show();
        }
    }
	/**
	 * Records the folder being shown as the chosen folder for the active folder mode and returns
	 * to gwMainActivity.
	 */
	public void btnActionDone(View v) {
		// DBString wird nicht gebraucht
		Intent intent = new Intent(this, gwMainActivity.class);
		
		onBackStackChanged(); // mPath is the folder shown again, not a refused file tapped in it
		if (this.FileMode.equals("BackupFolder")==true)
		{
			BackupFolder = mPath; 
		}
		if (this.FileMode.equals("GraphicFolder")==true)
			GraphicFolder = mPath;
		intent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwMainActivity");
		startActivity(intent);
		finish();
	}    
		
    /*************** BUTTON EXIT**********************************/ 
	public void btnExit_OnClick(View v)  
	{
		// DB3 and SAV clear dbpath before returning, so the chooser's last database path is not
		// carried back.
		if (this.FileMode.equals("DB3")==true || this.FileMode.equals("SAV")==true ) //DB3 || Backup
		{	
    		Intent intent = new Intent(this, gwMainActivity.class);
    		dbpath = "";
    		intent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwMainActivity");
    		startActivity(intent);
    		finish();
		}
		else if (this.FileMode.equals("JPEG")==true) // Pictures - zurück zu gwCamera
		{	
    		Intent intent = new Intent(this, gwCamera.class);
    		intent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwCamera");
    		startActivity(intent);
    		finish();
		}
		else if (this.FileMode.equals("BackupFolder")==true || this.FileMode.equals("GraphicFolder")==true)// CONFIG - zurück zu gwMainActivity
		{	
    		Intent intent = new Intent(this, gwMainActivity.class);
    		intent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwMainActivity");
    		startActivity(intent);
    		finish();
		}
	}
    @Override
    public void onBackPressed() {
        // Pops back one folder while more than one entry exists. The first folder's entry is never
        // popped; leaving from there behaves like the exit button.
        if (mFragmentManager.getBackStackEntryCount() > 1) {
            mFragmentManager.popBackStackImmediate();
        } else {
          btnExit_OnClick(null); 
        }
    }
    private BroadcastReceiver mStorageListener =new BroadcastReceiver() {
    	@Override
    	public void onReceive(Context context,Intent intent){
    		// On media removal, a message is shown and the mode-dependent exit runs with a null
    		// file. In JPEG mode this skips storing ImagePath; in SAV mode it opens the restore
    		// dialog.
    		Toast.makeText(context, R.string.storage_removed,Toast.LENGTH_LONG).show();finishWithResult(null);
    		}
    	};

    	private void registerStorageListener() {
    	IntentFilter filter =new IntentFilter();
    	filter.addAction(Intent.ACTION_MEDIA_REMOVED);
    	filter.addDataScheme("file"); // media broadcasts carry the volume as a file: address
    	registerReceiver(mStorageListener,filter);
    	}

	private void unregisterStorageListener() {
			unregisterReceiver(mStorageListener);
		}

	public static void verifyStoragePermissions(Activity activity) {
			// Check the storage permissions
			int permission_1 = ActivityCompat.checkSelfPermission(activity, PERMISSIONS_STORAGE[0]);
			// Both permissions are requested on every call, whatever these checks return; the
			// answer arrives in onRequestPermissionsResult with REQUEST_EXTERNAL_STORAGE.
			int permission_2 = ActivityCompat.checkSelfPermission(activity, PERMISSIONS_STORAGE[1]);

			// Always ask the user for the storage permissions
			ActivityCompat.requestPermissions(
					activity,
					PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE
			);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			case 200:
				storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
				break;

		}
	}
	/**
	 * Wraps another listener and forwards a selection only when its position differs from the
	 * previous one. lastPosition starts at 0, so an initial selection of position 0 is swallowed.
	 */
	public class OnItemSelectedListenerWrapper implements OnItemSelectedListener  
		{
			private OnItemSelectedListener listener;
			private int lastPosition = 0;

			public OnItemSelectedListenerWrapper(OnItemSelectedListener listener)  
			{
			   this.listener = listener;
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)  
			{
				// Example: positions 0, 2, 2 forward only the first 2, and then once more only
				// after a different position has been selected.
				if (lastPosition != position)
				{
					listener.onItemSelected(parent, view, position, id);
				}
				lastPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				listener.onNothingSelected(parent);
			}
	} 
}
