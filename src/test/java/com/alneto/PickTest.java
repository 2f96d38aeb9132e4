package com.alneto;

import static com.alneto.Wait.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotra.components.images.CustomDrawableView;
import com.obvotra.components.cache.CachePaths;
import com.obvotra.components.templates.TemplateStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** Gallery and camera photo through Home, cut-out, and save to Done. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickTest {

	static final String TEMPLATE = "http://cdn.imagefx.example/cdn/images/templates/effect101.png";

	@Before
	public void setUp() {
		stubserver.StubServer.ensureStarted();
	}

	/** A JPEG photo: left half red, right half blue. */
	static File photo(String name) throws Exception {
		Bitmap b = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.RED);
		c.clipRect(300, 0, 600, 400);
		c.drawColor(Color.BLUE);
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return f;
	}

	/** The device's part (Robolectric's media store): a row, and the file path its DATA column gives. */
	static Uri mediaRow(Activity a) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		return a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
	}

	static String dataOf(Activity a, Uri row) {
		Cursor c = a.getContentResolver().query(row, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		assertTrue(c.moveToFirst());
		String path = c.getString(0);
		c.close();
		assertNotNull(path);
		return path;
	}

	static Uri lastRow;

	static Intent effect(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("chosenEffect", "101")
				.putExtra("chosenEffectName", "Gold Frame").putExtra("chosenEffectTt", TEMPLATE);
	}

	/** Home after its gallery pick answered with row (null: a new row of the media store). */
	static Home galleryPick(Intent start, int result, Uri row) {
		Home home = Robolectric.buildActivity(Home.class, start).setup().get();
		home.findViewById(R.id.gallery).performClick();
		IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(0, pick.requestCode);
		shadowOf(home).getNextStartedActivity();
		if (row == null)
			row = mediaRow(home);
		lastRow = row;
		shadowOf(home).receiveResult(pick.intent, result, new Intent().setData(row));
		return home;
	}

	// A gallery pick opens the editor with the photo's path and the effect.
	@Test
	public void galleryPickOpensAdjustWithThePath() {
		Home home = galleryPick(effect(Home.class), Activity.RESULT_OK, null);
		Intent adjust = shadowOf(home).getNextStartedActivity();
		assertEquals(Adjust.class.getName(), adjust.getComponent().getClassName());
		assertEquals(dataOf(home, lastRow), adjust.getStringExtra("chosenPhoto"));
		assertEquals("101", adjust.getStringExtra("chosenEffect"));
		assertEquals(TEMPLATE, adjust.getStringExtra("chosenEffectTt"));
		assertFalse(home.isFinishing());
	}

	// Return mode (from 12): the path is handed back and nothing is opened.
	@Test
	public void returnModeHandsThePathBack() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), Home.class).putExtra("from", 12).putExtra("index", 2);
		Home home = galleryPick(start, Activity.RESULT_OK, null);
		assertTrue(home.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
		assertEquals(dataOf(home, lastRow), shadowOf(home).getResultIntent().getStringExtra("chosenPhoto"));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	// A cancelled pick finishes Home; a row without a path shows the error and finishes.
	@Test
	public void cancelledPickAndMissingPathFinishHome() {
		Home cancelled = galleryPick(effect(Home.class), Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());
		assertNull(shadowOf(cancelled).getNextStartedActivity());

		Home missing = galleryPick(effect(Home.class), Activity.RESULT_OK,
				Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999999"));
		assertTrue(missing.isFinishing());
		assertNull(shadowOf(missing).getNextStartedActivity());
		assertEquals("Error selecting file!", ShadowToast.getTextOfLatestToast());
	}

	// Camera: hidden without a camera app; with one, the capture into the inserted row opens the editor.
	@Test
	public void cameraCaptureIntoTheInsertedRowOpensAdjust() {
		Home none = Robolectric.buildActivity(Home.class, effect(Home.class)).setup().get();
		assertEquals(View.GONE, none.findViewById(R.id.camera).getVisibility());

		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new android.content.pm.ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "Camera";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		Home home = Robolectric.buildActivity(Home.class, effect(Home.class)).setup().get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.camera).getVisibility());
		home.findViewById(R.id.camera).performClick();
		IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(1, capture.requestCode);
		shadowOf(home).getNextStartedActivity();
		Uri row = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
		Intent adjust = shadowOf(home).getNextStartedActivity();
		assertEquals(Adjust.class.getName(), adjust.getComponent().getClassName());
		assertEquals(dataOf(home, row), adjust.getStringExtra("chosenPhoto"));
	}

	static Adjust adjust(File photo) throws Exception {
		Intent i = effect(Adjust.class).putExtra("chosenPhoto", photo.getAbsolutePath());
		final Adjust a = Robolectric.buildActivity(Adjust.class, i).setup().get();
		waitUntil(() -> a.frameImage.isLoaded());
		return a;
	}

	static void touch(View v, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	// The cut-out button opens FingerPaint on the layer's photo; the painted cut-out replaces the layer.
	@Test
	public void paintedCutOutReplacesTheLayer() throws Exception {
		File pic = photo("layer.jpg");
		Adjust adjust = adjust(pic);
		adjust.findViewById(R.id.cutout).performClick();
		IntentForResult open = shadowOf(adjust).getNextStartedActivityForResult();
		assertEquals(FingerPaint.class.getName(), open.intent.getComponent().getClassName());
		assertEquals(31, open.requestCode);
		assertEquals(pic.getAbsolutePath(), open.intent.getStringExtra("chosenPhoto"));

		FingerPaint paint = Robolectric.buildActivity(FingerPaint.class, open.intent).setup().get();
		View canvas = ((ViewGroup) paint.findViewById(R.id.get_user_fingerpaint)).getChildAt(0);
		touch(canvas, MotionEvent.ACTION_DOWN, 40, 60);
		for (int x = 60; x <= 200; x += 20)
			touch(canvas, MotionEvent.ACTION_MOVE, x, 60);
		touch(canvas, MotionEvent.ACTION_UP, 200, 60);
		paint.findViewById(R.id.go).performClick();

		assertTrue(paint.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(paint).getResultCode());
		Intent result = shadowOf(paint).getResultIntent();
		String cut = result.getStringExtra("chosenPhoto");
		assertFalse(pic.getAbsolutePath().equals(cut));
		// The PNG is the touched box (160 x 0) plus 2.5 stroke widths (32); it keeps the photo under
		// the stroke (red on the left half) and is clear away from it. The crop starts one stroke
		// width before the touched box, at (8, 28).
		FileInputStream in = new FileInputStream(cut);
		Bitmap png = BitmapFactory.decodeStream(in);
		in.close();
		assertEquals(240, png.getWidth());
		assertEquals(80, png.getHeight());
		assertTrue(Color.alpha(png.getPixel(1, 1)) < 40);
		int under = png.getPixel(100 - 8, 60 - 28);
		assertTrue(Color.alpha(under) > 200);
		assertTrue(Color.red(under) > 200 && Color.blue(under) < 60);

		shadowOf(adjust).receiveResult(open.intent, Activity.RESULT_OK, result);
		assertEquals(1, adjust.views.size());
		assertEquals(cut, ((CustomDrawableView) adjust.views.get(0)).photoPath);
	}

	// With nothing painted, go shows the hint and the screen stays; then one tap with the stroke width
	// at zero cuts.
	@Test
	public void goWithNothingPaintedShowsTheHintAndStays() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FingerPaint.class)
				.putExtra("chosenPhoto", photo("plain.jpg").getAbsolutePath()).putExtra("index", 0);
		FingerPaint paint = Robolectric.buildActivity(FingerPaint.class, i).setup().get();
		paint.findViewById(R.id.go).performClick();
		assertEquals(paint.getString(R.string.finger2), ShadowToast.getTextOfLatestToast());
		assertFalse(paint.isFinishing());
		assertNull(shadowOf(paint).getResultIntent());

		((android.widget.SeekBar) paint.findViewById(R.id.seekBar1)).setProgress(0);
		View canvas = ((ViewGroup) paint.findViewById(R.id.get_user_fingerpaint)).getChildAt(0);
		touch(canvas, MotionEvent.ACTION_DOWN, 40, 60);
		touch(canvas, MotionEvent.ACTION_UP, 40, 60);
		paint.findViewById(R.id.go).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(paint).getResultCode());
		assertTrue(paint.isFinishing());
	}

	static byte[] get(String link) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	// Go -> picture renders the montage of photo and frame, finishes the pick screen (Home), Done shows
	// the picture, posts it and shows the link of the kept picture.
	@Test
	public void savedPictureReachesDoneAndIsPosted() throws Exception {
		Home home = Robolectric.buildActivity(Home.class, effect(Home.class)).setup().get();
		Adjust adjust = adjust(photo("montage.jpg"));
		adjust.findViewById(R.id.menu_go).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		choice.findViewById(R.id.picture_dialog).performClick();
		IntentForResult go = shadowOf(adjust).getNextStartedActivityForResult();
		assertEquals(Done.class.getName(), go.intent.getComponent().getClassName());
		assertEquals(22, go.requestCode);
		File saved = new File(go.intent.getStringExtra("cachepath"), go.intent.getStringExtra("cachefileName"));
		// the montage holds the frame (the template's border) around the photo (red on the left)
		Bitmap montage = BitmapFactory.decodeFile(saved.getPath());
		byte[] template = get(TemplateStore.getTemplatePath(adjust, "101"));
		int frame = BitmapFactory.decodeByteArray(template, 0, template.length).getPixel(2, 2);
		int corner = montage.getPixel(2, 2), left = montage.getPixel(montage.getWidth() / 4, montage.getHeight() / 2);
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals((frame >> shift) & 255, (corner >> shift) & 255, 8);
		assertTrue(Integer.toHexString(left), Color.red(left) > 200 && Color.blue(left) < 50);
		assertTrue(home.isFinishing());

		final Done done = Robolectric.buildActivity(Done.class, go.intent).setup().get();
		assertNotNull(((ImageView) done.findViewById(R.id.done_image)).getDrawable());
		waitUntil(() -> done.findViewById(R.id.done_progress).getVisibility() == View.GONE);
		String link = ((TextView) done.findViewById(R.id.done_link)).getText().toString();
		assertTrue(link, link.startsWith("http://"));
		assertArrayEquals(Files.readAllBytes(saved.toPath()), get(link));
	}

	/** Go -> picture on the editor: the saved file's size and type. */
	static String saved(Adjust a) {
		a.findViewById(R.id.menu_go).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.picture_dialog).performClick();
		Intent go = shadowOf(a).getNextStartedActivityForResult().intent;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(new File(go.getStringExtra("cachepath"), go.getStringExtra("cachefileName")).getPath(), o);
		return o.outWidth + "x" + o.outHeight + " " + o.outMimeType;
	}

	/** A full template as TemplateStore keeps it for effect 101. */
	static void keptTemplate(int w, int h) throws Exception {
		String url = TemplateStore.getTemplatePath(RuntimeEnvironment.getApplication(), "101");
		File f = new File(CachePaths.getLocalPath(RuntimeEnvironment.getApplication(), url));
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	// Output: low resolution (set off) saves the photos at the small template's size as JPEG; high
	// resolution (the default) saves the whole montage, PNG when the setting asks, at the on-screen size
	// of a template smaller than the view, else at the template's own size.
	@Test
	public void outputSizeAndFormatFollowTheResolution() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("highResolution", false).commit();
		assertEquals("480x480 image/jpeg", saved(adjust(photo("low.jpg"))));

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.remove("highResolution").putString("outputFormat", "PNG").commit();
		keptTemplate(20, 30);
		Adjust small = adjust(photo("high.jpg"));
		View top = small.findViewById(R.id.top);
		float fit = Math.min(top.getWidth() / 20f, top.getHeight() / 30f);
		assertEquals(Math.round(20 * fit) + "x" + Math.round(30 * fit) + " image/png", saved(small));

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("outputFormat", "JPG").commit();
		keptTemplate(1200, 1800);
		assertEquals("1200x1800 image/jpeg", saved(adjust(photo("big.jpg"))));
	}

	// A post the server refuses (no picture file) is shown as a failure.
	@Test
	public void failedPostIsShown() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Done.class).putExtra("effid", "101")
				.putExtra("cachepath", RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath())
				.putExtra("cachefileName", "missing.jpg");
		final Done done = Robolectric.buildActivity(Done.class, i).setup().get();
		waitUntil(() -> done.findViewById(R.id.done_progress).getVisibility() == View.GONE);
		assertEquals(done.getString(R.string.post_failed), ((TextView) done.findViewById(R.id.done_link)).getText().toString());
	}
}
