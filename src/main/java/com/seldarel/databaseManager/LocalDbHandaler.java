package com.seldarel.databaseManager;

import android.content.Context;

/**
 * The local stations, stored like the favourites in a database of their own.
 */
public class LocalDbHandaler extends DataBaseHandeler {

	public LocalDbHandaler(Context context) {
		super(context, "localStationsManager");
	}
}
