/*
 * A SQLite helper that keeps one favourites table of name, image and url rows, keyed by an
 * autoincrement id. The public constructor uses the favourites database, and subclasses pass
 * another file name through the protected constructor, so each subclass gets the same table in a
 * separate file. Each method opens the database itself through getWritableDatabase or
 * getReadableDatabase, so no open call is needed first.
 */
package com.seldarel.databaseManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The favourite stations, in a database of their own. LocalDbHandaler and CityDatabaseHandeler
 * keep the same table in their own databases.
 */
public class DataBaseHandeler extends SQLiteOpenHelper {

	/**
	 * Raising this number makes onUpgrade drop the table and create it again, which loses every
	 * stored row.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_FAVOURITES = "favourites";
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_IMAGE = "image";
	private static final String KEY_URL = "url";

	public DataBaseHandeler(Context context) {
		this(context, "favouritesManager");
	}

	/**
	 * The name is the database file, so two helpers with the same name share one table.
	 */
	protected DataBaseHandeler(Context context, String databaseName) {
		super(context, databaseName, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_FAVOURITES + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_NAME + " TEXT," + KEY_IMAGE + " TEXT," + KEY_URL + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);
		onCreate(db);
	}

	/**
	 * Nothing checks for an existing row of the same name, so adding an item twice stores two
	 * rows; getContact can be called first to avoid that.
	 */
	public void addFavourites(FavItem item) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, item.getName());
		values.put(KEY_IMAGE, item.getimageLink());
		values.put(KEY_URL, item.getUrlLink());
		getWritableDatabase().insert(TABLE_FAVOURITES, null, values);
	}

	public void deleteFavourites(FavItem item) {
		// Only the name is matched, so the links of the item may be null, and every row with that
		// name is deleted.
		getWritableDatabase().delete(TABLE_FAVOURITES, KEY_NAME + " = ?", new String[] { item.getName() });
	}

	/**
	 * True when a favourite of that name is stored.
	 */
	public boolean getContact(String name) {
		Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITES, new String[] { KEY_ID },
				KEY_NAME + " = ?", new String[] { name }, null, null, null);
		// moveToFirst is true exactly when the query returned at least one row.
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	/**
	 * Every stored favourite, in the order stored.
	 */
	public ArrayList<FavItem> getAllfavourites() {
		ArrayList<FavItem> favourites = new ArrayList<FavItem>();
		Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITES,
				new String[] { KEY_NAME, KEY_IMAGE, KEY_URL }, null, null, null, null, KEY_ID);
		while (cursor.moveToNext()) {
			// Indices 0, 1 and 2 follow the projection order name, image, url, so changing the
			// projection means changing these indices.
			favourites.add(new FavItem(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		return favourites;
	}
}
