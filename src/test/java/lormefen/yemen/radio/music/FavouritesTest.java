/*
 * Checks the two favourites lists against their database handlers. Favourites written into
 * DataBaseHandeler show in section 1's list. A tap there starts the player with the station's
 * stream, and a confirmed star removes the row from both the list and the table. Stations in
 * LocalDbHandaler show in section 0, and a confirmed star moves one into DataBaseHandeler. Each
 * test seeds its table before launch, so the lists read it when their sections open.
 */
package lormefen.yemen.radio.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.seldarel.databaseManager.DataBaseHandeler;
import com.seldarel.databaseManager.FavItem;
import com.seldarel.databaseManager.LocalDbHandaler;
import com.seldarel.databaseManager.RadioListItems;
import com.seldarel.videoplayer.RadioPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class FavouritesTest extends AppTestCase {

	@Test
	public void favouritesAreListedPlayedAndRemoved() throws Exception {
		// Rows are written from the test thread before launch, so the favourites list built when
		// the section opens holds both.
		DataBaseHandeler db = new DataBaseHandeler(RuntimeEnvironment.getApplication());
		db.addFavourites(new FavItem("Aden FM", "", "/radio/aden-fm/"));
		db.addFavourites(new FavItem("Marib Radio", "", "/radio/marib-radio/"));
		MainActivity activity = launch();
		// Menu entry 1 opens the favourites list; openSection returns only once its rows are laid
		// out.
		ListView favourites = openSection(activity, 1, R.id.f_listV);
		assertEquals(2, favourites.getAdapter().getCount());

		// Position 1 is the second row written, "Marib Radio"; the stream is found in a background
		// task, so the test waits for the started activity.
		favourites.performItemClick(null, 1, 1);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://live.example.com/marib.mp3", play.getStringExtra("Video"));
		assertEquals("Marib Radio", ((RadioListItems) play.getSerializableExtra(RadioPlayer.EXTRA_RADIO_STATION))
				.getRadioStationTitle());

		// getView builds a fresh view for position 0, "Aden FM", outside the list, and its star
		// acts on that row's item.
		favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.fav_imgStationFavToogle).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Vos volo ut aufero a Favourites ?", shadowOf(ask).getMessage().toString());
		// press idles the main looper so the dialog's listener runs before the counts are read;
		// only "Marib Radio" is left in the adapter and the table.
		press(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, favourites.getAdapter().getCount());
		assertEquals("Marib Radio", db.getAllfavourites().get(0).getName());
		assertEquals(1, db.getAllfavourites().size());
	}

	@Test
	public void starMovesALocalStationToTheFavourites() throws Exception {
		LocalDbHandaler local = new LocalDbHandaler(RuntimeEnvironment.getApplication());
		// With a non-empty local table, launch lists these stations in section 0 rather than
		// starting the directory.
		local.addFavourites(new FavItem("Aden FM", "", "/radio/aden-fm/"));
		local.addFavourites(new FavItem("Taiz Voice", "", "/radio/taiz-voice/"));
		ListView stations = openSection(launch(), 0, R.id.l_listV);
		assertEquals(2, stations.getAdapter().getCount());

		// Starring position 1, "Taiz Voice": once confirmed it leaves the local list, so "Aden FM"
		// moves to position 0, and it becomes the only favourite.
		stations.getAdapter().getView(1, null, stations).findViewById(R.id.l_imgStationFavToogle).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Add to Favourites ?", shadowOf(ask).getMessage().toString());
		press(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, stations.getAdapter().getCount());
		assertEquals("Aden FM", ((FavItem) stations.getAdapter().getItem(0)).getName());
		assertEquals("Taiz Voice", new DataBaseHandeler(stations.getContext()).getAllfavourites().get(0).getName());
	}
}
