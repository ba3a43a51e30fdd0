package com.gw.gwmobil9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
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

@RunWith(RobolectricTestRunner.class)
public class gwCameraTest {

	private Context ctx;
	private File pics;
	private ActivityController<gwCamera> controller;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		DemoDatabase.open(ctx);
		pics = DemoDatabase.pictures(ctx);
		gwCamera.mCurrentPhotoPath = null;
		gwCamera.isBig = false;
	}

	@After
	public void closeDatabase() {
		DataBaseHelper.destroyInstance();
	}

	/** A 40 x 30 JPEG of one colour, as the camera app would write it. */
	public static void writeJpeg(File f) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/**
	 * Android's media store: for an app that targets SDK 23 it takes the file:// address handed to the camera
	 * (MediaStore.scanFile); this one hands the same address back.
	 */
	public static class MediaStoreStandIn extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private gwCamera start(String picMode) {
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

	public static void assertShows(Activity a, File f) {
		Bitmap shown = ((BitmapDrawable) image(a).getDrawable()).getBitmap();
		assertEquals(40 + "x" + 30, shown.getWidth() + "x" + shown.getHeight());
		assertEquals(f.getPath(), text(a, R.id.lblInfoPicture));
	}

	@Test
	public void showsTheStoredPictureAsThumbnail() throws Exception {
		File f = new File(pics, "well1.jpg");
		writeJpeg(f);
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET Graphic1='well1.jpg' WHERE ID=1");
		gwCamera a = start("Graphic1");
		assertShows(a, f);
		assertEquals(ImageView.ScaleType.CENTER, image(a).getScaleType());
		assertEquals(a.getString(R.string.GraphicresourceOfWell), text(a, R.id.lblCamera));
		assertEquals(a.getString(R.string.ClickToEnlargePic), text(a, R.id.lblZoom));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnTakeNewPicture).getVisibility());
	}

	@Test
	public void showsNoPictureImageWithoutAPicture() {
		gwCamera a = start("Graphic1");
		Drawable.ConstantState nopic = a.getDrawable(R.drawable.nopic).getConstantState();
		assertEquals(nopic, image(a).getDrawable().getConstantState());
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
		assertEquals("Kamera nicht verfügbar!", DemoDatabase.dialogText());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void newPictureIsWrittenToTheGraphicsFolderAndStored() throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		assertTrue(pics.delete()); // the graphics folder does not exist yet
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		gwCamera a = start("Graphic1");
		a.findViewById(R.id.btnTakeNewPicture).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		File f = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(pics.getCanonicalPath(), f.getParentFile().getCanonicalPath());
		assertTrue(f.getName().startsWith("GWM 101_"));
		writeJpeg(f);
		shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		assertEquals(f.getName(), DemoDatabase.sql("SELECT Graphic1 FROM Wells WHERE ID=1"));
		assertShows(a, f);
	}

	@Test
	public void siteMapModeShowsTheMapWithoutCaptureButton() throws Exception {
		File f = new File(pics, "map1.jpg");
		writeJpeg(f);
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET Graphic2='map1.jpg' WHERE ID=1");
		gwCamera a = start("Graphic2");
		assertShows(a, f);
		assertEquals(a.getString(R.string.SitemapOfWell), text(a, R.id.lblCamera));
		assertEquals(View.GONE, a.findViewById(R.id.btnTakeNewPicture).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btnChoosePicture).getVisibility());
	}

	@Test
	public void exitAndBackReturnToWellInfo() {
		gwCamera a = start("Graphic1");
		gwCamera.isBig = true;
		a.btnExit_OnClick(null);
		assertEquals(gwInfo.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing() && !gwCamera.isBig);
		gwCamera b = start("Graphic1");
		b.onBackPressed();
		assertEquals(gwInfo.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertTrue(b.isFinishing());
	}
}
