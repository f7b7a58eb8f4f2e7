/*
 * Computes paths for app data under a base directory stored statically and shared by all getters.
 * Call initEnvironmentVariables before the getters: it swaps the default relative base for the
 * context's external files directory when one exists, then asks FileManager to create the
 * temporary video path. Image cache and temporary folders both sit inside the data folder.
 */
package com.seldarel.environment;

import android.content.Context;

import com.seldarel.utility.FileManager;

import java.io.File;

public class RadioSportzEnvironment {
	private static final String APP_DATA_FOLDER = "datas2";
	private static final String TEMP_DATA_FOLDER = "temp2";
	public static final String IMG_CACHE_PATH = "imgCache2";
	public static final String TEMP_VIDEO_CACHE = "video2.dat";

	// ********************* Data Folder structure ************************
	// / App_path
	// / datas2/
	// / temp2/ video2.dat
	// / imgCache2/
	private static String APP_DIR = "lormefen.yemen.radio.music/";
	private static String FIRST_RUN_FILE = "";
	private static String WHATS_NEW_FILE = "";

	// ********************* Data Folder structure ************************

	public static void initEnvironmentVariables(Context context) {
		File privateFileContext = context.getExternalFilesDir(null);
		// When external storage is not available, getExternalFilesDir can return null, and the
		// default base stays in use.
		if (privateFileContext != null) {
			// Ending with a slash lets the getters append folder and file names without a
			// separator.
			APP_DIR = privateFileContext.getPath().concat("/");
		}

		// Also create Temporary media file
		FileManager.createFolder(getTemporaryVideoPath());
	}

	public static String getFirstRunFile() {
		return APP_DIR + FIRST_RUN_FILE;
	}

	public static String getWhatsNewFile() {

		return APP_DIR + WHATS_NEW_FILE;
	}

	public static String getDataFolderPath() {
		return APP_DIR + APP_DATA_FOLDER + "/";
	}

	public static String getImageCacheFolderPath() {
		return getDataFolderPath() + IMG_CACHE_PATH + "/";
	}

	public static String getTemporaryFolderPath() {
		return getDataFolderPath() + TEMP_DATA_FOLDER + "/";
	}

	public static String getTemporaryFilePath(String file) {
		return getTemporaryFolderPath() + file;
	}

	public static String getTemporaryVideoPath() {
		// Getting this path also asks FileManager to create the file, giving base +
		// "datas2/temp2/video2.dat".
		String tempVedioPath = getTemporaryFilePath(TEMP_VIDEO_CACHE);
		FileManager.createFile(tempVedioPath);
		return tempVedioPath;
	}
}
