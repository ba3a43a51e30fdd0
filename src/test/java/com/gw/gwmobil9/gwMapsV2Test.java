/*
 * Exercises the map screen under Robolectric and checks its markers, snippets, camera, info
 * window, map-type buttons and exits. Each test writes the well ID, well number and person into
 * the "UserData" preferences through startMap before building the activity, because the screen
 * reads them while it is being set up. mapOf then reaches the GoogleMap through the fragment with
 * ID map. The @Before method opens the demo route database and the @After method destroys the
 * helper instance, so each test opens its own.
 */
package com.gw.gwmobil9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class gwMapsV2Test {

    private static final String ANNA = "Anna Berger";   // AllowSeeLastValue 'Y'
    private static final String MAX = "Max Keller";     // AllowSeeLastValue 'N'

    private Context ctx;

    @Before
    public void openDemoDatabase() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // The expected values in the tests come from this demo route: well 1 at 3.47, wells 4 and
        // 7 without coordinates, and a second route that is not drawn.
        DemoDatabase.openRoute(ctx);
    }

    @After
    public void closeDatabase() {
        DataBaseHelper.destroyInstance();
    }

    private gwMapsV2 startMap(String wellId, String wellNo, String person) {
        // commit() writes synchronously, so the keys are stored before the activity built on the
        // next line reads them.
        ctx.getSharedPreferences("UserData", 0).edit().putString("Well_ID", wellId)
                .putString("Well_No", wellNo).putString("Person", person).commit();
        // setup() drives the activity through create, start and resume, so the map and its markers
        // exist when this returns.
        return Robolectric.buildActivity(gwMapsV2.class).setup().get();
    }

    private static GoogleMap mapOf(gwMapsV2 activity) {
        SupportMapFragment f = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        // A null view would mean the map fragment was never inflated, and every marker check after
        // it would be meaningless.
        assertNotNull(f.getView());
        return f.getMap();
    }

    /** The demo's last date of well 1, '2026-11-20 09:15:00', as the map shows it (locale date + " HH:mm"). */
    private String well1Date() {
        // GregorianCalendar months start at 0, so 10 is November; the locale's date format plus
        // the fixed " 09:15" reproduces how the map prints the stored timestamp.
        return android.text.format.DateFormat.getDateFormat(ctx)
                .format(new GregorianCalendar(2026, 10, 20).getTime()) + " 09:15";
    }

    @Test
    public void activeWellMarkerWithValueAndCameraAtZoom12() {
        GoogleMap map = mapOf(startMap("1", "GWM 101", ANNA));
        // Index 0 is the active well's marker, and the grey markers for the other wells follow it.
        Marker active = map.getMarkers().get(0);
        assertEquals("Messstelle: GWM 101", active.getTitle());
        assertEquals("Route Route Nord\nLetzter Wert: 3.47 (" + well1Date() + ")"
                + "\nBreite (Y): 50.110924\nLänge (X): 8.682127", active.getSnippet());
        assertEquals(R.drawable.bubble, active.getIcon().getResourceId());
        assertEquals(50.110924, active.getPosition().latitude, 1e-5);
        assertEquals(8.682127, active.getPosition().longitude, 1e-5);
        // The camera is centred exactly on the active marker, and the next line checks the fixed
        // zoom of 12.
        assertEquals(active.getPosition(), map.getCameraPosition().target);
        assertEquals(12f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void greyMarkerForEachOtherWellWithCoordinates() {
        // an afternoon reading shows its 24-hour time
        DataBaseHelper.updateSQLQuery("UPDATE Wells SET LastValue = 2.5, LastDate = '2026-11-20 15:50:00' WHERE ID = 2");
        // The UPDATE runs before the activity is built, so the map reads the changed row for well
        // 2.
        List<Marker> markers = mapOf(startMap("1", "GWM 101", ANNA)).getMarkers();
        // wells 2, 3, 5, 6 of Route Nord; 4 and 7 have no coordinates, route Süd is not shown
        assertEquals(5, markers.size());
        String[] titles = {"GWM 102", "GWM 103", "GWM 105", "GWM 106"};
        // The loop starts at 1 to skip the active marker; titles[i - 1] pairs marker 1 with "GWM
        // 102", marker 2 with "GWM 103", and so on.
        for (int i = 1; i < markers.size(); i++) {
            assertEquals("Messstelle: " + titles[i - 1], markers.get(i).getTitle());
            assertEquals(R.drawable.bubble_gray, markers.get(i).getIcon().getResourceId());
        }
        Marker well2 = markers.get(1);
        assertEquals(50.1143, well2.getPosition().latitude, 1e-9);
        assertEquals(8.69041, well2.getPosition().longitude, 1e-9);
        // Coordinates are printed with six decimals, so 50.1143 becomes 50.114300 and 8.69041
        // becomes 8.690410, while the value 2.5 keeps its short form.
        assertEquals("Route Route Nord\nLetzter Wert: 2.5 (" + well1Date().replace("09:15", "15:50") + ")"
                + "\nBreite (Y): 50.114300\nLänge (X): 8.690410", well2.getSnippet());
        // a well without a last value or date still gets its marker
        assertTrue(markers.get(2).getSnippet().startsWith("Route Route Nord\nLetzter Wert:  ()"));
    }

    @Test
    public void allowedPersonRule() {
        // Max Keller is not allowed to see values: "N/A" on the active and on every grey marker
        List<Marker> markers = mapOf(startMap("1", "GWM 101", MAX)).getMarkers();
        // The person rule changes only the value text, not which markers appear, so the count
        // stays at 5.
        assertEquals(5, markers.size());
        // Only the value is hidden; the date and the coordinates are still shown for Max Keller.
        assertEquals("Route Route Nord\nLetzter Wert: N/A (" + well1Date() + ")"
                + "\nBreite (Y): 50.110924\nLänge (X): 8.682127", markers.get(0).getSnippet());
        for (int i = 1; i < markers.size(); i++) {
            assertTrue(markers.get(i).getSnippet().contains("Letzter Wert: N/A ("));
        }
        // only an exact name of a person with AllowSeeLastValue 'Y' counts; a quote in the name is no SQL
        for (String person : new String[] {"anna berger", "Anna Berger' OR '1'='1", "Niemand"}) {
            // Each name builds a fresh activity; "anna berger" differs from the stored name only
            // in case and still gets "N/A", so the match is exact.
            String snippet = mapOf(startMap("1", "GWM 101", person)).getMarkers().get(0).getSnippet();
            // The person is passed as the assertion message, so a failure names the input that
            // broke the rule.
            assertTrue(person, snippet.contains("Letzter Wert: N/A ("));
        }
        // the person is read from the key "Person" that the other screens write
        String snippet = mapOf(startMap("1", "GWM 101", ANNA)).getMarkers().get(0).getSnippet();
        assertTrue(snippet.contains("Letzter Wert: 3.47 ("));
        // the rule's query, run for every marker, leaves no cursor open
        for (Throwable open : ShadowCloseGuard.getErrors())
            for (StackTraceElement e : open.getStackTrace())
                assertFalse(e.toString(), e.getClassName().equals(gwMapsV2.class.getName()) && e.getMethodName().equals("isVIP"));
    }

    @Test
    public void infoWindowShowsTitleAndSnippetFromMarkerLayout() {
        GoogleMap map = mapOf(startMap("1", "GWM 101", ANNA));
        Marker active = map.getMarkers().get(0);
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        // A null from getInfoWindow makes the map keep its default frame and ask getInfoContents
        // for the inner view, which is checked next.
        assertNull(adapter.getInfoWindow(active));
        View v = adapter.getInfoContents(active);
        assertEquals(active.getTitle(), ((TextView) v.findViewById(R.id.title)).getText().toString());
        assertEquals(active.getSnippet(), ((TextView) v.findViewById(R.id.snippet)).getText().toString());
    }

    @Test
    public void buttonsSwitchMapType() {
        gwMapsV2 activity = startMap("1", "GWM 101", ANNA);
        GoogleMap map = mapOf(activity);
        // Each click is followed at once by a check of the map type, so the order satellite,
        // terrain, normal also shows that each button overrides the previous one.
        activity.findViewById(R.id.btnSatellite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        activity.findViewById(R.id.btnTerrain).performClick();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
        activity.findViewById(R.id.btnNormal).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void exitAndBackReturnToWells() {
        gwMapsV2 activity = startMap("1", "GWM 101", ANNA);
        activity.findViewById(R.id.btnExit).performClick();
        // Exit starts the wells screen and also finishes this activity, which the next assertion
        // confirms.
        assertEquals(gwWells.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A new activity is built because the first one is already finishing.
        activity = startMap("1", "GWM 101", ANNA);
        activity.onBackPressed();
        assertEquals(gwWells.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
