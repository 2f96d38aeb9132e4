package io.moonlighting.opengl;

/**
 * Stand-in for the io.moonlighting.opengl renderer library (outside code): what to render, the
 * frame count, size and output file, the image (a PPM), the background, intro/outro and fades.
 */
public class RenderInfo {
	public final int frames, width, height;
	public final String output;
	public boolean framebuffer;
	public String image;
	public int imageWidth, imageHeight;
	public int background;
	public int introFrames, outroFrames;
	public int fade_frames;

	public RenderInfo(int frames, int width, int height, String output) {
		this.frames = frames;
		this.width = width;
		this.height = height;
		this.output = output;
	}

	public void withFramebuffer(boolean framebuffer) {
		this.framebuffer = framebuffer;
	}

	public void add_image(String path, int width, int height) {
		image = path;
		imageWidth = width;
		imageHeight = height;
	}

	public void setBackground(int rgb) {
		background = rgb;
	}

	public void setIntroOuttroFrames(int intro, int outro) {
		introFrames = intro;
		outroFrames = outro;
	}
}
