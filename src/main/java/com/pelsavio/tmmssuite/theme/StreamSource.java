package com.pelsavio.tmmssuite.theme;

import java.io.IOException;
import java.io.InputStream;

/**
 * Something ZipExtractor can read more than once: each open() gives a new stream from the start.
 */
public interface StreamSource {
	InputStream open() throws IOException;
}
