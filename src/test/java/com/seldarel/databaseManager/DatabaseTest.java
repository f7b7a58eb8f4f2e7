/*
 * Runs the database helpers under Robolectric against the application context. The first test
 * checks insertion order, exact-name lookup and delete by name. The second writes through two
 * subclasses and checks that each of the three databases sees only its own rows.
 */
package com.seldarel.databaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void favouritesAreListedInOrderFoundByNameAndDeleted() {
		DataBaseHandeler db = new DataBaseHandeler(context);
		db.addFavourites(new FavItem("Aden FM", "http://images.example.com/aden.png", "/radio/aden-fm/"));
		db.addFavourites(new FavItem("Taiz Voice", "", "/radio/taiz-voice/"));
		db.addFavourites(new FavItem("Marib Radio", "", "/radio/marib-radio/"));

		assertEquals("Aden FM", db.getAllfavourites().get(0).getName());
		assertEquals("/radio/taiz-voice/", db.getAllfavourites().get(1).getUrlLink());
		assertEquals("Marib Radio", db.getAllfavourites().get(2).getName());
		assertTrue(db.getContact("Taiz Voice"));
		// Lookup is by exact name, so the prefix "Taiz" finds nothing.
		assertFalse(db.getContact("Taiz"));

		// The links are null because delete matches on the name alone.
		db.deleteFavourites(new FavItem("Taiz Voice", null, null));
		assertFalse(db.getContact("Taiz Voice"));
		assertEquals(2, db.getAllfavourites().size());
		// After the deletion the remaining rows keep their id order, so "Marib Radio" moves from
		// index 2 to index 1.
		assertEquals("Marib Radio", db.getAllfavourites().get(1).getName());
		db.close();
	}

	@Test
	public void theThreeDatabasesAreKeptApart() {
		new LocalDbHandaler(context).addFavourites(new FavItem("Aden FM", "", "/radio/aden-fm/"));
		new CityDatabaseHandeler(context).addFavourites(new FavItem("Aden", null, "/radio/state-aden/"));

		// The favourites database stays empty although both other helpers wrote a row, because
		// each one uses its own file.
		assertEquals(0, new DataBaseHandeler(context).getAllfavourites().size());
		assertEquals("/radio/aden-fm/", new LocalDbHandaler(context).getAllfavourites().get(0).getUrlLink());
		assertEquals(1, new CityDatabaseHandeler(context).getAllfavourites().size());
		assertEquals("Aden", new CityDatabaseHandeler(context).getAllfavourites().get(0).getName());
	}
}
