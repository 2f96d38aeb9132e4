package com.alneto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helper of the lazy image loading.
 */
public class FbUtils {

	/** A failed read or write is thrown, so the caller drops the partial copy. */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		final int buffer_size = 1024;
		byte[] bytes = new byte[buffer_size];
		int count;
		while ((count = is.read(bytes, 0, buffer_size)) != -1) {
			os.write(bytes, 0, count);
		}
	}
}
