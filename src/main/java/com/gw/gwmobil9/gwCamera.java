/*
 * Shows and records the picture stored for one well in the Wells column named by PicMode. onCreate
 * loads the well, folder and path settings from the UserData preferences, writes any picture path
 * carried over from the file chooser or an earlier visit into that column, then reads the column
 * back and shows a 100 by 100 thumbnail or, when isBig is set, a view-sized image. A new photo is
 * written by the camera app into a file created in GraphicFolder, and onActivityResult either
 * stores the file's name or deletes the file when the capture is cancelled. onPause saves the
 * state to the preferences, and static fields also keep it across instances, so every exit sets
 * mCurrentPhotoPath to null to stop the next onCreate from writing it again.
 */
package com.gw.gwmobil9;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ipaulpro.afilechooser.FileChooserActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class gwCamera extends Activity
{
	/**
	 * The keys read in InitializeActivity and written in onPause live in this preferences file, as
	 * does the chooser's FileMode.
	 */
	static final String PREFS_NAME = "UserData";
	/**
	 * Request codes for startActivityForResult; the buttons shown here start only
	 * ACTION_TAKE_PHOTO_S, and onActivityResult acts only on that code.
	 */
	private static final int ACTION_TAKE_VIDEO = 3;
	private static final int ACTION_TAKE_PHOTO_S = 2;
	private static final int ACTION_TAKE_PHOTO_B = 1;
	private static final String JPEG_FILE_SUFFIX = ".jpg";

	Button btnTakeNewPicture = null;
	TextView lblCamera = null;
	/**
	 * Absolute path of the picture being shown or captured, or null for none; being static, it
	 * outlives the activity and is read again by the next onCreate.
	 */
	static String mCurrentPhotoPath;
	Intent takePictureIntent;
	private ImageView mImageView;
	private Bitmap mImageBitmap;
	static int PICKER = 222;
	List<String> listPicPath;

	/**
	 * True while the view-sized picture is shown; static, so it survives a restart of this screen,
	 * and each exit resets it.
	 */
	static boolean isBig = false;
	static boolean showPopup = false;
	static boolean showKeyboard = false;
	static boolean showNotDoneWells = false;
	static boolean inputWaterOnly = false;

	/**
	 * Loaded in InitializeActivity; a stored value that InputChecker.isOk rejects leaves the field
	 * as it was.
	 */
	static String dbpath = "";
	static String dbname = "";
	static String Person = "";
	static String PIN = "";
	public static final String EXTERNAL_BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	/**
	 * Stored picture names are appended to this string as they are, with no separator added, e.g.
	 * "/x/Pics/" + "W12_a.jpg".
	 */
	static String GraphicFolder = "";
	static String RouteName = "";
	static String RouteID = "";
	static String Well_No = "";
	static String Well_No2 = "";
	static String Well_ID = "";
	/**
	 * Name of the file last made by createImageFile; onActivityResult stores this name in Wells,
	 * or deletes the file on a cancelled capture.
	 */
	static String ImageName = "";
	static String ImagePath = "";
	/**
	 * The Wells column this screen reads and writes, Graphic1 by default; with Graphic2 the screen
	 * is view only.
	 */
	static String PicMode = "Graphic1";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameramenu);

		mImageView = (ImageView) findViewById(R.id.ImageThumb);
		btnTakeNewPicture = (Button) findViewById(R.id.btnTakeNewPicture);
		lblCamera = (TextView) findViewById(R.id.lblCamera);

		// Must run first, because every step below uses the well, folder and path that it loads.
		InitializeActivity();

		// A path left over from an earlier visit is written back to the current well before the
		// database is read.
		// It is stored relative to GraphicFolder; a picture from elsewhere (handed back by the
		// file chooser) is copied into GraphicFolder first, named "<Well_No>_<its name>". An empty
		// file (a capture not finished) is not written.
		if (InputChecker.isOk(mCurrentPhotoPath) && new File(mCurrentPhotoPath).length() > 0)
		{
			// Target name of the copy, e.g. Well_No "W12" and a chosen "/sdcard/DCIM/a.jpg" give
			// "W12_a.jpg" in GraphicFolder.
			File chosen = new File(mCurrentPhotoPath), pic = new File(GraphicFolder, Well_No + "_" + chosen.getName());
			// A path already under GraphicFolder is not copied; only the part after the folder
			// prefix is stored.
			boolean inFolder = mCurrentPhotoPath.startsWith(GraphicFolder);
			try
			{
				// Canonical paths are compared so that a file is not copied onto itself when two
				// paths differ only in form.
				if (!inFolder && !pic.getCanonicalFile().equals(chosen.getCanonicalFile()))
				{
					pic.getParentFile().mkdirs();
					gwExportImport.copyFile(chosen, pic);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// Runs even when the copy threw, storing the target name, e.g. "/x/Pics/W12_a.jpg"
			// inside the folder "/x/Pics/" is stored as "W12_a.jpg".
			DataBaseHelper.updateSQLQuery("UPDATE Wells SET " + PicMode + "=" + DatabaseUtils.sqlEscapeString(inFolder ? mCurrentPhotoPath.substring(GraphicFolder.length()) : pic.getName()) + " WHERE ID=" + Well_ID + ";" );
		}

		if (PicMode.equals("Graphic2"))
		{
			lblCamera.setText(getString(R.string.SitemapOfWell));
			btnTakeNewPicture.setVisibility(View.GONE);
			findViewById(R.id.btnChoosePicture).setVisibility(View.GONE);
		}
		else
		{
			lblCamera.setText(getString(R.string.GraphicresourceOfWell));
			btnTakeNewPicture.setVisibility(View.VISIBLE);
		}

		// Runs after the update above, so the picture just stored is the one shown.
		getPhotoPathFromDB();
	}

	
	/**
	 * Sets the path to null before leaving, so the next onCreate does not write a stale path into
	 * the Wells table.
	 * The chooser opens in its JPEG mode and hands the chosen picture back as "ImagePath".
	 */
	private void showAFileChooser() 
	{
		Intent intent = new Intent(this, FileChooserActivity.class);
		// Committed before startActivity, so the mode is already stored when the chooser opens.
		getSharedPreferences(PREFS_NAME, 0).edit().putString("FileMode", "JPEG").commit();
		mCurrentPhotoPath = null;
		startActivity(intent);
		finish();
	}
	
	/**
	 * Reads the PicMode column for Well_ID and shows the picture small or large by isBig; an empty
	 * column leaves both the view and mCurrentPhotoPath as they were.
	 */
	private void getPhotoPathFromDB()
	{
		TextView lblZoom = (TextView) findViewById(R.id.lblZoom);
		
		String sqlCommand = "SELECT " + PicMode + " FROM Wells WHERE ID=" + Well_ID + ";";
		Cursor cursor = DataBaseHelper.executeSQLQuery(sqlCommand);
		
		if (cursor != null)
		{
		    try
		    {
		        if(cursor.moveToFirst())
		        {
		          // Each row that has a value overwrites mCurrentPhotoPath and redraws, so the
		          // last such row is the one shown.
		          do
		          {
		        	if(InputChecker.isOk(cursor.getString(0)))
		        	{
		        		mCurrentPhotoPath = (GraphicFolder + cursor.getString(0));
			        	if (!isBig)
			        	{
				        	handleSmallCameraPhoto(null);
				        	lblZoom.setText(getString(R.string.ClickToEnlargePic));
			        	}
			        	else
			        	{
				        	setPic();
				        	lblZoom.setText(getString(R.string.ClickAgainToclose));
			        	}
		        	}
		        	//Go to next row.
		        } while(cursor.moveToNext());
		      }
		    }
		      catch (Exception e)
		      {
		    	  Log.e("getPhotoPathFromDB() - gwCamera", e.getMessage());
		      }
		    // Placed after the catch, so the cursor is closed even when the loop threw.
		    cursor.close();
		}
	}

	/**
	 * Returns the index of the first back-facing camera, or -1 when none exists;
	 * btnTakeNewPicture_OnClick refuses the capture on -1.
	 */
	int getCameraId() 
	{
		int cid = -1;
		
		Camera.CameraInfo info = new Camera.CameraInfo();

		for (int i = 0; i < Camera.getNumberOfCameras(); i++) 
		{
		   Camera.getCameraInfo(i, info);
		   		   
		   if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) 
		   {
		       cid = i;
		       break;
		   }
		}

		return(cid);
	}

	public void btnChoosePicture_OnClick(View v)
	{
		showAFileChooser();
	}

	public void btnTakeNewPicture_OnClick(View v) 
	{
		// Without the camera permission the tap only asks; the next tap starts the camera.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, 1);
		else if (getCameraId() != -1)
			dispatchTakePictureIntent(ACTION_TAKE_PHOTO_S);
		else
			InputChecker.showDialogWithText("Kamera nicht verfügbar!", false, gwCamera.this);
	}

	/**
	 * For ACTION_TAKE_PHOTO_S the camera app is told to write into a prepared file. If that file
	 * cannot be created, the path is cleared and no capture is started.
	 */
	private void dispatchTakePictureIntent(int actionCode) 
	{
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		if (actionCode == ACTION_TAKE_PHOTO_S) 
		{
			File f = null;
			try 
			{
				f = setUpPhotoFile();
				// Set before the camera starts, so that onPause saves the target path under
				// ImagePath in case this screen is recreated while the camera runs.
				mCurrentPhotoPath = f.getAbsolutePath();
				// From Android 7 on another app gets the file through the app's FileProvider.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24
						? FileProvider.getUriForFile(this, "com.gw.gwmobil9.fileprovider", f) : Uri.fromFile(f));
				takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				f = null;
				mCurrentPhotoPath = null;
				return;
			}
		}

		// For any other action code no output file is given, so the camera app returns only its
		// own result.
		startActivityForResult(takePictureIntent, actionCode);
	}

	/**
	 * Decodes the image twice: first only its bounds, then its pixels with a power-of-two sample
	 * size. E.g. a 4000x3000 image with a 100x100 target gives ratios 30 and 40, min 30,
	 * highestOneBit 16, so a bitmap of about 250 by 187.
	 */
	public static Bitmap decodeBitmap(Uri selectedImage,ContentResolver contentResolver,
			int targetWidth,int targetHeight)throws IOException
	{
		// The stream is reopened below, because this bounds-only decode consumes it.
		InputStream imageStream = contentResolver.openInputStream(selectedImage);

		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;

		BitmapFactory.decodeStream(imageStream, null, bmpFactoryOptions);

		imageStream.close();

		// The division is integer division, so the result is already floored before Math.floor.
		int heightRatio = (int) Math.floor(bmpFactoryOptions.outHeight / targetHeight);
		int widthRatio = (int) Math.floor(bmpFactoryOptions.outWidth / targetWidth);
		int desiredScale = Math.min(heightRatio, widthRatio);
		desiredScale  = Integer.highestOneBit(desiredScale);
		// An image smaller than the target in either direction gives a ratio of 0, and
		// highestOneBit(0) is 0, so it is decoded at full size.
		if (desiredScale == 0) desiredScale  = 1;

		BitmapFactory.Options bmpFactoryOptions1 = new BitmapFactory.Options();
		bmpFactoryOptions1.inSampleSize = desiredScale;

		imageStream = contentResolver.openInputStream(selectedImage);
		Bitmap selectedBitmap = null;
		selectedBitmap = BitmapFactory.decodeStream(imageStream, null, bmpFactoryOptions1);

		imageStream.close();
		return selectedBitmap;
	}

	/**
	 * With a null intent, the thumbnail is decoded from mCurrentPhotoPath, and a decode failure
	 * clears the path; otherwise the bitmap comes from the intent's "data" extra. The path is also
	 * shown as text.
	 */
	private void handleSmallCameraPhoto(Intent intent) 
	{
		if (mCurrentPhotoPath != null)
		{
			Uri imageFileUri = Uri.fromFile(new File(mCurrentPhotoPath));
			mImageView.setScaleType(ImageView.ScaleType.CENTER);

			if (intent == null)
			{
				try
				{
					mImageView.setImageBitmap(decodeBitmap(imageFileUri, getContentResolver(),100,100));
				}
				catch (IOException e) 
				{
					mCurrentPhotoPath = null;
					e.printStackTrace();
				}	
			}
			else
			{
				mImageBitmap = (Bitmap) intent.getExtras().get("data");
				mImageView.setImageBitmap(mImageBitmap);
			}

			TextView lblInfoPicture = (TextView) findViewById(R.id.lblInfoPicture);
			lblInfoPicture.setText(mCurrentPhotoPath);
		}
		else
			mImageView.setBackgroundResource(R.drawable.nopic);
	}

	private File setUpPhotoFile() throws IOException 
	{		
		return createImageFile();
	}

	/**
	 * targetW and targetH are reread from the image view on each setPic call.
	 */
	static int targetW = 0;
	static int targetH = 0;
	static int bigTargetW = 0;
	static int bigTargetH = 0;

	/**
	 * Decodes the file at about the view's size, e.g. a 4000x3000 photo in a 1000x600 view gives
	 * min(4, 5) = 4, so a 1000x750 bitmap. A factor such as 3 acts as 2, because the decoder
	 * rounds down to a power of two.
	 */
	private void setPic() 
	{
		/* There isn't enough memory to open up more than a few camera photos, 
		 * so pre-scale the target bitmap into which the file is decoded */

		/* Get the size of the ImageView */
		targetW = mImageView.getWidth();
		targetH = mImageView.getHeight();

		/* Get the size of the image */
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this fills only outWidth and outHeight and allocates no
		// pixels.
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		/* Figure out which way needs to be reduced less */
		int scaleFactor = 1;
		// Both dimensions must be nonzero, or the division below is by zero.
		if ((targetW > 0) && (targetH > 0)) 
		{
			// Before the view is laid out its size is 0, so scaleFactor stays 1 and the photo is
			// decoded at full size.
			scaleFactor = Math.min(photoW/targetW, photoH/targetH);	
		}

		/* Set bitmap options to scale the image decode target */
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		/* Decode the JPEG file into a Bitmap */
		Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

		mImageView.setScaleType(ImageView.ScaleType.FIT_START);
		mImageView.setImageBitmap(bitmap);
		mImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Ready unless the external storage state is one of the six listed; unlike
	 * gwExportImport.storageReady, the shared and no-filesystem states also count as not ready.
	 */
	public static boolean storageReady()
	{
		String cardstatus = Environment.getExternalStorageState();
		if (cardstatus.equals(Environment.MEDIA_REMOVED)
				|| cardstatus.equals(Environment.MEDIA_UNMOUNTABLE)
				|| cardstatus.equals(Environment.MEDIA_UNMOUNTED)
				|| cardstatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY)
				|| cardstatus.equals(Environment.MEDIA_SHARED)
				|| cardstatus.equals(Environment.MEDIA_NOFS))
			return false;
		else
			return true;
	}

	/**
	 * Click handler that toggles isBig: going large redraws the thumbnail and then replaces it
	 * with setPic, while going small redraws only the thumbnail. The label tells what the next
	 * click does.
	 */
	public void handleBigCameraPhoto(View view) 
	{
		TextView lblZoom = (TextView) findViewById(R.id.lblZoom);
		
		if (mCurrentPhotoPath != null) 
		{
			if (!isBig)
			{
				isBig = true;
				handleSmallCameraPhoto(null);
				setPic();
				lblZoom.setText(getString(R.string.ClickAgainToclose));
			}
			else
			{
				isBig = false;
				handleSmallCameraPhoto(null);
				lblZoom.setText(getString(R.string.ClickToEnlargePic));
			}
		}
		else
			mImageView.setBackgroundResource(R.drawable.nopic);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// ImageName must still hold the name from createImageFile; if this screen was recreated
		// while the camera ran, onPause and InitializeActivity carry it over under FileName.
		if (requestCode == ACTION_TAKE_PHOTO_S && resultCode == RESULT_OK) 
		{
			handleSmallCameraPhoto(null);
			DataBaseHelper.updateSQLQuery("UPDATE Wells SET " + PicMode + "=" + DatabaseUtils.sqlEscapeString(ImageName) + " WHERE ID=" + Well_ID + ";" );
		}
		else if (requestCode == ACTION_TAKE_PHOTO_S)
		{
			// A cancelled capture: its empty file goes and the well's stored picture shows again.
			File empty = new File(GraphicFolder, ImageName);
			if (empty.length() == 0)
				empty.delete();
			mCurrentPhotoPath = null;
			// The path was cleared first, so an empty column leaves no path from the cancelled
			// capture behind.
			getPhotoPathFromDB();
		}
	}

	/**
	 * The name is "<Well_No>_<yyyyMMdd>_" plus a unique suffix from createTempFile, e.g.
	 * "W12_20240101_123456.jpg". GraphicFolder is created first if it does not exist.
	 */
	private File createImageFile() throws IOException 
	{
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String imageFileName = Well_No + "_" + timeStamp + "_";
		
		File albumF = new File(GraphicFolder);
		if (!albumF.exists())
			albumF.mkdirs();
		
		// createTempFile creates the empty file now and adds a unique part to the name, so two
		// captures on the same day do not collide.
		File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
		
		ImageName = imageF.getName();
	    MediaScannerConnection.scanFile(this, new String[] {imageF.getAbsolutePath()}, null, null);

		return imageF;
	}

	/**
	 * Looks the view up again after a restore; onSaveInstanceState below saves nothing.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		mImageView = (ImageView) findViewById(R.id.ImageThumb);
	}

	/**
	 * True when at least one activity that matches the default category can handle an intent with
	 * this action.
	 */
	static public boolean isIntentAvailable(Context context, String action) 
	{
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
		return resolveInfo.size() > 0;
	}

	/**
	 * Clears the path before leaving, so onPause stores no ImagePath and the next onCreate writes
	 * nothing to the well.
	 */
	public void backTOgwInfo()
	{
		Intent intent = new Intent(this, gwInfo.class);
		mCurrentPhotoPath = null;
		intent.setClassName("com.gw.gwmobil9", "com.gw.gwmobil9.gwInfo");
		startActivity(intent);
		finish();
	}

	/**
	 * Each key is read twice; a value that InputChecker.isOk rejects keeps the static field as it
	 * was, so values set earlier in this process survive. Well_ID and PicMode default to -1 and
	 * Graphic1.
	 */
	private void InitializeActivity()
	{
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		if (settings != null)
		{
			try
			{
				if (InputChecker.isOk(settings.getString("DBString", "")))
					dbpath = settings.getString("DBString", "");

				if (InputChecker.isOk(settings.getString("DBName", "")))
					dbname = settings.getString("DBName", "");

				if (InputChecker.isOk(settings.getString("GraphicFolder", "")))
					GraphicFolder = settings.getString("GraphicFolder", "");

				if (InputChecker.isOk(settings.getString("RouteID", "")))
					RouteID = settings.getString("RouteID", "");

				if (InputChecker.isOk(settings.getString("RouteName", "")))
					RouteName = settings.getString("RouteName", "");

				if (InputChecker.isOk(settings.getString("Well_ID", "-1")))
					Well_ID = settings.getString("Well_ID", "-1");

				if (InputChecker.isOk(settings.getString("Well_No", "")))
					Well_No = settings.getString("Well_No", "");

				if (InputChecker.isOk(settings.getString("Well_No2", "")))
					Well_No2 = settings.getString("Well_No2", "");

				if (InputChecker.isOk(settings.getString("Person", "")))
					Person = settings.getString("Person", "");

				if (InputChecker.isOk(settings.getString("PicMode", "Graphic1")))
					PicMode = settings.getString("PicMode", "Graphic1");
				
				if (InputChecker.isOk(settings.getString("FileName", "")))
					ImageName = settings.getString("FileName", "");
				
				if (InputChecker.isOk(settings.getString("ImagePath", "")))
					mCurrentPhotoPath = settings.getString("ImagePath", "");
			}
			catch (Exception e)
			{
				Log.e("InitializeActivity()", e.getMessage());
			}
		}
	}

	/**
	 * Runs on every pause, including the one before the camera app opens; DBName and Well_No2 are
	 * emptied when blank, while other blank values leave their stored keys as they were.
	 */
	@Override
	protected void onPause() 
	{
		super.onPause();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		if (editor != null)
		{
			try
			{
				if (InputChecker.isOk(dbpath))
					editor.putString("DBString", dbpath);

				if (InputChecker.isOk(dbname))
					editor.putString("DBName", dbname);
				else
					editor.putString("DBName", "");

				if (InputChecker.isOk(Person))
					editor.putString("Person", Person);

				if (InputChecker.isOk(PIN))
					editor.putString("PIN", PIN);

				if (InputChecker.isOk(Well_ID))
					editor.putString("Well_ID", Well_ID);

				if (InputChecker.isOk(Well_No))
					editor.putString("Well_No", Well_No);

				if (InputChecker.isOk(Well_No2))
					editor.putString("Well_No2", Well_No2);
				else
					editor.putString("Well_No2", "");

				// Written even when null; putString with null removes the key, so the next
				// InitializeActivity keeps its current path.
				editor.putString("ImagePath", mCurrentPhotoPath);

				editor.putString("PicMode", PicMode);
				
				editor.putString("FileName", ImageName);
				
				editor.commit();
			}
			catch (Exception e)
			{
				Log.e("onPause()", e.getMessage());
			}
		}
	}

	/**
	 * Saves nothing and does not call super, so no view state is kept; onCreate rebuilds the
	 * screen from the static fields and the preferences.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) 
	{
	}

	/**
	 * Resets the zoom so the next visit starts with the thumbnail.
	 */
	public void btnExit_OnClick(View v) 
	{
		isBig = false;
		backTOgwInfo();	
	}

	@Override
	public void onBackPressed() 
	{	
		isBig = false;
		btnExit_OnClick(null);
	}

	/**
	 * Back is handled on key down and leaves through the same exit as onBackPressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
		{
			isBig = false;
			btnExit_OnClick(null);
			return true;
		}
		}

		return super.onKeyDown(keyCode, event);
	}
}
