/*
 * Gives ZipExtractor a new FileInputStream on a local path each time open() is called, so the same
 * zip can be read in two passes.
 */
package com.pelsavio.tmmssuite.theme;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

class LocalZipSource implements StreamSource {

	final String path;
	final CoBrandingManager owner;

	LocalZipSource(CoBrandingManager _owner, String _path){
		this.owner = _owner;
		this.path = _path;
	}
	
	@Override
	public InputStream open() throws FileNotFoundException {
		return new FileInputStream(path);
	}
	
}
