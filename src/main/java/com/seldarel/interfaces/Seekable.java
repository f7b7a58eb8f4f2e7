/*
 * Exposes a total file length and the length downloaded so far.
 */
package com.seldarel.interfaces;

public interface Seekable {
	public long getFileLength();

	public long getCurrentDownloadLength();
}
