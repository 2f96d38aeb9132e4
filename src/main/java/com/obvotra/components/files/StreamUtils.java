package com.obvotra.components.files;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public class StreamUtils {

    /** Copies the stream into the file at path and closes both. */
    public static void saveToFile(Context context, InputStream in, String path) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        } finally {
            out.close();
            in.close();
        }
    }
}
