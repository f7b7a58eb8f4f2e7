/*
 * Single callback receiving the resulting Bitmap once an image download completes.
 */
package com.seldarel.interfaces;

import android.graphics.Bitmap;

public interface ImageDownloaderCallback {
	public void onDownloadComplete(Bitmap imgBitmap);
}
