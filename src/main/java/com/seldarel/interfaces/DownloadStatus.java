/*
 * Four download states: undefined, in progress, finished, or canceled.
 */
package com.seldarel.interfaces;

public enum DownloadStatus {
	NOT_DEFINED,
	DOWNLOADING,
	DOWNLOADED,
	CANCELED
}
