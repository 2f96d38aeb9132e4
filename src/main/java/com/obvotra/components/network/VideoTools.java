package com.obvotra.components.network;

import com.obvotra.components.utils.Log2;
import com.obvotra.ffmpeg.CmdLine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a server-made video and adds a local audio track to a video.
 */
public class VideoTools {

	/** Saves the video at url to path; false on any failure. */
	public static boolean download(String url, String path) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (c.getResponseCode() != 200)
				return false;
			InputStream in = c.getInputStream();
			FileOutputStream out = new FileOutputStream(path);
			Response.copy(in, out);
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			Log2.logException(e);
			return false;
		}
	}

	/**
	 * Replaces the video at path by one with the audio at audioPath, cut to the video's length.
	 * A missing audio leaves the video as it is.
	 */
	public static boolean addAudio(String path, String audioPath) {
		if (audioPath == null || audioPath.equals(""))
			return true;
		String mixed = path + ".audio." + path.substring(path.lastIndexOf('.') + 1);
		if (!CmdLine.getInstance().run(new String[]{"-y", "-i", path, "-i", audioPath,
				"-map", "0:v", "-map", "1:a", "-c:v", "copy", "-c:a", "aac", "-shortest", mixed}))
			return false;
		return new File(mixed).renameTo(new File(path));
	}
}
