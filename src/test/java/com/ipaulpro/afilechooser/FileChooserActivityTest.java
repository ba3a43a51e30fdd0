/*
 * Runs the file chooser FileChooserActivity under Robolectric in each of its modes: picking a
 * database, restoring a backup, picking the backup or graphics folder, and picking a picture for a
 * well. Each test starts with an emptied app folder and makes files whose content is their own
 * name. It reaches the chooser the way a user would: fromMain presses a main-screen button,
 * fromCamera goes through the info and picture screens, and open only sets the FileMode
 * preference. All three end in started, which stores the controller in chooser for tap, shown,
 * list and assertStarted. The looper runs in paused mode, so the helpers idle after every step.
 */
package com.ipaulpro.afilechooser;

import static com.gw.gwmobil9.DemoDatabase.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gw.gwmobil9.DemoDatabase;
import com.gw.gwmobil9.R;
import com.gw.gwmobil9.gwCamera;
import com.gw.gwmobil9.gwCameraTest;
import com.gw.gwmobil9.gwInfo;
import com.gw.gwmobil9.gwMainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Every mode of the file chooser, started as the main screen's (or the picture screen's) buttons start it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FileChooserActivityTest {

	/**
	 * Application context, used for strings, the files folder and the demo pictures.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	/** The app folder the chooser opens first ("Interner Speicher"). */
	private File home;
	/**
	 * Set by started and read by every helper that looks at the list or the started screen, so one
	 * of the openers must run first.
	 */
	private ActivityController<FileChooserActivity> chooser;

	@Before
	public void setUp() throws Exception {
		// External storage is marked as mounted before any chooser is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		home = new File(FileChooserActivity.APP_HOME_PATH_INTERN);
		// Emptied first because mkdirs returns false for a folder that already exists, which the
		// assertion would reject.
		delete(home);
		assertTrue(home.mkdirs());
	}

	@Test
	public void db3ChosenFromMainBecomesTheDatabase() throws Exception {
		File db = file(home, "routes/route.db3");
		fromMain("btnChooseDB_OnClick");
		tap("routes");
		tap("route.db3");
		assertStarted(gwMainActivity.class);
		// The chosen path and name are read from the preferences only after pausing the chooser.
		chooser.pause();
		assertEquals(db.getAbsolutePath(), prefs().getString("DBString", ""));
		assertEquals("route.db3", prefs().getString("DBName", ""));
	}

	@Test
	public void wrongTypeIsRefused() throws Exception {
		file(home, "notes.txt");
		fromMain("btnChooseDB_OnClick");
		// Tapping a file of the wrong type shows a toast and keeps the chooser open.
		tap("notes.txt");
		assertEquals("Format wird nicht unterstützt.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(chooser.get()).getNextStartedActivity());
	}

	@Test
	public void savRestoredAfterJaThenMainScreen() throws Exception {
		File sav = file(home, "Backup/demoroute.sav");
		// The backup folder and the current database name decide where the chooser opens and what
		// the restored file is called.
		prefs().edit().putString("BackupFolder", sav.getParent()).putString("DBName", "demoroute.db3").commit();
		fromMain("btnRestore_OnClick");
		// The title is the opened folder; trailing slashes are stripped before comparing, e.g.
		// ".../Backup/" becomes ".../Backup".
		assertEquals(sav.getParent(), chooser.get().getTitle().toString().replaceAll("/+$", ""));
		tap("demoroute.sav");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The restore happens only after the positive answer, and idling runs it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		File restored = new File(home, "demoroute.db3");
		// The restored file holds the text "demoroute.sav", so it carries the backup's content
		// under the database name.
		assertEquals("demoroute.sav", new String(Files.readAllBytes(restored.toPath()), StandardCharsets.UTF_8));
		// The backup file is gone after the restore.
		assertFalse(sav.exists());
		assertStarted(gwMainActivity.class);
		chooser.pause();
		assertEquals(restored.getAbsolutePath(), prefs().getString("DBString", ""));
	}

	@Test
	public void savRestoredOnAFreshInstallTakesTheBackupsName() throws Exception {
		// An empty static database name stands for an install that has no database yet.
		FileChooserActivity.dbname = "";
		File sav = file(home, "Backup/route.sav");
		prefs().edit().putString("BackupFolder", sav.getParent()).commit();
		open("SAV");
		tap("route.sav");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// With no name known, "route.sav" is restored as "route.db3".
		assertTrue(new File(home, "route.db3").isFile());
		assertStarted(gwMainActivity.class);
	}

	@Test
	public void backupFolderIsTheFolderShownAtDone() throws Exception {
		// Folder mode stores the path shown at Done, without a trailing separator.
		assertEquals(chooseFolder("btnChooseBackupDirectory"), prefs().getString("BackupFolder", ""));
	}

	@Test
	public void graphicFolderIsTheFolderShownAtDone() throws Exception {
		// The graphics folder is stored with a trailing separator, unlike the backup folder.
		assertEquals(chooseFolder("btnChooseGraphDirectory") + File.separator, prefs().getString("GraphicFolder", ""));
	}

	/** A picture from outside the graphics folder is copied there, stored for the well and shown. */
	@Test
	public void pictureChosenFromTheCameraScreenIsStoredAndShown() throws Exception {
		File pics = DemoDatabase.pictures(ctx);
		// A file in the graphics folder proves that the chooser opened there.
		file(pics, "notes.txt");
		// The picture lies outside the graphics folder, in DCIM on the device storage.
		File photo = new File(FileChooserActivity.PATH_INTERN, "DCIM/w1.jpg");
		photo.getParentFile().mkdirs();
		gwCameraTest.writeJpeg(photo);
		fromCamera();
		tap("notes.txt"); // the chooser shows the graphics folder
		assertEquals("Format wird nicht unterstützt.", ShadowToast.getTextOfLatestToast());
		((Spinner) chooser.get().findViewById(R.id.spinSource)).setSelection(1); // the device's storage
		idle();
		tap("DCIM");
		tap("w1.jpg");
		assertStarted(gwCamera.class);
		chooser.pause();
		gwCamera camera = Robolectric.buildActivity(gwCamera.class).setup().get();
		// The copy is named after well 1's number plus the original file name.
		assertEquals("GWM 101_w1.jpg", DemoDatabase.sql("SELECT Graphic1 FROM Wells WHERE ID=1"));
		// The picture screen then shows the copy in the graphics folder.
		gwCameraTest.assertShows(camera, new File(pics, "GWM 101_w1.jpg"));
	}

	@Test
	public void demoDatabaseButtonOpensTheDemo() throws Exception {
		fromMain("btnChooseDB_OnClick");
		// The demo button writes the demo database into the files folder and selects it.
		chooser.get().findViewById(R.id.btnDemoDB).performClick();
		assertStarted(gwMainActivity.class);
		chooser.pause();
		File demo = new File(ctx.getFilesDir(), "demoroute.db3");
		assertEquals(demo.getAbsolutePath(), prefs().getString("DBString", ""));
		assertEquals("demoroute.db3", prefs().getString("DBName", ""));
		assertTrue(demo.length() > 0);
	}

	/** Folders first, then files, each by name; a folder row shows the folder icon; an empty folder says so. */
	@Test
	public void listsFoldersFirstSortedAndSaysWhenEmpty() throws Exception {
		// Mixed-case names and a non-database file: the DB3 listing still shows b.txt, because
		// files are refused only when tapped.
		file(home, "b.txt");
		file(home, "A.db3");
		new File(home, "zdir").mkdirs();
		new File(home, "Cdir").mkdirs();
		open("DB3");
		// Folders come before files, and each group is sorted by name.
		assertEquals(Arrays.asList("Cdir", "zdir", "A.db3", "b.txt"), shown());
		ListView list = list();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Cdir", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
		assertEquals(R.drawable.ic_folder, shadowOf(((ImageView) row.findViewById(R.id.file_icon)).getDrawable()).getCreatedFromResId());
		tap("zdir");
		// An empty folder lists nothing and shows the empty_directory text.
		assertEquals(0, shown().size());
		assertEquals(ctx.getString(R.string.empty_directory), ((TextView) list().getEmptyView()).getText().toString());
		// Back inside a folder goes up one level instead of leaving the chooser.
		chooser.get().onBackPressed();
		idle();
		assertEquals(4, shown().size());
	}

	@Test
	public void spinnerOffersTheStoragesAndOpensTheChosenOne() throws Exception {
		open("DB3");
		Spinner spin = chooser.get().findViewById(R.id.spinSource);
		List<String> entries = new ArrayList<>();
		for (int i = 0; i < spin.getCount(); i++) entries.add(spin.getItemAtPosition(i).toString());
		// Four sources in this order: the root, the device storage path, the app folder and
		// external storage; the app folder is selected first.
		assertEquals(Arrays.asList(ctx.getString(R.string.internStorageRoot),
				new File(FileChooserActivity.PATH_INTERN).getAbsolutePath(),
				ctx.getString(R.string.internStorage), "External storage"), entries);
		assertEquals(ctx.getString(R.string.internStorage), spin.getSelectedItem());
		spin.setSelection(0);
		idle();
		// Choosing the root gives "/" as the title.
		assertEquals("/", chooser.get().getTitle().toString());
	}

	@Test
	public void abortLeavesForTheCallingScreen() throws Exception {
		fromCamera();
		// The picture name before the chooser runs; it must be unchanged after the abort.
		String picture = DemoDatabase.sql("SELECT Graphic1 FROM Wells WHERE ID=1");
		// Abort returns to the calling screen, here the picture screen.
		chooser.get().findViewById(R.id.btnFileAbort).performClick();
		assertStarted(gwCamera.class);
		chooser.pause();
		Robolectric.buildActivity(gwCamera.class).setup();
		assertEquals(picture, DemoDatabase.sql("SELECT Graphic1 FROM Wells WHERE ID=1"));
	}

	@Test
	public void backAtTheFirstLevelLeavesTheChooser() throws Exception {
		fromMain("btnChooseDB_OnClick");
		chooser.get().onBackPressed();
		assertStarted(gwMainActivity.class);
		// Leaving at the first level leaves no database path behind.
		assertEquals("", FileChooserActivity.dbpath);
	}

	/** Opens A, then A/B, goes Back to A, taps the file A/c.txt (refused) and presses Done; returns A's path. */
	private String chooseFolder(String mainButton) throws Exception {
		File a = new File(home, "A");
		new File(a, "B").mkdirs();
		file(a, "c.txt");
		fromMain(mainButton);
		tap("A");
		tap("B");
		// Back from B to A, after which the title shows A's path.
		chooser.get().onBackPressed();
		idle();
		assertEquals(a.getAbsolutePath(), chooser.get().getTitle().toString());
		// The file tap is refused in folder mode, and the chooser stays open for Done.
		tap("c.txt");
		chooser.get().findViewById(R.id.btnFileDone).performClick();
		assertStarted(gwMainActivity.class);
		chooser.pause();
		return a.getAbsolutePath();
	}

	/** Starts the main screen, presses the button, lets the main screen pause and opens the chooser it started. */
	private void fromMain(String button) throws Exception {
		ActivityController<gwMainActivity> main = Robolectric.buildActivity(gwMainActivity.class).setup();
		// The button is found by name and called by reflection with a null view, as a click would
		// call it.
		gwMainActivity.class.getMethod(button, View.class).invoke(main.get(), (View) null);
		// The intent is read before the main screen is torn down, which leaves the chooser as the
		// only live screen.
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		main.pause().stop().destroy();
		assertEquals(FileChooserActivity.class.getName(), next.getComponent().getClassName());
		// The chooser is started with the main screen's intent, so whatever the button put into
		// that intent reaches the chooser.
		started(Robolectric.buildActivity(FileChooserActivity.class, next));
	}

	/** Well 1's info screen, Foto, then the picture screen's "Bild wählen"; opens the chooser it started. */
	private void fromCamera() throws Exception {
		// The demo database and its pictures folder must exist before the info screen opens.
		DemoDatabase.open(ctx);
		DemoDatabase.pictures(ctx);
		ActivityController<gwInfo> info = Robolectric.buildActivity(gwInfo.class).setup();
		// The info screen's first camera button starts the picture screen with its intent.
		info.get().btnCameraMenu1_OnClick(null);
		Intent next = shadowOf(info.get()).getNextStartedActivity();
		info.pause().stop().destroy();
		ActivityController<gwCamera> camera = Robolectric.buildActivity(gwCamera.class, next).setup();
		camera.get().findViewById(R.id.btnChoosePicture).performClick();
		next = shadowOf(camera.get()).getNextStartedActivity();
		camera.pause().stop().destroy();
		started(Robolectric.buildActivity(FileChooserActivity.class, next));
	}

	private void open(String fileMode) {
		// Without a calling screen, the mode comes only from the FileMode preference.
		prefs().edit().putString("FileMode", fileMode).commit();
		started(Robolectric.buildActivity(FileChooserActivity.class));
	}

	/** Starts the chooser and drops its storage permission request from the started screens. */
	private void started(ActivityController<FileChooserActivity> controller) {
		chooser = controller.setup();
		idle();
		// Clearing after the idle removes the permission request along with anything else started
		// during startup.
		shadowOf(chooser.get()).clearNextStartedActivities();
	}

	private ListView list() {
		// The list lives in the fragment with the id explorer_fragment.
		return ((FileListFragment) chooser.get().getSupportFragmentManager()
				.findFragmentById(R.id.explorer_fragment)).getListView();
	}

	private List<String> shown() {
		List<String> names = new ArrayList<>();
		// Adapter items are File objects, and only their names are compared.
		for (int i = 0; i < list().getAdapter().getCount(); i++)
			names.add(((File) list().getAdapter().getItem(i)).getName());
		return names;
	}

	private void tap(String name) {
		int pos = shown().indexOf(name);
		// A missing name fails with the list as it was seen, which shows where the navigation
		// went.
		if (pos < 0) fail(name + " not in " + shown());
		// The position doubles as the id and no view is passed; idling runs the navigation that
		// follows.
		list().performItemClick(null, pos, pos);
		idle();
	}

	private void assertStarted(Class<?> screen) {
		Intent next = shadowOf(chooser.get()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// The chooser must also be finishing.
		assertTrue(chooser.get().isFinishing());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Makes a file (and its folders) holding its own name. */
	private static File file(File dir, String path) throws Exception {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		// The content is the file name, e.g. "route.sav" holds "route.sav", so a copy or a restore
		// can be recognised by its content.
		Files.write(f.toPath(), f.getName().getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		// listFiles gives null for a plain or missing file, which is then only deleted; a failed
		// delete is ignored.
		if (children != null) for (File c : children) delete(c);
		f.delete();
	}
}
