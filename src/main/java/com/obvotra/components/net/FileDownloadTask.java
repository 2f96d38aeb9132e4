/*
 * Streams one URL into a file on the AsyncTask background thread, turning byte counts into
 * fractions that onProgressUpdate and onPostExecute forward to the ProgressListener on the UI
 * thread. Only urls[0] is read; the listener sees fractions below 1 while bytes arrive and then
 * one final value when doInBackground returns.
 */
package com.obvotra.components.net;

import android.os.AsyncTask;

import com.obvotra.components.utils.Log2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file, reporting progress on the UI thread; 1.0 is reported once the file
 * is complete. A failed download is logged and reports -1.
 */
public class FileDownloadTask extends AsyncTask<String, Float, Boolean> {
    private final ProgressListener listener;
    private final File file;

    public FileDownloadTask(ProgressListener listener, File file) {
        this.listener = listener;
        this.file = file;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            int length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                // Progress is published only when the server sent a length and the file is not yet
                // complete, so 1.0 comes solely from onPostExecute; e.g. 4096 of 16384 bytes gives
                // 0.25.
                if (length > 0 && done < length) publishProgress((float) done / length);
            }
            out.close();
            in.close();
            conn.disconnect();
            return true;
        } catch (Exception e) {
            Log2.logException(e);
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        listener.onProgress(ok ? 1.0f : -1f);
    }
}
