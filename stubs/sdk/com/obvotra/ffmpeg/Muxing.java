package com.obvotra.ffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Replacement for the com.obvotra.ffmpeg native library (outside code): reads a media file's
 * length with Debian's ffprobe.
 */
public class Muxing {

	/** Length of the media file in seconds; 0 when ffprobe cannot read it. */
	public static double getDuration(String path) {
		try {
			Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
					"-of", "default=noprint_wrappers=1:nokey=1", path).start();
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = in.readLine();
			p.waitFor();
			return line == null ? 0 : Double.parseDouble(line.trim());
		} catch (IOException | InterruptedException | NumberFormatException e) {
			return 0;
		}
	}
}
