package com.seldarel.utility;

import java.io.File;
import java.io.IOException;

/**
 * Creates the app's folders and files on disk when they are missing.
 */
public class FileManager {

	public static boolean createFolder(String path) {
		return new File(path).mkdirs();
	}

	public static boolean createFile(String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			return file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
