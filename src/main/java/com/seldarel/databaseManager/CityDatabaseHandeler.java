package com.seldarel.databaseManager;

import android.content.Context;

/**
 * The states list, stored like the favourites in a database of its own.
 */
public class CityDatabaseHandeler extends DataBaseHandeler {

	public CityDatabaseHandeler(Context context) {
		super(context, "statesManager");
	}
}
