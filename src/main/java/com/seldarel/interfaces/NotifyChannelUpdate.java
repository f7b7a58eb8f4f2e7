/*
 * Single no-argument callback signaling that a view should be updated.
 */
package com.seldarel.interfaces;

public interface NotifyChannelUpdate {
	public void onViewUpdate();
}
