package com.alneto;

import static com.alneto.Wait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;

import com.obvotra.components.activities.BackgroundMovie;
import com.obvotra.components.activities.RenderResult;
import com.obvotra.components.activities.RenderStage;
import com.obvotra.components.network.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/** DoneVideo makes the video on the server or on the device and plays it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest {

	static File dir, montage, track;

	Context ctx;
	PhotoOptionValues settings;
	ActivityController<DoneVideo> controller;

	@BeforeClass
	public static void makeMedia() throws Exception {
		stubserver.StubServer.ensureStarted();
		dir = java.nio.file.Files.createTempDirectory("video").toFile();
		montage = new File(dir, "montage.png");
		track = new File(dir, "track.wav");
		run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=s=320x240", "-frames:v", "1", montage.getPath());
		run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=30", track.getPath());
	}

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		settings = PhotoOptionValues.getInstance(ctx);
		settings.resetDefaults(ctx);
	}

	@After
	public void tearDown() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	private static String run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
		StringBuilder out = new StringBuilder();
		for (String l; (l = r.readLine()) != null; )
			out.append(l).append('\n');
		assertEquals(out.toString(), 0, p.waitFor());
		return out.toString();
	}

	/** Streams of the file as "codec_type,duration" lines, with ffprobe. */
	private static String probe(String path) throws Exception {
		return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height,duration",
				"-of", "csv=p=0", path);
	}

	private DoneVideo open(boolean local, String picture) {
		Intent i = new Intent(ctx, DoneVideo.class).putExtra("localcreation", local)
				.putExtra("cachepath", dir.getPath()).putExtra("cachefileName", picture).putExtra("effid", "42");
		controller = Robolectric.buildActivity(DoneVideo.class, i);
		return controller.setup().get();
	}

	private static ShadowVideoView player(DoneVideo a) {
		return shadowOf((VideoView) a.findViewById(R.id.test_video_view));
	}

	/** Waits until the video plays with its listeners set, then lets the player report it ready. */
	private static String played(DoneVideo a) throws Exception {
		ShadowVideoView v = player(a);
		waitUntil(() -> v.getVideoPath() != null && v.getOnPreparedListener() != null);
		assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
		v.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals(a.getString(R.string.nice_work), a.getSupportActionBar().getTitle());
		return v.getVideoPath();
	}

	private static int visibility(DoneVideo a, int id) {
		return a.findViewById(id).getVisibility();
	}

	private void assertErrorState(DoneVideo a) {
		assertEquals(a.getString(R.string.error_short), a.getSupportActionBar().getTitle());
		assertEquals(View.VISIBLE, visibility(a, R.id.video_save));
		assertEquals(View.VISIBLE, visibility(a, R.id.video_share));
		assertEquals(View.GONE, visibility(a, R.id.video_progress));
		assertEquals(View.VISIBLE, visibility(a, R.id.video_curtain));
	}

	/** Remote: the montage and the online track's id are posted, the server's video fetched to the cache and played. */
	@Test
	public void remoteCreationPlaysServerVideo() throws Exception {
		settings.outputFormat = "3GP";
		settings.trimDuration = 5;
		settings.audioSource = 1;
		settings.fontPath = "2";
		DoneVideo a = open(false, montage.getName());
		String path = played(a);

		assertEquals(new File(a.getExternalCacheDir(), "video.3gp").getPath(), path);
		String streams = probe(path);
		assertTrue(streams, streams.matches("video,352,288,5.000000\\s+audio,5\\.0\\d*\\s*"));
		assertTrue(RenderResult.getInstance().url.matches("http://imagefx.example/tmp/1_v\\d+\\.3gp"));
		assertEquals(RenderStage.FINISH, RenderResult.stage);
		assertNull(BackgroundMovie.getInstance());
		assertEquals(View.GONE, visibility(a, R.id.video_curtain));
		// the close button forgets the result and closes the screen
		a.findViewById(R.id.video_share).performClick();
		assertTrue(a.isFinishing());
		assertNull(RenderResult.getInstance());
	}

	/** Local: the renderer writes the video, the library track from its chosen start is faded in and cut to it,
	 * then played. */
	@Test
	public void localCreationRendersMixesAudioAndPlays() throws Exception {
		settings.trimDuration = 5;
		settings.hdQuality = "yes";
		settings.backgroundColor = Color.BLUE;
		settings.audioSource = 2;
		settings.audioPath = track.getPath();
		settings.audioStart = 20;
		DoneVideo a = open(true, montage.getName());
		String path = played(a);

		assertEquals(a.getExternalCacheDir() + "/out.mp4", path);
		String streams = probe(path);
		assertTrue(streams, streams.contains("video,704,576,5.000000"));
		assertTrue(streams, streams.matches("(?s).*audio,5\\.0\\d*.*"));
		// the 30 s track was taken from second 20 on
		assertTrue(probe(a.getExternalCacheDir() + "/audio_start.wav").matches("audio,10\\.0\\d*\\s*"));
		assertEquals(100, ((android.widget.ProgressBar) a.findViewById(R.id.video_progress)).getProgress());
		assertEquals(View.GONE, visibility(a, R.id.render_container));
		// the renderer's picture was the montage, written as a PPM
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File(a.getExternalCacheDir(), "chosenPhoto.ppm")
				.toPath()), "ISO-8859-1").startsWith("P6\n320 240\n255\n"));
	}

	/** Local with an online track: the server's track of the picked id is fetched and mixed in. */
	@Test
	public void localCreationMixesTheOnlineTrack() throws Exception {
		settings.audioSource = 1;
		settings.fontPath = "2";
		String streams = probe(played(open(true, montage.getName())));
		assertTrue(streams, streams.matches("(?s).*audio,5\\.0\\d*.*"));
	}

	/** A track that cannot be mixed is told of, and the silent render is played. */
	@Test
	public void audioMixFailurePlaysSilentRender() throws Exception {
		settings.audioSource = 2;
		settings.audioPath = montage.getPath();
		DoneVideo a = open(true, montage.getName());
		String path = played(a);

		assertEquals(a.getExternalCacheDir() + "/out_without_sound.mp4", path);
		assertEquals(a.getString(R.string.error_audio), ShadowToast.getTextOfLatestToast());
		assertEquals("video,352,288,5.000000", probe(path).trim());
	}

	/** The server refuses a post without the picture: error state; the retry button without a network shows it
	 * again, with the network and the picture there it plays; a player error then shows the error state again. */
	@Test
	public void uploadFailureShowsErrorStateThenRetryPlays() throws Exception {
		File later = new File(dir, "later.png");
		later.delete();
		DoneVideo a = open(false, later.getName());
		waitUntil(() -> a.getString(R.string.error_short).equals(a.getSupportActionBar().getTitle()));
		assertErrorState(a);
		assertEquals(a.getString(R.string.error_upload), ShadowToast.getTextOfLatestToast());
		assertNull(BackgroundMovie.getInstance());

		// without a network the retry button shows the error state again and starts nothing
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		a.findViewById(R.id.video_save).performClick();
		assertEquals(a.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertErrorState(a);
		assertNull(BackgroundMovie.getInstance());
		shadowOf(cm).setActiveNetworkInfo(network);

		java.nio.file.Files.copy(montage.toPath(), later.toPath());
		a.findViewById(R.id.video_save).performClick();
		assertEquals(View.GONE, visibility(a, R.id.video_save));
		assertEquals(new File(a.getExternalCacheDir(), "video.mp4").getPath(), played(a));

		// a player error puts the screen back into the error state
		assertTrue(player(a).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertErrorState(a);
	}

	/** Local render of a picture that cannot be read ends in the error state. */
	@Test
	public void renderFailureShowsErrorState() throws Exception {
		DoneVideo a = open(true, "missing.png");
		waitUntil(() -> a.getString(R.string.error_short).equals(a.getSupportActionBar().getTitle()));
		assertErrorState(a);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("render failed"));
	}

	/** The video url is read from the answer's Content-Type and its prefix back from the url. */
	@Test
	public void resultUrlAndPrefixParsing() {
		DoneVideo video = Robolectric.buildActivity(DoneVideo.class, new Intent(ctx, DoneVideo.class)).get();
		video.settings = settings;
		DoneVideoUploadTask task = new DoneVideoUploadTask(video, video, "", "http://imagefx.example");

		settings.outputFormat = "3GP";
		// everything between the first and the last '&' is the id
		assertEquals("http://h/tmp/1_a&b.3gp", task.getResultUrl(new Response(200, "http://h/&a&b&3gp", "")));

		assertEquals("v12", task.getPrefix("http://imagefx.example/tmp/1_v 1\t2.3gp"));
		assertNull(task.getPrefix("/tmp/1_v12.mp4"));
		assertNull(task.getPrefix(null));
	}
}
