/*
 * Reads a zip in two passes through a StreamSource. readEntries records every entry, and extractTo
 * reopens the stream and writes the entries under a device prefix into a folder. extractTo takes
 * each file's length from the entry recorded in the first pass, so readEntries must be called
 * first.
 */
package com.pelsavio.tmmssuite.theme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
	
	StreamSource source; 
	Vector<ZipEntry> entries = new Vector<ZipEntry>();
	
	public ZipExtractor(StreamSource _src){
		this.source = _src;
	}
	
	private void addEntry(ZipEntry ze) {
		entries.add(ze);
	}
	
	/**
	 * Compares canonical paths, so a name such as "../x" that resolves outside dir is rejected.
	 * The folder itself also counts as within.
	 */
	private static boolean isWithin(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}
	
	/**
	 * A linear search by exact name that returns the first match. A null name gives null.
	 */
	public ZipEntry findEntry(String entryName){
		if(null!=entryName){
			for(ZipEntry entry : entries){	
				if(entryName.equals(entry.getName())){
					return entry;
				}
			}
		}
		return null;
	}
	
	public void readEntries() throws IOException {
		InputStream is = null;
		try{
			is = source.open();
			ZipInputStream zis = new ZipInputStream(is);

			ZipEntry ze;

			while ((ze = zis.getNextEntry()) != null) {
				addEntry(ze);
			}
		} finally{
			try { if(is!=null){
					is.close(); 
					is = null;
				} 
			} catch (Exception e){ };
		}

	}

	public void extractTo(File outputDir, String devType) throws IOException {
		outputDir.mkdirs();
		InputStream zis = null;
		try {
			zis = source.open();
			ZipInputStream zip = new ZipInputStream(zis);
			byte[] buffer = new byte[8192];

			for (ZipEntry ze; (ze = zip.getNextEntry()) != null;) {

				String entName = ze.getName();
				
				// The prefix is stripped from the name. With devType "phone/", the entry
				// "phone/img/a.png" is written to outputDir/img/a.png, while "tablet/..." entries
				// are skipped. The entry "phone/" itself becomes outputDir.
				if((entName!=null)&&entName.startsWith(devType)){
					
					entName = entName.substring(devType.length());
					
					File out = new File(outputDir, entName);
					if (!isWithin(outputDir, out)) {
						continue;
					}
					// create folders 
					if (ze.isDirectory()) {
						out.mkdirs();
						continue;
					}
				
					// Throws if readEntries was never called, or if this name did not appear in
					// the first pass.
					ZipEntry found = findEntry(ze.getName());
				
					if (found == null) {
						throw new IOException("Missing entry " + ze.getName());
					}

					FileOutputStream fos = null;
					try {
						// Parent folders are created here, because the zip may hold no directory
						// entries for them.
						out.getParentFile().mkdirs();
						fos = new FileOutputStream(out);
						long remaining = found.getSize();
						if (remaining == -1L) {
							throw new IOException("Invalid length for zip entry " + found.getName());
						}
					
						int read = 0;
						int bufLen = buffer.length;
						long total = 0;
					
						// Copies exactly the recorded size, at most one buffer per read, and stops
						// early if the stream ends first.
						while (total < remaining) {
							int newRemaining = (remaining > bufLen) ? bufLen
								: (int) remaining;
							read = zip.read(buffer, 0, newRemaining);
							if (read <= -1) {
								break;
							}
							fos.write(buffer, 0, read);
							total += read;
						}
					} finally {
						try {
							if(null!=fos){
								fos.close();
								fos = null;
							}
						} catch (Exception e) {}
					}
				}
			}
		} finally {
			try {
				if (zis != null) {
					zis.close();
					zis = null;
				}
			} catch (Exception e) {}
		}
	}
}
