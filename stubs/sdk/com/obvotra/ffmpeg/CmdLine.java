package com.obvotra.ffmpeg;

import java.io.File;
import java.io.IOException;

/**
 * Replacement for the com.obvotra.ffmpeg native library (outside code): runs Debian's ffmpeg with
 * the given arguments.
 */
public class CmdLine {
	private static final CmdLine instance = new CmdLine();

	public static CmdLine getInstance() {
		return instance;
	}

	/** True when ffmpeg exits with 0. */
	public boolean run(String[] args) {
		String[] cmd = new String[args.length + 3];
		cmd[0] = "ffmpeg";
		cmd[1] = "-loglevel";
		cmd[2] = "error";
		System.arraycopy(args, 0, cmd, 3, args.length);
		try {
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
					.redirectOutput(new File("/dev/null")).start();
			return p.waitFor() == 0;
		} catch (IOException e) {
			return false;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}
}
