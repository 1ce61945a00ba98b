/*
 * Opens an archive file by path and scans its entries to tell whether one named fileName sits
 * under the assets/ prefix.
 */
package com.pelsavio.tmmssuite.core.util;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CheckAssertsFileExist {

	/**
	 * The apk file assets prefix
	 */
	private static final String APK_FILE_PREFIX = "assets/";
	
	/**
	 * Check the zip file be backup whether is exist
	 * @param apkFilePath
	 * @param fileName
	 * @return true if exist
	 */
	public boolean checkExist(String apkFilePath, String fileName){
		// A null path gives false without opening anything.
		if(apkFilePath == null){
			return false;
		}
		boolean checkResult = false;
		ZipFile apkFileZip = null;
		try {

			apkFileZip = new ZipFile(apkFilePath);
			Enumeration<? extends ZipEntry> en = apkFileZip.entries();
			String entryName = null;

			while (en.hasMoreElements()) {
				ZipEntry zipEntry = en.nextElement();
				entryName = zipEntry.getName();

				// The prefix is stripped before comparing, so fileName is relative to it: entry
				// assets/a/b.txt matches fileName a/b.txt.
				if (entryName.startsWith(APK_FILE_PREFIX)) {
					String fileRoot = entryName
							.substring(APK_FILE_PREFIX.length());

					if (fileRoot.equals(fileName)) {
						checkResult = true;
						break;
					}
				}
			}

		} catch (Exception exception) {
			// Any failure, such as a missing or unreadable archive, is logged and the result stays
			// false.
			exception.printStackTrace();
		}finally{
			// Once opened, the archive is closed on every path.
			if(apkFileZip!=null)
				try {
					apkFileZip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return checkResult;
	}
}
