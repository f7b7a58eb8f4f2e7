/*
 * Checks the directory screens, RadioSportActivity and nthrRadioSportsActivity, which list
 * stations from the site page by page. A LastRadioListItems row at the end carries the next page's
 * link and loads that page once it is shown. The tests cover the first launch filling
 * LocalDbHandaler and later launches reading from it, the prompt for each network type, adding a
 * favourite once, and what a tap on a station starts. openDirectory and loaded keep the order the
 * screen needs: resume, wait for page one, show the list, then wait until no loading row is left.
 */
package lormefen.yemen.radio.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.seldarel.databaseManager.DataBaseHandeler;
import com.seldarel.databaseManager.LastRadioListItems;
import com.seldarel.databaseManager.LocalDbHandaler;
import com.seldarel.databaseManager.RadioListItems;
import com.seldarel.utility.ServiceDownActivity;
import com.seldarel.videoplayer.RadioPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StationDirectoryTest extends AppTestCase {

	/**
	 * "Value" is the page path on the site; "Local" is passed as given, "" in these tests and
	 * "Local" when MainActivity starts the screen.
	 */
	private static Intent directory(String url, String local) {
		return new Intent(RuntimeEnvironment.getApplication(), RadioSportActivity.class)
				.putExtra("Value", url).putExtra("Local", local);
	}

	private static ListAdapter stations(RadioSportActivity activity) {
		return ((ListView) activity.findViewById(R.id.channelListView)).getAdapter();
	}

	/**
	 * Every page is listed and no loading row is left: the loading row on screen loads the next
	 * page by itself, and a page parsed meanwhile would clear the tables that a tap reads.
	 */
	private static boolean loaded(RadioSportActivity activity) {
		ListAdapter stations = stations(activity);
		return stations.getCount() > 1 && !(stations.getItem(stations.getCount() - 1) instanceof LastRadioListItems);
	}

	/**
	 * Page one is in before the list shows, so its loading row asks for the next page only then:
	 * the directory parses a page off the main thread while the last one's rows go in.
	 */
	private static RadioSportActivity openDirectory(Intent intent) throws Exception {
		// The activity is resumed but not made visible, so the list lays out no rows and the
		// loading row cannot ask for page two yet.
		ActivityController<RadioSportActivity> controller = Robolectric.buildActivity(RadioSportActivity.class,
				intent).create().start().resume();
		waitFor(() -> stations(controller.get()).getCount() > 1);
		// visible() attaches the window, so the list lays out its rows and the loading row asks
		// for the next page.
		RadioSportActivity activity = controller.visible().get();
		waitFor(() -> loaded(activity));
		return activity;
	}

	@Test
	public void localStationsAreFetchedOnceThenListedFromTheDatabase() throws Exception {
		// With no network, launch shows the "No Internet " toast and starts nothing.
		setNetwork(-1);
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("No Internet ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(offline).getNextStartedActivity());

		setNetwork(ConnectivityManager.TYPE_WIFI);
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With Wi-Fi and an empty local table, launch starts the directory with "Local" set to
		// "Local"; loading every page writes five stations into LocalDbHandaler.
		Intent started = shadowOf(first).getNextStartedActivity();
		assertEquals(RadioSportActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Local", started.getStringExtra("Local"));
		openDirectory(started);
		assertEquals(5, new LocalDbHandaler(first).getAllfavourites().size());

		// The second launch finds the stored stations: it starts nothing and lists all five in
		// section 0.
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(second).getNextStartedActivity());
		ListView local = (ListView) second.findViewById(R.id.l_listV);
		assertEquals(5, local.getAdapter().getCount());

		// Row 1 resolves to an .aac stream; row 4 starts the player without a "key1" schedule.
		local.performItemClick(null, 1, 1);
		waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
		assertEquals("http://live.example.com/taiz.aac", shadowOf(second).getNextStartedActivity().getStringExtra("Video"));
		local.performItemClick(null, 4, 4);
		waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
		assertNull(shadowOf(second).getNextStartedActivity().getStringArrayExtra("key1"));
	}

	@Test
	public void directoryLoadsTheNextPageWhenTheLoadingRowShows() throws Exception {
		// Built without visible(), so only page one is in: three stations and the loading row, 4
		// rows.
		ActivityController<RadioSportActivity> controller = Robolectric.buildActivity(RadioSportActivity.class,
				directory("/radio/local/", "")).create().start().resume();
		ListAdapter adapter = stations(controller.get());
		waitFor(() -> adapter.getCount() > 1);
		assertEquals(4, adapter.getCount());
		assertEquals("Aden FM", ((RadioListItems) adapter.getItem(0)).getRadioStationTitle());
		RadioListItems loading = (RadioListItems) adapter.getItem(3);
		assertTrue(loading instanceof LastRadioListItems);
		// The loading row's link names the next page by its offset.
		assertEquals("/radio/local/?offset=20", loading.getRadioLink());

		ListView list = (ListView) controller.visible().get().findViewById(R.id.channelListView);
		// Once the list is visible, page two replaces the loading row: 3 stations plus 2 gives 5
		// rows, ending with "Hodeidah Waves" and no loading row.
		waitFor(() -> adapter.getCount() == 5 && list.getChildCount() == 5);
		assertEquals("Hodeidah Waves", ((RadioListItems) adapter.getItem(4)).getRadioStationTitle());
		assertFalse(adapter.getItem(4) instanceof LastRadioListItems);
	}

	@Test
	public void connectionPromptsAskBeforeLoading() throws Exception {
		// On mobile data the screen shows the "3G Internet Active" prompt and holds a single row
		// until the positive button is pressed.
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		RadioSportActivity mobile = Robolectric.buildActivity(RadioSportActivity.class,
				directory("/radio/local/", "")).setup().get();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("3G Internet Active", shadowOf(prompt).getTitle().toString());
		assertEquals(1, stations(mobile).getCount());
		// No press() here, since the waitFor inside loaded idles the main looper itself.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> loaded(mobile));

		setNetwork(ConnectivityManager.TYPE_ETHERNET);
		// The Ethernet prompt, "Internet is Unknown", is checked on nthrRadioSportsActivity.
		Robolectric.buildActivity(nthrRadioSportsActivity.class, directory("/radio/local/", "")).setup();
		assertEquals("Internet is Unknown", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		setNetwork(-1);
		// With no network the prompt is "Internet Required", and its neutral button reads "WiFi
		// Settings".
		Robolectric.buildActivity(RadioSportActivity.class, directory("/radio/local/", "")).setup();
		AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet Required", shadowOf(none).getTitle().toString());
		assertEquals("WiFi Settings", none.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
	}

	@Test
	public void starAddsAFavouriteOnce() throws Exception {
		RadioSportActivity activity = openDirectory(directory("/radio/local/", ""));
		ListView list = (ListView) activity.findViewById(R.id.channelListView);
		// The same star on row 0 is confirmed twice: the first time it adds Aden FM, the second
		// time it finds the station present, so one favourite remains, holding Aden FM's link.
		for (String toast : new String[] { "Added SuccessFully  :) ", "Already Added " }) {
			// getView builds row 0's view outside the list, and the star on that view opens the
			// prompt.
			stations(activity).getView(0, null, list).findViewById(R.id.imgStationFavToogle).performClick();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Add to Favorites?", shadowOf(ask).getMessage().toString());
			press(ask, DialogInterface.BUTTON_POSITIVE);
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
		assertEquals(1, new DataBaseHandeler(activity).getAllfavourites().size());
		assertEquals("/radio/aden-fm/", new DataBaseHandeler(activity).getAllfavourites().get(0).getUrlLink());
	}

	@Test
	public void tappingAStationPlaysItsFirstMp3Stream() throws Exception {
		RadioSportActivity activity = openDirectory(directory("/radio/local/", ""));
		ListView list = (ListView) activity.findViewById(R.id.channelListView);

		// Row 0, Aden FM, starts the player with the station's mp3 stream, its schedule in "key1"
		// and the station itself.
		list.performItemClick(null, 0, 0);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(RadioPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals("http://live.example.com/aden.mp3", play.getStringExtra("Video"));
		assertArrayEquals(new String[] { "   09:00      Music Hour", "   08:00      Morning News" },
				play.getStringArrayExtra("key1"));
		assertEquals("Aden FM", ((RadioListItems) play.getSerializableExtra(RadioPlayer.EXTRA_RADIO_STATION))
				.getRadioStationTitle());

		// Row 4 starts the player without a "key1" schedule.
		list.performItemClick(null, 4, 4);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertNull(shadowOf(activity).getNextStartedActivity().getStringArrayExtra("key1"));

		// Row 2 starts ServiceDownActivity instead of the player.
		list.performItemClick(null, 2, 2);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(ServiceDownActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Row 1 starts no activity; it shows a dialog fragment tagged "dialog" with "No Service
		// Provider", so the test waits for that fragment.
		list.performItemClick(null, 1, 1);
		waitFor(() -> activity.getFragmentManager().findFragmentByTag("dialog") != null);
		assertEquals("No Service Provider", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
