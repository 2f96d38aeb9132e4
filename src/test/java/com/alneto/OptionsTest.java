/*
 * Tests the Options screen that collects video settings: duration, size, background color,
 * animation, audio source and output format. Each test resets the PhotoOptionValues object and the
 * HD purchase flag, then opens Options through open or from the editor and changes spinners with
 * select. It then checks both the views and the fields of settings, which hold the choices Options
 * makes. A child screen started for result is built by runFor and its result returned by handBack,
 * and the test acts on the child between the two calls. The library audio test needs the ffmpeg
 * track made once per class.
 */
package com.alneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvotra.components.audioEdit.AudioEditAbs;
import com.obvotra.components.billing.HdPurchase;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/** Video options, animation and audio lists. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	/** a 30-second track made with ffmpeg, handed back as the picked library file */
	static File track;

	/**
	 * Answers any query with one row whose display name is Seaside waves.wav and reports
	 * audio/x-wav for any URI; insert, delete and update change nothing. It supplies only the
	 * picked file's name, while its bytes come from a stream registered on the content resolver.
	 */
	public static class AudioProvider extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// Only DISPLAY_NAME is offered, whatever projection or selection is asked for.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.MediaColumns.DISPLAY_NAME });
			c.addRow(new Object[] { "Seaside waves.wav" });
			return c;
		}
		public String getType(Uri uri) { return "audio/x-wav"; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	Context ctx;
	/**
	 * Reset in setUp and read after each action; the tests see Options' choices through these
	 * fields.
	 */
	PhotoOptionValues settings;

	/**
	 * Runs once per class: ffmpeg's lavfi sine source writes a 440 Hz tone lasting 30 seconds to a
	 * temp WAV file. The class fails here unless ffmpeg is on the path and exits with 0.
	 */
	@BeforeClass
	public static void makeTrack() throws Exception {
		track = File.createTempFile("track", ".wav");
		Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
				"sine=frequency=440:duration=30", track.getPath()).inheritIO().start();
		assertEquals(0, p.waitFor());
	}

	/**
	 * Defaults and the purchase flag are reset before each test, since assertions such as
	 * hdQuality becoming no depend on that starting state.
	 */
	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		settings = PhotoOptionValues.getInstance(ctx);
		settings.resetDefaults(ctx);
		HdPurchase.setPurchased(false);
	}

	/**
	 * localcreation switches between the local and online option sets. Idling after setup lets
	 * posted work, such as the first spinner callbacks, finish before the test asserts.
	 */
	private Options open(boolean local) {
		Intent i = new Intent(ctx, Options.class).putExtra("localcreation", local)
				.putExtra("cachepath", "/cache").putExtra("cachefileName", "montage.png").putExtra("effid", "42");
		Options a = Robolectric.buildActivity(Options.class, i).setup().get();
		idle();
		return a;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Spinner reports a new selection through a posted callback, so idling is needed before
	 * settings reflects the pick.
	 */
	private static void select(Activity a, int spinner, int pos) {
		((Spinner) a.findViewById(spinner)).setSelection(pos);
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Runs a started list or edit screen, lets act on it, and hands its result back to Options. */
	private static <T extends Activity> T runFor(Options options, int request, Class<T> cls) {
		// Pops the next started-for-result intent, so each call consumes one launch. The class and
		// request-code checks fail if Options opened another screen.
		ShadowActivity.IntentForResult started = shadowOf(options).getNextStartedActivityForResult();
		assertEquals(cls.getName(), started.intent.getComponent().getClassName());
		assertEquals(request, started.requestCode);
		// The child is built from the very intent Options started, so handBack can pass
		// screen.getIntent() as the request it answers.
		T screen = Robolectric.buildActivity(cls, started.intent).setup().get();
		idle();
		return screen;
	}

	private static void handBack(Options options, Activity screen) {
		// The child must already have finished. Its recorded result code and intent are delivered
		// to Options as a system return would deliver them, and idling then lets Options apply
		// them.
		assertTrue(screen.isFinishing());
		shadowOf(options).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
	}

	private static void pick(Activity list, int pos) {
		// Clicks by position with a null view; the item listener sets the result and finishes the
		// screen, which handBack requires.
		ListView lv = (ListView) list.findViewById(R.id.option_list);
		lv.performItemClick(null, pos, pos);
	}

	/** Go -> video in the editor renders the montage and opens the options; the options chosen
	 * on the screen, the go item finishes the editor and opens DoneVideo with them. */
	@Test
	public void editorGoVideoThenOptionsSetThenDoneVideo() throws Exception {
		// Only this test goes through the editor, which waits for its frame image, so only it
		// starts the stub server.
		stubserver.StubServer.ensureStarted();
		Adjust editor = PickTest.adjust(PickTest.photo("video.jpg"));
		shadowOf(editor).clickMenuItem(R.id.menu_go);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.video_dialog).performClick();
		ShadowActivity.IntentForResult go = shadowOf(editor).getNextStartedActivityForResult();
		// Request code 23 goes with the video entry of the go dialog.
		assertEquals(23, go.requestCode);
		File montage = new File(go.intent.getStringExtra("cachepath"), go.intent.getStringExtra("cachefileName"));
		// A non-empty montage file shows the editor rendered before opening Options.
		assertTrue(montage.length() > 0);
		Options a = Robolectric.buildActivity(Options.class, go.intent).setup().get();
		idle();
		// Duration position 3 gives trimDuration 20 and size position 1 gives hdQuality yes, both
		// checked at the end.
		select(a, R.id.spinner_duration, 3);
		select(a, R.id.spinner_size, 1);
		a.findViewById(R.id.background_color).performClick();
		// The palette dialog's third child row holds, as its first child, the swatch that sets
		// Color.RED.
		ViewGroup palette = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		((ViewGroup) palette.getChildAt(2)).getChildAt(0).performClick();

		a.findViewById(R.id.option_animation).performClick();
		// Request code 5 opens the animation list; position 2 returns Zoom out with id 2.
		OptionListAnimation list = runFor(a, 5, OptionListAnimation.class);
		pick(list, 2);
		handBack(a, list);

		// Go starts DoneVideo without asking for a result and finishes both Options and the
		// editor.
		shadowOf(a).clickMenuItem(R.id.menu_go);
		Intent done = shadowOf(a).getNextStartedActivity();
		assertEquals(DoneVideo.class.getName(), done.getComponent().getClassName());
		assertTrue(done.getBooleanExtra("localcreation", false));
		assertEquals(montage.getName(), done.getStringExtra("cachefileName"));
		// 101 comes from the effect on the editor's intent, since this Options was built from that
		// intent and not through open.
		assertEquals("101", done.getStringExtra("effid"));
		assertTrue(a.isFinishing());
		assertTrue(editor.isFinishing());
		assertEquals(20, settings.trimDuration);
		assertEquals("yes", settings.hdQuality);
		assertEquals(Color.RED, settings.backgroundColor);
		// MP4 holds because local creation forces it.
		assertEquals("MP4", settings.outputFormat);
		assertEquals("Zoom out", settings.animationName);
		assertEquals(2, settings.animationId);
		assertEquals("Zoom out", text(a, R.id.animation_name));
	}

	/** The online list's pick becomes the online track shown on the options. */
	@Test
	public void onlineAudioListReturnsTrack() {
		Options a = open(false);
		// Audio position 1 is the online source: audioSource becomes 1 and the online name view is
		// shown.
		select(a, R.id.spinner_audio, 1);
		assertEquals(1, settings.audioSource);
		assertEquals(View.VISIBLE, a.findViewById(R.id.audio_name_online).getVisibility());
		a.findViewById(R.id.audio_name_online).performClick();
		// Request code 2 opens the online list; position 1 returns Piano.
		OptionListAudio list = runFor(a, 2, OptionListAudio.class);
		pick(list, 1);
		assertEquals("Piano", shadowOf(list).getResultIntent().getStringExtra("selected_name"));
		handBack(a, list);
		// The online pick is stored in fontStyleName and fontPath, with 2 as the value stored for
		// position 1.
		assertEquals("Piano", settings.fontStyleName);
		assertEquals("2", settings.fontPath);
		assertEquals("Piano", text(a, R.id.audio_name_online));
	}

	/** Library audio: the chooser's file is copied, measured, and its start edited. */
	@Test
	public void libraryTrackCopiedMeasuredAndStartEdited() throws Exception {
		// Registers AudioProvider under the test.audio authority and maps the wav extension to
		// audio/x-wav, the type the provider reports.
		Robolectric.setupContentProvider(AudioProvider.class, "test.audio");
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("wav", "audio/x-wav");
		Options a = open(true);
		select(a, R.id.spinner_duration, 1);
		// Audio position 2 is the library source, offered only with local creation; choosing it at
		// once starts a system chooser for result.
		select(a, R.id.spinner_audio, 2);
		Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri uri = Uri.parse("content://test.audio/track/1");
		// The resolver returns the ffmpeg track's bytes for this URI, while the name query goes to
		// AudioProvider.
		shadowOf(ctx.getContentResolver()).registerInputStream(uri, new FileInputStream(track));
		Intent result = new Intent().setData(uri);
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, result);
		idle();

		assertEquals("Seaside waves.wav", settings.audioTitle);
		// The stored title keeps the full name; the label shows Seaside waves. without the
		// extension letters.
		assertEquals("Seaside waves.", text(a, R.id.audio_name_offline));
		assertTrue(settings.audioPath.endsWith("/download_audioPM.wav"));
		// Equal lengths show the whole stream was copied. audioLength of 30 within 0.1 shows the
		// copy was measured as the 30-second tone.
		assertEquals(track.length(), new File(settings.audioPath).length());
		assertEquals(30.0, settings.audioLength, 0.1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.option_start).getVisibility());

		a.findViewById(R.id.option_start).performClick();
		// Request code 4 opens the start editor; with the 30-second track and the duration from
		// position 1, its slider stops at 20.
		AudioEditAbs edit = runFor(a, 4, AudioEditAbs.class);
		SeekBar seek = (SeekBar) edit.findViewById(R.id.audio_edit_seek);
		assertEquals(20, seek.getMax());
		seek.setProgress(12);
		edit.findViewById(R.id.audio_edit_ok).performClick();
		handBack(a, edit);
		// Progress 12 becomes audioStart 12.0, and the label shows 12.0.
		assertEquals(12.0, settings.audioStart, 0);
		assertEquals("12.0", text(a, R.id.value_start));
	}

	/** checkAudioFits: a stored duration preselects its position; start plus duration past the track's end resets
	 * the start; a longer video drops the track. */
	@Test
	public void checkAudioFits() {
		// A stored library track of 30 seconds starting at 10, with a 20-second video. 10 + 20 =
		// 30 ends exactly at the track's end, so opening keeps the start and shows no audio_small
		// toast.
		settings.audioSource = 2;
		settings.audioLength = 30;
		settings.audioStart = 10;
		settings.trimDuration = 20;
		Options a = open(true);
		// trimDuration 20 preselects duration position 3.
		assertEquals(3, ((Spinner) a.findViewById(R.id.spinner_duration)).getSelectedItemPosition());
		assertEquals(10.0, settings.audioStart, 0);
		assertFalse(ShadowToast.showedToast(a.getString(R.string.audio_small)));

		// Position 4 gives 25 seconds, and 10 + 25 = 35 passes the 30-second end. The start is
		// reset to 0 and shown as 0.0, the toast appears, and the library source stays selected.
		select(a, R.id.spinner_duration, 4);
		assertEquals(25, settings.trimDuration);
		assertEquals(0.0, settings.audioStart, 0);
		assertEquals("0.0", text(a, R.id.value_start));
		assertTrue(ShadowToast.showedToast(a.getString(R.string.audio_small)));
		assertEquals(2, ((Spinner) a.findViewById(R.id.spinner_audio)).getSelectedItemPosition());

		// Position 6 gives a video longer than the whole track, so no start fits. The audio
		// spinner returns to position 0, audioSource to 0 and audioPath to empty.
		select(a, R.id.spinner_duration, 6);
		assertEquals(0, ((Spinner) a.findViewById(R.id.spinner_audio)).getSelectedItemPosition());
		assertEquals(0, settings.audioSource);
		assertEquals("", settings.audioPath);
	}

	/** Format: the current format is kept on the first run, the saved preference is preselected and a new pick is
	 * saved; local creation forces MP4. */
	@Test
	public void formatMappingAndLocalOnlyOptions() {
		// With 3GP current and no saved format_preference, the first opening keeps 3GP and writes
		// it to the preference.
		settings.outputFormat = "3GP";
		open(false);
		assertEquals("3GP", settings.outputFormat);
		assertEquals("3GP", PreferenceManager.getDefaultSharedPreferences(ctx).getString("format_preference", ""));
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("format_preference", "3GP").commit();
		Options a = open(false);
		// Format position 1 stands for 3GP, and position 0 for MP4.
		assertEquals(1, ((Spinner) a.findViewById(R.id.spinner_format)).getSelectedItemPosition());
		assertEquals("3GP", settings.outputFormat);
		select(a, R.id.spinner_format, 0);
		assertEquals("MP4", settings.outputFormat);
		assertEquals("MP4", PreferenceManager.getDefaultSharedPreferences(ctx).getString("format_preference", ""));
		// without local creation: no library, animation and background fixed, duration greyed
		assertEquals(2, ((Spinner) a.findViewById(R.id.spinner_audio)).getCount());
		assertFalse(a.findViewById(R.id.option_animation).isEnabled());
		assertFalse(a.findViewById(R.id.background_color).isEnabled());
		assertFalse(a.findViewById(R.id.spinner_duration).isEnabled());
		assertEquals(a.getString(R.string.options_only_offline), text(a, R.id.text_options));
		assertEquals("Kenburns", settings.animationName);
		assertEquals(Color.BLACK, settings.backgroundColor);

		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("format_preference", "3GP").commit();
		// Even with the 3GP preference saved again, local creation hides the format row and sets
		// MP4; the audio spinner gains its third entry, the library.
		Options local = open(true);
		assertEquals(View.GONE, local.findViewById(R.id.option_format_layout).getVisibility());
		assertEquals("MP4", settings.outputFormat);
		assertEquals(3, ((Spinner) local.findViewById(R.id.spinner_audio)).getCount());
		assertTrue(local.findViewById(R.id.option_animation).isEnabled());
	}

	/** Size: HD is preselected by the alwaysHD setting or a recorded purchase; a former pick does not stay. */
	@Test
	public void sizeFollowsSettingAndPurchase() {
		// A former yes is not kept: without a purchase or alwaysHD, opening sets hdQuality to no.
		settings.hdQuality = "yes";
		open(false);
		assertEquals("no", settings.hdQuality);
		// A recorded purchase alone is enough for yes.
		HdPurchase.setPurchased(true);
		open(false);
		assertEquals("yes", settings.hdQuality);
		HdPurchase.setPurchased(false);
		// With the purchase cleared again, the alwaysHD preference alone preselects size position
		// 1, which sets yes.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("alwaysHD", true).commit();
		Options a = open(false);
		assertEquals(1, ((Spinner) a.findViewById(R.id.spinner_size)).getSelectedItemPosition());
		assertEquals("yes", settings.hdQuality);
	}
}
