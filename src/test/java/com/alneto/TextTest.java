/*
 * Robolectric tests drive the text screen PickText, on its own or started from Adjust, against a
 * stub server started once for the class. The PhotoOptionValues instance from getInstance holds
 * the screen's choices, and each test reads them back from it after a reset. Clicks go to real
 * views. Started activities are taken from ShadowActivity, built by hand, and their results are
 * fed back with receiveResult. The main looper is idled after each step so that posted work runs
 * before the assertions. Background work, such as the banner post, is awaited with waitUntil.
 */
package com.alneto;

import static com.alneto.Wait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import com.obvotra.components.images.CustomDrawableView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

/** Text layer (Adjust -> PickText -> server banner); font, texture, bubble and preset lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

	Context ctx;
	/**
	 * The settings object the screens write their choices into; the tests assert on its fields
	 * rather than on the views alone.
	 */
	PhotoOptionValues values;

	@BeforeClass
	public static void startServer() {
		// Runs before any test in the class, so the server is listening when a screen posts to it.
		stubserver.StubServer.ensureStarted();
	}

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		values = PhotoOptionValues.getInstance(ctx);
		// Reset before each test so that a colour, fill type or dirty flag set by an earlier test
		// does not change what the next one sees.
		values.resetDefaults(ctx);
	}

	PickText openText() {
		PickText text = Robolectric.buildActivity(PickText.class).setup().get();
		// Idling runs the work the activity posted during setup before a test touches its views.
		shadowOf(Looper.getMainLooper()).idle();
		return text;
	}

	/** Starts the list that the click opened, taps its row and hands the result back. */
	@SuppressWarnings("unchecked")
	static Intent pickFromList(Activity owner, View button, int row) throws Exception {
		button.performClick();
		ShadowActivity.IntentForResult started = shadowOf(owner).getNextStartedActivityForResult();
		// The started intent names its target only as a class name string, so the class is loaded
		// by name and cast unchecked; this lets one helper drive any of the list screens.
		Class<? extends Activity> kind = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(kind, started.intent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.option_list);
		// Position and id are both passed as row, with the row's own child view; for example, row
		// 1 taps the second entry. The list must finish itself on this tap, as checked next.
		rows.performItemClick(rows.getChildAt(row), row, row);
		assertTrue(list.isFinishing());
		Intent data = shadowOf(list).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// Handing the list's result back runs the owner's result handling as if the list had
		// returned, and idling lets the owner apply the choice to its views and settings.
		shadowOf(owner).receiveResult(started.intent, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
		return data;
	}

	static View swatch(Dialog picker, int row, int column) {
		// The picker dialog's view is read as a grid whose children are rows of swatches; callers
		// rely on fixed positions, such as row 2, column 0 for red.
		ViewGroup grid = (ViewGroup) shadowOf((AlertDialog) picker).getView();
		return ((ViewGroup) grid.getChildAt(row)).getChildAt(column);
	}

	@Test
	public void typedAndStyledTextBecomesATextLayerAboveThePhotoInAdjust() throws Exception {
		// A 64x48 blue PNG is written to the cache so Adjust has a real photo file to load and
		// show below the text.
		File photo = new File(ctx.getCacheDir(), "photo.png");
		Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent in = new Intent(ctx, Adjust.class).putExtra("chosenPhoto", photo.getAbsolutePath())
				.putExtra("chosenEffect", "1").putExtra("chosenEffectName", "Frame");
		Adjust adjust = Robolectric.buildActivity(Adjust.class, in).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// add button -> photo-or-text dialog -> text
		adjust.findViewById(R.id.add).performClick();
		// The photo-or-text choice is the latest alert dialog; its text button is found there by
		// id.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_text).performClick();
		ShadowActivity.IntentForResult started = shadowOf(adjust).getNextStartedActivityForResult();
		assertEquals(PickText.class.getName(), started.intent.getComponent().getClassName());
		// Adjust asks for the text with request code 32, and this same intent is passed back later
		// through receiveResult.
		assertEquals(32, started.requestCode);

		PickText text = Robolectric.buildActivity(PickText.class, started.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) text.findViewById(R.id.text_input)).setText("Hello montage");
		text.findViewById(R.id.button_customize).performClick();
		text.findViewById(R.id.thumb_color).performClick();
		swatch(ShadowDialog.getLatestDialog(), 2, 0).performClick(); // red
		// The assertion below expects shadow to be off after this single click.
		text.findViewById(R.id.checkbox_shadow).performClick();
		((Spinner) text.findViewById(R.id.spinner_opacity)).setSelection(1);
		// Idling lets the spinner's selection reach the settings; index 1 is expected to read back
		// as "80%".
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.RED, values.color);
		assertFalse(values.shadowEnabled);
		assertEquals("80%", values.opacityPercent);

		text.findViewById(R.id.button_go).performClick();
		// The go button posts in the background, so the test polls until the screen finishes
		// instead of asserting at once.
		waitUntil(text::isFinishing);
		assertTrue(text.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
		Intent result = shadowOf(text).getResultIntent();
		// The result carries the local path of the downloaded banner. Decoding it shows that a
		// real image was saved, not just a path.
		String banner = result.getStringExtra("chosenPhoto");
		Bitmap drawn;
		try (FileInputStream png = new FileInputStream(banner)) {
			drawn = BitmapFactory.decodeStream(png);
		}
		assertNotNull("banner PNG downloaded to " + banner, drawn);
		assertEquals("Hello montage", values.bannerText);

		shadowOf(adjust).receiveResult(started.intent, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
		FrameLayout textLayout = (FrameLayout) adjust.findViewById(R.id.frame_text);
		assertEquals(1, textLayout.getChildCount());
		CustomDrawableView layer = (CustomDrawableView) textLayout.getChildAt(0);
		// The text layer is checked to have kind 2, and it must hold a bitmap.
		assertEquals(2, layer.kind);
		assertNotNull(layer.bmp);
		FrameLayout photos = (FrameLayout) adjust.findViewById(R.id.framelayout); // the photo, below
		assertEquals(1, photos.getChildCount());
		assertEquals(photo.getAbsolutePath(), ((CustomDrawableView) photos.getChildAt(0)).photoPath);
		// Once the text layer is added, the cutout button is expected to be disabled.
		assertFalse(adjust.findViewById(R.id.cutout).isEnabled());
	}

	@Test
	public void fontTextureAndBubbleListsReturnTheirChoice() throws Exception {
		PickText text = openText();
		text.findViewById(R.id.button_customize).performClick();

		// Row 1 of the font list is expected to be the monospace font, returned as both an id and
		// a display name and stored in the settings.
		Intent font = pickFromList(text, text.findViewById(R.id.button_font), 1);
		assertEquals("dejavu_sans_mono", font.getStringExtra("selected_id"));
		assertEquals("Mono", font.getStringExtra("selected_name"));
		assertEquals("dejavu_sans_mono", values.fontId);

		Intent texture = pickFromList(text, text.findViewById(R.id.button_texture), 1);
		assertEquals("dots", texture.getStringExtra("selected_id"));
		assertEquals("dots", values.fillType);
		// The texture choice is also mirrored in the fill spinner, not only in the settings.
		assertEquals("dots", ((Spinner) text.findViewById(R.id.spinner_fill)).getSelectedItem());

		Intent bubble = pickFromList(text, text.findViewById(R.id.button_bubbles), 2);
		assertEquals("square", bubble.getStringExtra("selected_id"));
		assertEquals("square", values.shapeName);
		assertEquals("square", ((Spinner) text.findViewById(R.id.spinner_shape)).getSelectedItem());
	}

	@Test
	public void aChosenPresetIsAppliedStoredAndShown() throws Exception {
		PickText text = openText();
		assertEquals("fill", values.fillType); // the stored preset, Classic, is "solid"
		pickFromList(text, text.findViewById(R.id.button_presets), 1); // Sunset
		// Applying a preset finishes asynchronously, so the test waits both for the progress
		// dialog field to be cleared and for the fill spinner to show the new fill.
		waitUntil(() -> OptionListPresets.progressDialog == null
				&& "gradient".equals(((Spinner) text.findViewById(R.id.spinner_fill)).getSelectedItem()));
		assertEquals("Sunset", values.presetTitle);
		assertEquals("gradient", values.fillType);
		assertEquals(0xffff8000, values.color);
		assertEquals(0, values.strokeSize);
		assertEquals("80%", values.opacityPercent);
		assertEquals("gradient", ((Spinner) text.findViewById(R.id.spinner_fill)).getSelectedItem());
		assertEquals(View.VISIBLE, text.findViewById(R.id.thumb_color2).getVisibility());
		// loadPreset reads back the stored preset, proving the choice was saved as well as
		// applied.
		assertEquals("Sunset", OptionListPresets.loadPreset(ctx).title);

		// a locked preset is still chosen: this build is the full version
		pickFromList(text, text.findViewById(R.id.button_presets), 3);
		// Row 3 is applied like the others; the wait keys on its title because the fill spinner
		// does not identify it as uniquely.
		waitUntil(() -> "Striped".equals(values.presetTitle) && OptionListPresets.progressDialog == null);
		assertEquals("stripes", values.fillType);
		assertEquals(4, values.strokeSize);
		assertTrue(values.shadowEnabled);
	}

	@Test
	public void unsavedChangesAreAskedAboutBeforeThePresetList() throws Exception {
		PickText text = openText();
		text.findViewById(R.id.button_customize).performClick();
		// Opening the customize panel alone marks the settings dirty, which is what makes the
		// preset button ask first.
		assertTrue(values.isDirty);
		assertEquals(View.VISIBLE, text.findViewById(R.id.text_style_panel).getVisibility());
		text.findViewById(R.id.thumb_strokecolor).performClick();
		swatch(ShadowDialog.getLatestDialog(), 2, 2).performClick(); // yellow
		assertEquals(Color.YELLOW, values.strokeColor);

		text.findViewById(R.id.button_presets).performClick();
		// With unsaved changes, the preset button starts nothing and shows a question dialog
		// instead.
		assertNull(shadowOf(text).getNextStartedActivity());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Declining keeps the edit: no list is started and the yellow stroke remains.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(text).getNextStartedActivity());
		assertEquals(Color.YELLOW, values.strokeColor);

		text.findViewById(R.id.button_presets).performClick();
		// Accepting discards the edits. The dirty flag clears, the stroke colour returns to the
		// preset's, the style panel hides, and the preset list starts with request code 6.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult started = shadowOf(text).getNextStartedActivityForResult();
		assertEquals(OptionListPresets.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(6, started.requestCode);
		assertFalse(values.isDirty);
		assertEquals(Color.BLACK, values.strokeColor); // the preset's again
		assertEquals(View.GONE, text.findViewById(R.id.text_style_panel).getVisibility());
	}

	@Test
	public void aFailedPostDismissesTheWaitDialogAndShowsTheError() throws Exception {
		PickText text = openText();
		// The dialog field is the screen's wait dialog; after a refused post it must be dismissed,
		// with an error toast shown and the screen left open.
		text.findViewById(R.id.button_go).performClick(); // empty text: the server refuses it
		waitUntil(() -> !text.dialog.isShowing());
		assertFalse(text.dialog.isShowing());
		assertFalse(text.isFinishing());
		assertEquals(ctx.getString(R.string.error_short), ShadowToast.getTextOfLatestToast());

		// the post answers, then the banner's download is cut off
		ShadowToast.reset();
		// The proxy port property is saved here and restored in the finally block, so later
		// requests in the run go to the real stub server again.
		String port = System.getProperty("http.proxyPort");
		// A loopback socket on a free port serves as the HTTP proxy. BrowseTest.answer scripts the
		// post's reply with a banner url, and answerLater serves the url's download afterwards.
		try (ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", Integer.toString(proxy.getLocalPort()));
			((EditText) text.findViewById(R.id.text_input)).setText("Lost");
			text.findViewById(R.id.button_go).performClick();
			BrowseTest.answer(proxy, "/main/create_superbanner", "{\"url\":\"http://imagefx.example/uploads/lost.png\"}", false);
			BrowseTest.answerLater(proxy, "/uploads/lost.png", "PNG", true);
			waitUntil(() -> !text.dialog.isShowing());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals(ctx.getString(R.string.error_short), ShadowToast.getTextOfLatestToast());
		assertFalse(text.isFinishing());

		// no connection: no server to post to
		ShadowToast.reset();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline, so the post is not attempted.
		shadowOf(cm).setActiveNetworkInfo(null);
		((EditText) text.findViewById(R.id.text_input)).setText("Offline");
		text.findViewById(R.id.button_go).performClick();
		// After the reset, this click is expected to raise two toasts, one of them the network
		// error, with the wait dialog hidden and the screen still open.
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast(ctx.getString(R.string.network_error)));
		assertFalse(text.dialog.isShowing());
		assertFalse(text.isFinishing());
	}
}
