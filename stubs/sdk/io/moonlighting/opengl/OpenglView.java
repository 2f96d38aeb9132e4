package io.moonlighting.opengl;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Stand-in for the io.moonlighting.opengl renderer library (outside code): a plain view that
 * renders the RenderInfo's image with Debian's ffmpeg (the picture fitted on the background, moved
 * from the AnimationInfo's initial to its final rect, faded in and out) and reports start,
 * progress in percent and the finished file, or the error, to its ProgressBackgroundInterface.
 */
public class OpenglView extends View {
	private Process process;
	private volatile boolean cancelled;

	public OpenglView(Context context) {
		super(context);
	}

	public void render(final RenderInfo info, final AnimationInfo animation, final ProgressBackgroundInterface listener) {
		new Thread(new Runnable() {
			public void run() {
				listener.onStartProcess();
				int w = info.width, h = info.height, n = info.frames, f = info.fade_frames;
				Rect a = animation.initialRect, b = animation.finalRect;
				// zoompan's window: width w/zoom at left x, interpolated between the two rects
				String t = "(on/" + Math.max(1, n - 1) + ")";
				String zoom = w + "/(" + a.width() + "+(" + (b.width() - a.width()) + ")*" + t + ")";
				String filter = String.format("color=c=0x%06x:s=%dx%d:r=25[bg];"
						+ "[0:v]scale=%d:%d:force_original_aspect_ratio=decrease,setsar=1[img];"
						+ "[bg][img]overlay=(W-w)/2:(H-h)/2:shortest=1,"
						+ "zoompan=z='%s':x='%d+(%d)*%s':y='%d+(%d)*%s':d=1:s=%dx%d:fps=25,"
						+ "fade=t=in:s=0:n=%d,fade=t=out:s=%d:n=%d",
						info.background, w, h, w, h, zoom, a.left, b.left - a.left, t, a.top, b.top - a.top, t,
						w, h, f, Math.max(0, n - f), f);
				try {
					process = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-nostats", "-progress", "pipe:1",
							"-loop", "1", "-framerate", "25", "-i", info.image, "-filter_complex", filter,
							"-frames:v", Integer.toString(n), "-c:v", "libx264", "-pix_fmt", "yuv420p", info.output)
							.redirectErrorStream(true).start();
					BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String line, last = "";
					while ((line = out.readLine()) != null) {
						if (line.startsWith("frame="))
							listener.onProgress(true, Math.min(100, Integer.parseInt(line.substring(6).trim()) * 100 / n));
						else if (!line.contains("="))
							last = line;
					}
					if (cancelled)
						return;
					if (process.waitFor() == 0)
						listener.onDone(info.output, null);
					else
						listener.onError(0, "render failed: " + last);
				} catch (Exception e) {
					if (!cancelled)
						listener.onError(0, "render failed: " + e);
				}
			}
		}).start();
	}

	public void cancel() {
		cancelled = true;
		if (process != null)
			process.destroy();
	}
}
