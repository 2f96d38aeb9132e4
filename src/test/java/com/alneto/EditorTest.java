package com.alneto;

import static com.alneto.Wait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvotra.components.cache.CachePaths;
import com.obvotra.components.images.CustomDrawableView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The editor's layers, gestures, bars, add, delete and undo, and the frame's retry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class EditorTest {

	static final String TEMPLATES = "http://cdn.imagefx.example/cdn/images/templates/effect";

	File photo;

	@Before
	public void setUp() throws Exception {
		stubserver.StubServer.ensureStarted();
		// the editor of the low-resolution branch, on the small template that the intent names
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("highResolution", false).commit();
		photo = picture("photo.jpg", 400, 300);
	}

	static File picture(String name, int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** The editor on effect id with the test photo, once its frame has loaded or failed. */
	Adjust open(String id) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Adjust.class).putExtra("chosenPhoto", photo.getPath())
				.putExtra("chosenEffect", id).putExtra("chosenEffectName", "Gold Frame")
				.putExtra("chosenEffectTt", TEMPLATES + id + ".png");
		final Adjust a = Robolectric.buildActivity(Adjust.class, i).setup().get();
		waitUntil(() -> a.frameImage.isLoaded() || a.loadFailed);
		return a;
	}

	static CustomDrawableView layer(Adjust a, int i) {
		return (CustomDrawableView) a.views.get(i);
	}

	/** The layer's bounds on screen. */
	static RectF bounds(CustomDrawableView v) {
		RectF r = new RectF(0, 0, v.img_width, v.img_height);
		v.getImageMatrix().mapRect(r);
		return r;
	}

	static void touch(Adjust a, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		a.findViewById(R.id.frame_text).dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(Adjust a, float x, float y) {
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		touch(a, MotionEvent.ACTION_UP, x, y);
	}

	static void drag(Adjust a, float x, float y, float dx, float dy) {
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		touch(a, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(a, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/** Two fingers on (x, y), each step {half the distance between them, angle of their line in degrees}:
	 * the first step puts them down, the others move them. */
	static void fingers(Adjust a, float x, float y, double[]... steps) {
		View v = a.findViewById(R.id.frame_text);
		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		pp[1].id = 1;
		long t = SystemClock.uptimeMillis();
		float lx = x, ly = y;
		for (int k = -1; k < steps.length; k++) {
			double[] st = steps[Math.max(k, 0)];
			float c = (float) (st[0] * Math.cos(Math.toRadians(st[1]))), s = (float) (st[0] * Math.sin(Math.toRadians(st[1])));
			int n = k < 0 ? 1 : 2;
			int action = k < 0 ? MotionEvent.ACTION_DOWN : k == 0
					? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
			for (int p = 0; p < n; p++) {
				pc[p] = new MotionEvent.PointerCoords();
				pc[p].x = p == 0 ? x - c : x + c;
				pc[p].y = p == 0 ? y - s : y + s;
				pc[p].pressure = pc[p].size = 1;
			}
			lx = pc[0].x;
			ly = pc[0].y;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + (k + 1) * 20, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		touch(a, MotionEvent.ACTION_UP, lx, ly);
	}

	/** A text layer as PickText hands it back (request 32). */
	static void addText(Adjust a) throws Exception {
		a.onActivityResult(32, Activity.RESULT_OK, new Intent().putExtra("chosenPhoto", picture("text.png", 120, 40).getPath()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SeekBar bar(Adjust a, int id) {
		return (SeekBar) a.findViewById(id);
	}

	/** The red of the layer's shown pixels (the photo's is 0x33). */
	static int red(CustomDrawableView v) {
		return Color.red(((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(10, 10));
	}

	/** The gallery's rows: every picked item is the file in path. */
	public static class Media extends ContentProvider {
		static String path;
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] cols, String s, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(cols);
			c.addRow(new Object[] { path });
			return c;
		}
		public String getType(Uri u) { return "image/jpeg"; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	// The frame over the photo layer; drag, scale bar, delete and undo
	@Test
	public void layerIsMovedScaledDeletedAndUndone() throws Exception {
		Adjust a = open("101");
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.adjust_photo), shadowOf(hint).getTitle().toString());
		open("101");                                // the hint shows once
		assertSame(hint, ShadowAlertDialog.getLatestAlertDialog());
		ImageView overlay = (ImageView) a.findViewById(R.id.overlay);
		assertNotNull(overlay.getDrawable());
		assertEquals(235, overlay.getImageAlpha());
		assertEquals(1, a.views.size());
		CustomDrawableView p = layer(a, 0);
		assertSame(a.mainLayout, p.getParent());
		assertEquals(3, p.kind);
		assertTrue(p.selected);
		assertEquals(photo.getPath(), p.photoPath);

		RectF start = bounds(p);
		drag(a, start.centerX(), start.centerY(), 40, 30);
		RectF moved = bounds(p);
		assertEquals(start.left + 40, moved.left, 0.5);
		assertEquals(start.top + 30, moved.top, 0.5);
		assertEquals(1, a.views.size());

		a.findViewById(R.id.zoomout).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.seekBar1).getVisibility());
		bar(a, R.id.seekBar1).setProgress(100);
		RectF scaled = bounds(p);
		assertEquals(2 * moved.width(), scaled.width(), 1);
		assertEquals(moved.centerX(), scaled.centerX(), 1);

		a.findViewById(R.id.delete).performClick();
		assertTrue(a.views.isEmpty());
		assertNull(p.getParent());
		assertEquals(View.VISIBLE, a.findViewById(R.id.undobar).getVisibility());
		assertNotNull(((ImageView) a.findViewById(R.id.thumb_undo)).getDrawable());
		assertEquals(a.getString(R.string.undobar_sample_message),
				((TextView) a.findViewById(R.id.undobar_message)).getText().toString());
		assertFalse(a.findViewById(R.id.cutout).isEnabled());

		a.findViewById(R.id.undobar_button).performClick();
		assertEquals(Arrays.asList(p), a.views);
		assertSame(a.mainLayout, p.getParent());
		assertTrue(p.selected);
		assertEquals(scaled, bounds(p));
		assertEquals(View.GONE, a.findViewById(R.id.undobar).getVisibility());
		assertTrue(a.findViewById(R.id.delete).isEnabled());
	}

	// only the last deletion comes back
	@Test
	public void onlyTheLastDeletionIsUndone() throws Exception {
		Adjust a = open("101");
		CustomDrawableView p = layer(a, 0);
		addText(a);
		CustomDrawableView t = layer(a, 1);
		assertTrue(t.selected);
		a.findViewById(R.id.delete).performClick();   // the text
		assertEquals(Arrays.asList(p), a.views);
		a.findViewById(R.id.delete).performClick();   // then the photo
		assertTrue(a.views.isEmpty());
		a.findViewById(R.id.undobar_button).performClick();
		assertEquals(Arrays.asList(p), a.views);
		assertNull(t.getParent());
		assertNull(t.bmp);
	}

	// add button -> photo or text (text: low resolution only says so) -> photo -> gallery: the new photo goes
	// above the photos, below the texts; touch picks the selected layer first, else the topmost under the finger
	@Test
	public void photosStayBelowTextsAndTouchPicksTheLayer() throws Exception {
		Adjust a = open("101");
		CustomDrawableView p1 = layer(a, 0);
		addText(a);
		CustomDrawableView t = layer(a, 1);
		assertSame(a.textLayout, t.getParent());
		assertFalse(a.findViewById(R.id.cutout).isEnabled());

		Media.path = picture("photo2.jpg", 200, 150).getPath();
		Robolectric.buildContentProvider(Media.class).create("media");
		a.findViewById(R.id.add).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		choice.findViewById(R.id.dialog_text).performClick();   // text needs high resolution
		assertEquals(a.getString(R.string.only_available_offline_mode), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		choice.findViewById(R.id.dialog_photo).performClick();
		assertFalse(choice.isShowing());
		Dialog pick = ShadowDialog.getLatestDialog();
		assertTrue(pick instanceof PickPhotoDialog);
		pick.findViewById(com.obvotra.components.R.id.gallery).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, a.views.size());
		CustomDrawableView p2 = layer(a, 1);
		assertEquals(Media.path, p2.photoPath);
		assertEquals(Arrays.asList(p1, p2, t), a.views);
		assertSame(a.mainLayout, p2.getParent());
		assertEquals(1, a.selectedIndex);
		assertTrue(p2.selected);
		assertFalse(p1.selected || t.selected);
		assertTrue(a.findViewById(R.id.cutout).isEnabled());

		// the text lies inside both photos; only p1 reaches 150 px right of its centre
		RectF c = bounds(p1), tc = bounds(t);
		tap(a, c.centerX() + 150, c.centerY());     // only p1 is there
		assertSame(p1, a.currentView);
		assertEquals(Arrays.asList(p2, p1, t), a.views);
		tap(a, tc.centerX(), tc.centerY());         // p1 is selected and there, under the text
		assertSame(p1, a.currentView);
		drag(a, c.centerX() + 150, c.centerY(), 250, 0);   // p1 away to the right
		tap(a, tc.centerX(), tc.centerY());         // the text is the topmost there
		assertSame(t, a.currentView);
		assertTrue(t.selected);
		assertFalse(p1.selected || p2.selected);
		assertEquals(Arrays.asList(p2, p1, t), a.views);
	}

	// the bars show one at a time and map progress to the layer; they follow the touched layer
	@Test
	public void barsMapToTheSelectedLayer() throws Exception {
		Adjust a = open("101");
		CustomDrawableView p = layer(a, 0);
		a.findViewById(R.id.rotright).performClick();
		assertEquals(View.VISIBLE, bar(a, R.id.seekBarR).getVisibility());
		assertTrue(a.touchMode);
		bar(a, R.id.seekBarR).setProgress(90);
		assertEquals(-90, p.rot);

		a.findViewById(R.id.bright).performClick();
		assertEquals(View.GONE, bar(a, R.id.seekBarR).getVisibility());
		assertEquals(View.VISIBLE, bar(a, R.id.seekBarB).getVisibility());
		assertFalse(a.touchMode);
		bar(a, R.id.seekBarB).setProgress(150);
		assertEquals(25f, p.bright, 0.001);
		assertEquals(0x33 + 25, red(p), 3);

		a.findViewById(R.id.contr).performClick();
		assertEquals(View.GONE, bar(a, R.id.seekBarB).getVisibility());
		bar(a, R.id.seekBarC).setProgress(300);
		assertEquals(1.5f, p.contr, 0.001);
		bar(a, R.id.seekBarC).setProgress(0);
		assertEquals(0.5f, p.contr, 0.001);
		assertEquals((0x33 + 25) / 2, red(p), 3);   // brightness, then contrast, each once

		a.findViewById(R.id.zoomout).performClick();
		assertEquals(View.GONE, bar(a, R.id.seekBarC).getVisibility());
		bar(a, R.id.seekBarB).setProgress(100);   // hidden, still the layer's bar
		bar(a, R.id.seekBar1).setProgress(25);
		assertEquals(0.5f, p.sscale, 0.001);
		a.findViewById(R.id.zoomout).performClick();
		assertEquals(View.GONE, bar(a, R.id.seekBar1).getVisibility());

		// a new text layer starts from its own values; touching the photo brings its values back
		addText(a);
		bar(a, R.id.seekBar1).setProgress(100);
		assertEquals(2f, layer(a, 1).sscale, 0.001);
		assertEquals(0.5f, p.sscale, 0.001);
		RectF b = bounds(p);                        // 150 x 200 after the turn
		tap(a, b.centerX(), b.centerY() + 90);
		assertSame(p, a.currentView);
		assertEquals(25, bar(a, R.id.seekBar1).getProgress());
		assertEquals(90, bar(a, R.id.seekBarR).getProgress());
		assertEquals(100, bar(a, R.id.seekBarB).getProgress());
		assertEquals(0, bar(a, R.id.seekBarC).getProgress());
		assertEquals(0.5f, p.sscale, 0.001);
	}

	// pinch scales the touched layer from its own scale; two fingers turn it while the rotation bar
	// shows and rotation is unlocked
	@Test
	public void twoFingerGestures() throws Exception {
		Adjust a = open("101");
		CustomDrawableView p = layer(a, 0);
		RectF b = bounds(p);
		bar(a, R.id.seekBar1).setProgress(25);
		fingers(a, b.centerX(), b.centerY(), new double[] { 100, 0 }, new double[] { 120, 0 }, new double[] { 240, 0 });
		assertEquals(1f, p.sscale, 0.01);
		assertEquals(50, bar(a, R.id.seekBar1).getProgress());
		assertEquals(b.width(), bounds(p).width(), 2);

		fingers(a, b.centerX(), b.centerY(), new double[] { 50, 0 }, new double[] { 50, 30 });
		assertEquals(0, p.rot);                     // rotation bar hidden
		a.findViewById(R.id.rotright).performClick();
		fingers(a, b.centerX(), b.centerY(), new double[] { 50, 0 }, new double[] { 50, 30 });
		assertEquals(30, p.rot, 1);
		assertEquals(p.rot + 180, bar(a, R.id.seekBarR).getProgress());
		assertEquals(b.centerX(), bounds(p).centerX(), 1);
		int turned = p.rot;
		a.rotationLocked = true;
		fingers(a, b.centerX(), b.centerY(), new double[] { 50, 0 }, new double[] { 50, -40 });
		assertEquals(turned, p.rot);
	}

	// a frame that cannot be fetched puts the retry view in the go item; a tap loads it again
	@Test
	public void failedTemplateLoadIsRetried() throws Exception {
		final Adjust a = open("999");
		assertTrue(a.loadFailed);
		assertFalse(a.frameImage.isLoaded());
		waitUntil(() -> a.goItem != null && a.goItem.getActionView() instanceof TextView);
		View retry = a.goItem.getActionView();
		assertEquals(a.getString(R.string.adjust_retry), ((TextView) retry).getText().toString());

		retry.performClick();                       // the server still has no such frame
		assertTrue(a.loading);
		waitUntil(() -> a.loadFailed);
		assertFalse(a.frameImage.isLoaded());
		View again = a.goItem.getActionView();
		assertTrue(again instanceof TextView);

		// the frame's local copy is there now
		File copy = new File(CachePaths.getLocalPath(a, TEMPLATES + "999.png"));
		assertTrue(picture("frame.png", 240, 320).renameTo(copy));
		again.performClick();
		waitUntil(() -> a.frameImage.isLoaded());
		assertFalse(a.loadFailed);
		assertEquals(240, a.frameImage.getOriginalImageWidth());
		assertNotNull(((ImageView) a.findViewById(R.id.overlay)).getDrawable());
		assertNull(a.goItem.getActionView());       // go can be tapped again
	}

	// a go item made while the frame is not in waits (spinner); the first touch once it is in ends the wait
	@Test
	public void deferredGoEndsOnTheNextTouch() throws Exception {
		Adjust a = open("101");
		assertNull(a.goItem.getActionView());
		a.supportInvalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.goItem.getActionView() instanceof ProgressBar);
		tap(a, 5, 5);
		assertNull(a.goItem.getActionView());
	}
}
