/*
 * Builds file-system paths for app data under one base directory kept in static state.
 * initEnvironmentVariables should run first: it replaces the default relative base with the
 * context's external files directory and then asks FileManager to create the temporary video path.
 * Every getter concatenates from APP_DIR at call time, so paths read before initialization use the
 * default base.
 */
package com.seldarel.environment;

import android.content.Context;

import com.seldarel.utility.FileManager;

import java.io.File;

public class FunEnvironment {
	private static final String APP_DATA_FOLDER = "datas2";
	private static final String TEMP_DATA_FOLDER = "temp2";
	public static final String IMG_CACHE_PATH = "imgCache2";
	public static final String TEMP_VIDEO_CACHE = "video2.dat";

	// ********************* Data Folder structure ************************
	// / App_path
	// / datas2/
	// / temp2/ video2.dat
	// / imgCache2/
	private static String APP_DIR = "com.seldarel.funtv/";
	private static String FIRST_RUN_FILE = "fdf";
	private static String WHATS_NEW_FILE = "dfdf";

	// ********************* Data Folder structure ************************

	public static void initEnvironmentVariables(Context context) {
		File privateFileContext = context.getExternalFilesDir(null);
		// getExternalFilesDir can return null when shared storage is unavailable; the default base
		// is then kept.
		if (privateFileContext != null) {
			// The trailing slash lets every getter append names directly.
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
		// Each call asks FileManager to create this file before returning the path, for example
		// base + "datas2/temp2/video2.dat".
		String tempVedioPath = getTemporaryFilePath(TEMP_VIDEO_CACHE);
		FileManager.createFile(tempVedioPath);
		return tempVedioPath;
	}
}
