/*
 * Reads a zip archive supplied by a ZipStreamLoader and writes its entries to disk. readEntries
 * scans the archive once and stores every entry in _items, which itemAt, itemForName and size read
 * from. The folder-wide extract looks up each file there and throws when one is missing, so
 * readEntries must run first. Every read or extract call gets a stream from the loader, reads it
 * from the start and closes it. Path-based extraction checks each destination with ensureInside
 * before writing.
 */
package com.pelsavio.tmmssuite.cobranding;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipPackage {
	private final static String TAG = "zipPack";

	/**
	 * Entries in archive order, as appended by readEntries; calling readEntries twice appends
	 * duplicates.
	 */
	Vector _items = new Vector();
	ZipStreamLoader _zipLoader;

	public ZipPackage(ZipStreamLoader loader) {
		_zipLoader = loader;
	}

	private void add(ZipEntry entry) {
		_items.add(entry);
	}

	/**
	 * Finds the first archive entry whose name matches entry's name ignoring case, copies it into
	 * target and returns target; with no match it creates no file and returns null.
	 */
	public File extract(ZipEntry entry, File target) throws IOException {
		Log.i(TAG, "Extracting " + target.getAbsolutePath());

		InputStream is = null;
		FileOutputStream os = null;
		// stays null when the entry is not found in the package
		File extracted = null;

		try {
			is = this._zipLoader.getInputStream();
			ZipEntry zipEntry;

			Log.i(TAG, "Search " + entry.getName() + " " + entry.getCrc());

			ZipInputStream zipInputStream = new ZipInputStream(is);
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				if (entry.getName().equalsIgnoreCase(zipEntry.getName())) {
					os = new FileOutputStream(target);

					long bytesCopied = 0;
					byte[] buf = new byte[8192];

					// The length comes from the passed entry, not the streamed one; each read asks
					// for at most 8192 bytes, so 20000 bytes are read as 8192, 8192 and 3616.
					long bytesLeft = entry.getSize();
					int bytesToCopy;

					while (((bytesCopied < bytesLeft) & ((bytesToCopy = zipInputStream
							.read(buf, 0,
									bytesLeft > buf.length ? buf.length
											: (int) bytesLeft)) > -1))) {
						os.write(buf, 0, bytesToCopy);
						bytesCopied += bytesToCopy;
					}

					extracted = target;
					break;
				}
			}
		} finally {
			// Close errors are swallowed so they cannot replace an exception thrown by the copy.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}

			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
				}
			}
		}

		return extracted;
	}

	/**
	 * An index outside 0..size()-1, such as -1 or size(), yields null rather than an exception.
	 */
	public ZipEntry itemAt(int index) {
		ZipEntry ret = null;
		if ((index >=0) && (index < _items.size())) {
			ret = (ZipEntry)_items.elementAt(index);
		}
		
		return ret;
	}
	
	/**
	 * Exact, case-sensitive linear search; a null name or no match gives null.
	 */
	public ZipEntry itemForName(String name) {
		ZipEntry ret = null;
		if (name != null) {
			for (Iterator i = _items.iterator(); i.hasNext();) {
				final ZipEntry e = (ZipEntry)i.next();
				if (name.equals(e.getName())) {
					ret = e;
					break;
				}
			}
		}
		
		return ret;
	}
		
	public void readEntries() throws IOException {
		InputStream is = null;
		try {
			ZipEntry zipEntry;

			is = this._zipLoader.getInputStream();
			ZipInputStream zipInputStream = new ZipInputStream(is);

			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				add(zipEntry);
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}

			}
		}
	}

	public int size() {
		return _items.size();
	}

	/**
	 * An entry named ../x under folder /a resolves to /x, so ensureInside throws before any file
	 * is opened.
	 */
	public File extract(ZipEntry entry, String path) throws IOException {
		File target = new File(path, entry.getName());
		ensureInside(new File(path, "."), target);
		return extract(entry, target);
	}

	/**
	 * Canonical paths resolve .. segments and symlinks; the target must equal the folder or lie
	 * under it. A separator is added unless base already ends with one, as the root / does, so
	 * /data/ab does not count as inside /data/a.
	 */
	private static void ensureInside(File folder, File target) throws IOException {
		String base = folder.getCanonicalPath();
		String resolved = target.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!resolved.equals(base) && !resolved.startsWith(prefix)) {
			throw new IOException("Entry outside target folder: " + target.getPath());
		}
	}

	/**
	 * Extracts only entries starting with pathPrefix and strips it, so with prefix res/ the entry
	 * res/img/a.png becomes targetFolder/img/a.png.
	 */
	public void extract(File targetFolder, String pathPrefix)
			throws IOException {
		InputStream is = null;

		targetFolder.mkdirs();

		try {
			ZipEntry zipEntry;

			is = this._zipLoader.getInputStream();
			ZipInputStream zipInputStream = new ZipInputStream(is);

			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				String entryName = zipEntry.getName();

				if ((entryName != null) && entryName.startsWith(pathPrefix)) {
					entryName = entryName.substring(pathPrefix.length());

					File target = new File(targetFolder, entryName);
					ensureInside(targetFolder, target);

					if (zipEntry.isDirectory()) {
						target.mkdirs();
					} else {
						// A file entry missing from the readEntries list stops the whole
						// extraction, leaving files already written in place.
						ZipEntry ent = itemForName(zipEntry.getName());
						
						if (ent != null) {
							FileOutputStream os = null;
	
							try {
								os = new FileOutputStream(target);
	
								long bytesCopied = 0;
								byte[] buf = new byte[8192];
	
								long bytesLeft = ent.getSize();
								// With -1 the loop condition fails at once and an empty file would
								// result, so an unknown size is an error.
								if (bytesLeft == -1) {
									throw new IOException(
											"Invalid length for zip entry "
													+ ent.getName());
								}
								int bytesToCopy;
	
								while (((bytesCopied < bytesLeft) && ((bytesToCopy = zipInputStream
										.read(buf, 0,
												bytesLeft > buf.length ? buf.length
														: (int) bytesLeft)) > -1))) {
									os.write(buf, 0, bytesToCopy);
									bytesCopied += bytesToCopy;
								}
	
							} finally {
								if (os != null) {
									try {
										os.close();
									} catch (Exception e) {
									}
								}
	
							}
						}
						else {
							throw new IOException("Missing entry " + zipEntry.getName());
						}
					}
				}
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}

			}
		}
	}

	/**
	 * Supplies the input stream of the zip package read by ZipPackage.
	 * 
	 */
	public interface ZipStreamLoader {
		InputStream getInputStream() throws FileNotFoundException;
	}
}
