/*
 * Checks the states section, menu entry 2. The first load reads three states from the site and
 * stores them in CityDatabaseHandeler. A second launch, with the site setting pointing at a port
 * where no site runs, still lists them from that table. A tap on a state starts
 * nthrRadioSportsActivity with the state's link, and its stations start the player with or without
 * a schedule.
 */
package lormefen.yemen.radio.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.seldarel.databaseManager.CityDatabaseHandeler;
import com.seldarel.databaseManager.LastRadioListItems;
import com.seldarel.databaseManager.RadioListItems;
import com.seldarel.network.ExtraPostRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StatesTest extends AppTestCase {

	@Test
	public void statesAreStoredThenListedFromTheDatabaseAndOpenTheirStations() throws Exception {
		MainActivity first = launch();
		// Section 5 is opened first, so the states list below replaces a fragment that is already
		// shown.
		openSection(first, 5, R.id.fixtblListView);
		ListView states = openSection(first, 2, R.id.myListView);
		assertEquals(3, states.getAdapter().getCount());
		// After this first load the three states are also in the city table.
		assertEquals(3, new CityDatabaseHandeler(states.getContext()).getAllfavourites().size());

		String site = System.getProperty(ExtraPostRequest.SITE_SETTING);
		// Points the app at a port where this test starts no site, so the second launch can list
		// states only from the table.
		System.setProperty(ExtraPostRequest.SITE_SETTING, "127.0.0.1:1");
		MainActivity activity = launch();
		states = openSection(activity, 2, R.id.myListView);
		assertEquals(3, states.getAdapter().getCount());
		assertEquals("Aden", ((ItemDetails) states.getAdapter().getItem(0)).getName());

		// The setting is restored before the tap, because the state's screen fetches its stations
		// from the site.
		System.setProperty(ExtraPostRequest.SITE_SETTING, site);
		states.performItemClick(null, 0, 0);
		// No wait is needed: the tap starts the activity at once, with "Value" set to the stored
		// state's link and "Local" set to "GRV".
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(nthrRadioSportsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("/radio/state-aden/", opened.getStringExtra("Value"));
		assertEquals("GRV", opened.getStringExtra("Local"));

		nthrRadioSportsActivity state = Robolectric.buildActivity(nthrRadioSportsActivity.class, opened).setup().get();
		ListAdapter stations = ((ListView) state.findViewById(R.id.channelListView)).getAdapter();
		// The list is ready once it holds two stations and its first item is no longer a
		// LastRadioListItems loading row.
		waitFor(() -> stations.getCount() == 2 && !(stations.getItem(0) instanceof LastRadioListItems));
		assertEquals("Aden FM", ((RadioListItems) stations.getItem(0)).getRadioStationTitle());
		assertEquals("Marib Radio", ((RadioListItems) stations.getItem(1)).getRadioStationTitle());
		assertFalse(stations.getItem(1) instanceof LastRadioListItems);

		ListView list = (ListView) state.findViewById(R.id.channelListView);
		// waitFor lets each tap's task end before the next tap; the first station starts the
		// player with two schedule lines, the second with none.
		list.performItemClick(null, 0, 0);
		waitFor(() -> shadowOf(state).peekNextStartedActivity() != null);
		assertEquals(2, shadowOf(state).getNextStartedActivity().getStringArrayExtra("key1").length);
		list.performItemClick(null, 1, 1);
		waitFor(() -> shadowOf(state).peekNextStartedActivity() != null);
		assertNull(shadowOf(state).getNextStartedActivity().getStringArrayExtra("key1"));
	}
}
