/*
 * Single query asking whether the implementer supports seeking, returned as a boolean.
 */
package com.seldarel.interfaces;

public interface QueryInterface {
	public boolean isSeekable();
}
