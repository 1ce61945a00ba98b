/*
 * Holds key-value strings in a java.util.Properties map for subclasses, backed by a named file in
 * the app's private files directory. load reads the file into memory, and getProperty and
 * setProperty work only on memory. Changes are written back only when store is called, and store
 * replaces the file's whole contents.
 */
package com.pelsavio.optimizer.ui.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Property Access.
 */
public class PropertiesStore {
	private Properties properties;
	private Context context;

	protected PropertiesStore(final Context context) {
		this.context = context;
		properties = new Properties();
	}

	protected PropertiesStore(final PropertiesStore obj) {
		context = obj.context;
		properties = new Properties();
		// Copies the entries into a new map, so setProperty on either store does not change the
		// other.
		properties.putAll(obj.properties);
	}

	private File getFile(final String fileName) {
		return new File(context.getFilesDir(), fileName);
	}

	protected boolean load(final String fileName) {
		boolean result = true;
		FileInputStream fileInputStream = null;
		try {
			final File file = getFile(fileName);
			if (!file.exists()) {
				// A missing file is created empty, so a first load succeeds with no entries
				// instead of failing.
				file.createNewFile();
			}
			fileInputStream = new FileInputStream(file);
			// Loading adds entries to the ones already in memory and replaces those with the same
			// key. It does not clear the map first.
			properties.load(fileInputStream);
		} catch (final IOException ioe) {
			ioe.printStackTrace();
			result = false;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns false only on an IOException, which covers a failure to create or read the file.
		return result;
	}

	protected void store(final String fileName) {
		FileOutputStream fileOutputStream = null;
		try {
			final File file = getFile(fileName);
			// Opens without append, so each store rewrites the file from the in-memory entries.
			// Any failure is only logged.
			fileOutputStream = new FileOutputStream(file, false);
			properties.store(fileOutputStream, "");
		} catch (final Exception foe) {
			foe.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected String getProperty(final String key) {
		return properties == null ? null : properties.getProperty(key);
	}

	protected boolean setProperty(final String key, final String value) {
		boolean result = false;

		if (properties != null) {
			properties.setProperty(key, value);
			result = true;
		}

		return result;
	}
}
