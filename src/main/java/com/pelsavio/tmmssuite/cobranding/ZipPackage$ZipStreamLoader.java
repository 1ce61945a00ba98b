package com.pelsavio.tmmssuite.cobranding;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Supplies the input stream of the zip package read by ZipPackage.
 * 
 */
public interface ZipPackage$ZipStreamLoader {
	/**
	 * Called once for each read or extract. ZipPackage closes the stream, so every call must
	 * return a new stream at the start of the package.
	 */
	InputStream getInputStream() throws FileNotFoundException;
}
