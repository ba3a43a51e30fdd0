/*
 * Drives the gwCamera screen against the demo database. The PicMode preference chooses between the
 * well picture (Graphic1) and the site map (Graphic2), the file name comes from that column of the
 * Wells row, and the file is read from the graphics folder. The tests cover the thumbnail and
 * enlarged views, screen re-creation, the capture flow through a camera intent and a content URI,
 * a cancelled capture, and copying a chosen picture. gwCamera keeps mCurrentPhotoPath and isBig in
 * static fields that outlive activities, so setUp clears both and each test closes the database
 * singleton afterwards.
 */
package com.gw.gwmobil9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class gwCameraTest {

	private Context ctx;
	private File pics;
	/**
	 * Kept so a test can recreate, pause or fetch the current activity after start.
	 */
	private ActivityController<gwCamera> controller;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		DemoDatabase.open(ctx);
		pics = DemoDatabase.pictures(ctx);
		// These are statics on gwCamera, so a path or enlarged state left by an earlier test would
		// change what the next activity shows.
		gwCamera.mCurrentPhotoPath = null;
		gwCamera.isBig = false;
		// The camera permission is granted by default; newPictureWithoutCameraPermissionOnlyAsks
		// denies it again for its own case.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	@After
	public void closeDatabase() {
		DataBaseHelper.destroyInstance();
	}

	/** A 40 x 30 JPEG of one colour, as the camera app would write it. */
	public static void writeJpeg(File f) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			writeJpeg(out);
		}
	}

	/**
	 * Writes a solid blue 40 x 30 picture at JPEG quality 90; assertShows relies on these exact
	 * dimensions.
	 */
	private static void writeJpeg(OutputStream out) {
		Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.BLUE);
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
	}

	/**
	 * Registers camera 0 as back-facing. Without it, the capture button reports the camera as
	 * unavailable, as newPictureWithoutBackCameraSaysNotAvailable shows.
	 */
	private static void backCamera() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
	}

	private gwCamera start(String picMode) {
		// Uses commit rather than apply, so the mode is written synchronously before buildActivity
		// runs onCreate.
		ctx.getSharedPreferences("UserData", 0).edit().putString("PicMode", picMode).commit();
		controller = Robolectric.buildActivity(gwCamera.class).setup();
		return controller.get();
	}

	private static ImageView image(Activity a) {
		return (ImageView) a.findViewById(R.id.ImageThumb);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Passes only if the thumbnail holds a bitmap of exactly the writeJpeg size, 40x30, and the
	 * info label shows the file's full path, so a placeholder image or the wrong file fails.
	 */
	public static void assertShows(Activity a, File f) {
		Bitmap shown = ((BitmapDrawable) image(a).getDrawable()).getBitmap();
		assertEquals(40 + "x" + 30, shown.getWidth() + "x" + shown.getHeight());
		assertEquals(f.getPath(), text(a, R.id.lblInfoPicture));
	}

	@Test
	public void showsTheStoredPictureAsThumbnail() throws Exception {
		File f = new File(pics, "well1.jpg");
		writeJpeg(f);
		// The picture is linked to the well through the Wells row, not by the file alone.
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET Graphic1='well1.jpg' WHERE ID=1");
		gwCamera a = start("Graphic1");
		assertShows(a, f);
		// CENTER is the normal thumbnail state; FIT_START is the enlarged one, as
		// tapEnlargesAndTapAgainShrinks checks.
		assertEquals(ImageView.ScaleType.CENTER, image(a).getScaleType());
		assertEquals(a.getString(R.string.GraphicresourceOfWell), text(a, R.id.lblCamera));
		assertEquals(a.getString(R.string.ClickToEnlargePic), text(a, R.id.lblZoom));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnTakeNewPicture).getVisibility());
	}

	@Test
	public void showsNoPictureImageWithoutAPicture() {
		gwCamera a = start("Graphic1");
		// Compares ConstantState because each getDrawable call returns a new Drawable object,
		// while drawables loaded from the same resource share one state.
		Drawable.ConstantState nopic = a.getDrawable(R.drawable.nopic).getConstantState();
		assertEquals(nopic, image(a).getDrawable().getConstantState());
		// With no picture, a tap leaves the nopic image as the view's background.
		image(a).performClick();
		assertEquals(nopic, image(a).getBackground().getConstantState());
		assertEquals("", text(a, R.id.lblInfoPicture));
	}

	@Test
	public void turningTheDeviceKeepsThePictureName() throws Exception {
		File f = new File(pics, "well1.jpg");
		writeJpeg(f);
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET Graphic1='well1.jpg' WHERE ID=1");
		start("Graphic1");
		// recreate runs the configuration-change path. The column must still hold the name
		// afterwards, and the picture must show again.
		controller.recreate();
		assertEquals("well1.jpg", DemoDatabase.sql("SELECT Graphic1 FROM Wells WHERE ID=1"));
		assertShows(controller.get(), f);
	}

	/** In the start command's graphics mode, which decodes the picture file only with java.io opened (pom.xml). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tapEnlargesAndTapAgainShrinks() throws Exception {
		writeJpeg(new File(pics, "well1.jpg"));
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET Graphic1='well1.jpg' WHERE ID=1");
		gwCamera a = start("Graphic1");
		image(a).performClick();
		controller.recreate(); // turning the device keeps it enlarged
		a = controller.get();
		assertEquals(ImageView.ScaleType.FIT_START, image(a).getScaleType());
		assertEquals(a.getString(R.string.ClickAgainToclose), text(a, R.id.lblZoom));
		image(a).performClick();
		assertEquals(ImageView.ScaleType.CENTER, image(a).getScaleType());
		assertEquals(a.getString(R.string.ClickToEnlargePic), text(a, R.id.lblZoom));
	}

	@Test
	public void newPictureWithoutBackCameraSaysNotAvailable() {
		gwCamera a = start("Graphic1");
		a.findViewById(R.id.btnTakeNewPicture).performClick();
		// The expected message is a fixed German text, not a string resource.
		assertEquals("Kamera nicht verfügbar!", DemoDatabase.dialogText());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void newPictureWithoutCameraPermissionOnlyAsks() {
		backCamera();
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		gwCamera a = start("Graphic1");
		a.findViewById(R.id.btnTakeNewPicture).performClick();
		// The permission request is recorded as an activity started for a result with the system
		// REQUEST_PERMISSIONS action.
		assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivityForResult().intent.getAction());
		// A second poll returns null, so no capture intent followed the request. The empty folder
		// shows that no picture file was made either.
		assertNull(shadowOf(a).getNextStartedActivityForResult()); // only the system's prompt
		assertEquals(0, pics.listFiles().length);
	}

	/** The picture file cannot be made (a file stands where the graphics folder would go): no capture starts. */
	@Test
	public void newPictureWithoutItsFileStartsNoCapture() throws Exception {
		backCamera();
		// A plain file named "blocked" means "blocked/Pictures/" can never be created as a folder,
		// so the picture file cannot be made.
		File blocked = new File(ctx.getFilesDir(), "blocked");
		assertTrue(blocked.createNewFile());
		DemoDatabase.prefs().edit().putString("GraphicFolder", blocked.getPath() + "/Pictures/").commit();
		gwCamera a = start("Graphic1");
		a.findViewById(R.id.btnTakeNewPicture).performClick();
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void newPictureIsWrittenToTheGraphicsFolderAndStored() throws Exception {
		backCamera();
		// Deleting the folder checks that taking a picture creates the graphics folder itself.
		assertTrue(pics.delete()); // the graphics folder does not exist yet
		gwCamera a = start("Graphic1");
		a.findViewById(R.id.btnTakeNewPicture).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri address = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output address uses the app's FileProvider authority, and the write-grant flag lets
		// the camera app write through it.
		assertEquals("content://com.gw.gwmobil9.fileprovider", address.getScheme() + "://" + address.getAuthority());
		assertTrue((capture.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
		// Writing through the ContentResolver reaches the real file under pics, as the camera
		// app's write would.
		try (OutputStream out = ctx.getContentResolver().openOutputStream(address)) { // as the camera app writes
			writeJpeg(out);
		}
		// The folder was empty, so its only file is the new one, named after the well number GWM
		// 101 and an underscore.
		File f = pics.listFiles()[0];
		assertTrue(f.getName().startsWith("GWM 101_"));
		// RESULT_OK arrives with an empty Intent, so storing the name depends on the file path
		// saved before the capture, not on result extras.
		shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		assertEquals(f.getName(), DemoDatabase.sql("SELECT Graphic1 FROM Wells WHERE ID=1"));
		assertShows(a, f);
	}

	/** Back in the camera app, before or after the screen is re-created: the empty file goes, the well's picture stays. */
	@Test
	public void cancelledCaptureKeepsTheWellsPicture() throws Exception {
		backCamera();
		File f = new File(pics, "well1.jpg");
		writeJpeg(f);
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET Graphic1='well1.jpg' WHERE ID=1");
		gwCamera a = start("Graphic1");
		a.findViewById(R.id.btnTakeNewPicture).performClick();
		Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
		// A cancel arrives with null data, as from a camera app closed without a picture.
		shadowOf(a).receiveResult(capture, Activity.RESULT_CANCELED, null);
		// The empty file made for the capture is gone, and only the original picture is left.
		assertEquals(Arrays.asList(f), Arrays.asList(pics.listFiles()));
		// Two taps enlarge and then shrink the view, and it still shows the original file.
		image(a).performClick();
		image(a).performClick();
		assertShows(a, f);

		a.findViewById(R.id.btnTakeNewPicture).performClick();
		capture = shadowOf(a).getNextStartedActivityForResult().intent;
		// The cancel is delivered to the re-created instance, which has to know about the pending
		// capture file; the second recreate checks the state after that.
		controller.recreate(); // re-created while the camera app is in front
		shadowOf(controller.get()).receiveResult(capture, Activity.RESULT_CANCELED, null);
		controller.recreate();
		assertEquals("well1.jpg", DemoDatabase.sql("SELECT Graphic1 FROM Wells WHERE ID=1"));
		assertEquals(Arrays.asList(f), Arrays.asList(pics.listFiles()));
		assertShows(controller.get(), f);
	}

	/** A picture chosen from another folder is copied as "<Well_No>_<its name>": another well's picture of that name stays. */
	@Test
	public void chosenPictureNamedLikeAnotherWellsLeavesThatOne() throws Exception {
		File well1 = new File(pics, "DSC_0001.jpg");
		writeJpeg(well1);
		byte[] well1Bytes = Files.readAllBytes(well1.toPath());
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET Graphic1='DSC_0001.jpg' WHERE ID=1");
		File download = new File(ctx.getFilesDir(), "Download/DSC_0001.jpg");
		download.getParentFile().mkdirs();
		writeJpeg(download);
		// Appending one byte makes the downloaded file differ from well 1's file of the same name,
		// so the final byte comparison would catch an overwrite.
		try (FileOutputStream out = new FileOutputStream(download, true)) {
			out.write(0); // another photo
		}
		// Switches to well 2 and points ImagePath at the downloaded file, so gwCamera copies it
		// into the graphics folder when it starts.
		DemoDatabase.prefs().edit().putString("Well_ID", "2").putString("Well_No", "GWM 102")
				.putString("ImagePath", download.getPath()).commit();
		gwCamera a = start("Graphic1");
		// The copy is named with the Well_No value, an underscore and the original file name.
		assertEquals("GWM 102_DSC_0001.jpg", DemoDatabase.sql("SELECT Graphic1 FROM Wells WHERE ID=2"));
		assertShows(a, new File(pics, "GWM 102_DSC_0001.jpg"));
		assertTrue(Arrays.equals(well1Bytes, Files.readAllBytes(well1.toPath())));
	}

	/** A fresh start after the site map was on screen: the well info's picture button leaves Graphic1 as it was. */
	@Test
	public void pictureButtonAfterAFreshStartKeepsGraphic1() throws Exception {
		writeJpeg(new File(pics, "map1.jpg"));
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET Graphic1='well1.jpg', Graphic2='map1.jpg' WHERE ID=1");
		start("Graphic2");
		controller.pause(); // the site map's path stays in the preferences
		// Clears the static path as a fresh process would, leaving only what the paused activity
		// wrote to the preferences.
		gwCamera.mCurrentPhotoPath = null;
		// The well info's picture button runs before gwCamera starts in Graphic1 mode; Graphic1
		// must still hold well1.jpg, not the site map's file.
		Robolectric.buildActivity(gwInfo.class).setup().get().btnCameraMenu1_OnClick(null);
		start("Graphic1");
		assertEquals("well1.jpg", DemoDatabase.sql("SELECT Graphic1 FROM Wells WHERE ID=1"));
	}

	@Test
	public void siteMapModeShowsTheMapWithoutCaptureButton() throws Exception {
		File f = new File(pics, "map1.jpg");
		writeJpeg(f);
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET Graphic2='map1.jpg' WHERE ID=1");
		gwCamera a = start("Graphic2");
		assertShows(a, f);
		assertEquals(a.getString(R.string.SitemapOfWell), text(a, R.id.lblCamera));
		// In site-map mode both the take-picture and the choose-picture buttons are hidden.
		assertEquals(View.GONE, a.findViewById(R.id.btnTakeNewPicture).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btnChoosePicture).getVisibility());
	}

	@Test
	public void exitAndBackReturnToWellInfo() {
		gwCamera a = start("Graphic1");
		// Set to true so the test can check that leaving the screen resets it.
		gwCamera.isBig = true;
		a.btnExit_OnClick(null);
		assertEquals(gwInfo.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing() && !gwCamera.isBig);
		gwCamera b = start("Graphic1");
		// Back goes the same way as the exit button: gwInfo starts and the camera screen finishes.
		b.onBackPressed();
		assertEquals(gwInfo.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertTrue(b.isFinishing());
	}
}
