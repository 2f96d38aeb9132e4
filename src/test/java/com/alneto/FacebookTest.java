/*
 * Drives the photo-picking chain Home, FbExample, FbChooseFriend, FbChooseAlbum and FbChoosePhoto
 * under Robolectric. Each next screen is built from the intent its parent started for result. In
 * the first test each result intent is then handed back up the chain in reverse order. Screens
 * that must wait for a background request are reached through started, which waits until the
 * parent has queued its next activity. The other tests cover Graph error answers and whether a
 * saved login carries over to a new FbExample until logout.
 */
package com.alneto;

import static com.alneto.Wait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** Facebook photo through the stand-in SDK and the stub server's Graph (stubs/data/facebook.txt). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookTest {

	/**
	 * Runs before every test, so the stub server is up and the Graph URL property is set before
	 * any activity of that test is created.
	 */
	@Before
	public void setUp() {
		stubserver.StubServer.ensureStarted();
		System.setProperty("facebook.graph.url", "http://graph.facebook.com/");
	}

	/**
	 * setup() takes the activity through create, start and resume with the given intent, so its
	 * views are inflated and findViewById works on the returned instance.
	 */
	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The next activity a started for result, once its background request has answered. */
	static IntentForResult started(Activity a) throws Exception {
		// A one-element array, because the lambda may only capture effectively final locals yet
		// must hand the found entry out.
		IntentForResult[] next = new IntentForResult[1];
		// The condition both pops and tests the shadow's queue of started-for-result intents. The
		// pop consumes the entry, so the value held when the condition turns true is the one
		// returned.
		waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
		return next[0];
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String rowName(AdapterView<?> list, int position) {
		// getView with a null convertView builds a fresh row for the position, so the label can be
		// read even for rows the list has not laid out.
		View row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
		return ((TextView) row.findViewById(R.id.text)).getText().toString();
	}

	static Intent fbExample(int where) {
		return new Intent(RuntimeEnvironment.getApplication(), FbExample.class).putExtra("where", where);
	}

	@Test
	public void friendToPhotoChainHandsTheSavedJpegBackToHome() throws Exception {
		// Home in return mode: the from value 12 reappears as the request code checked two lines
		// below.
		Home home = start(Home.class, new Intent(RuntimeEnvironment.getApplication(), Home.class)
				.putExtra("from", 12).putExtra("index", 3));
		click(home, R.id.facebook);
		IntentForResult toFb = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(12, toFb.requestCode);
		FbExample fb = start(FbExample.class, toFb.intent);
		// Before login the request button is hidden, so the login click must come first for the
		// request click to reach the friend list.
		assertEquals(View.INVISIBLE, fb.findViewById(R.id.requestButton).getVisibility());
		click(fb, R.id.login);
		assertEquals(View.VISIBLE, fb.findViewById(R.id.requestButton).getVisibility());
		click(fb, R.id.requestButton);

		IntentForResult toFriends = started(fb);
		FbChooseFriend friends = start(FbChooseFriend.class, toFriends.intent);
		AdapterView<?> list = (AdapterView<?>) friends.findViewById(R.id.ListView01);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Ana Lima", rowName(list, 0));
		// Idling the main looper lets the ListView lay out its rows; without it getChildAt(0) has
		// no child to return.
		shadowOf(Looper.getMainLooper()).idle();
		final LoaderImageView picture = (LoaderImageView) ((ListView) list).getChildAt(0).findViewById(R.id.image);
		// The row's image loads in the background, so the test waits for its loaded flag before
		// reading the drawable, whose bitmap is 100 pixels wide.
		waitUntil(() -> picture.loaded);
		assertEquals(100, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		// A click by position with a null view is enough for the item listener, which starts the
		// album screen for the first friend.
		list.performItemClick(null, 0, 0);

		IntentForResult toAlbums = started(friends);
		FbChooseAlbum albums = start(FbChooseAlbum.class, toAlbums.intent);
		list = (AdapterView<?>) albums.findViewById(R.id.ListView01);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Trip to Rome", rowName(list, 0));
		list.performItemClick(null, 0, 0);

		IntentForResult toPhotos = started(albums);
		FbChoosePhoto photos = start(FbChoosePhoto.class, toPhotos.intent);
		list = (AdapterView<?>) photos.findViewById(R.id.gridview);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 picks the second of the two photos; the result intent is read right after the
		// click, without a wait.
		list.performItemClick(null, 1, 1);

		Intent photo = shadowOf(photos).getResultIntent();
		String path = photo.getStringExtra("chosenPhoto");
		// Home's index names the file, through FbExample and every chooser.
		assertTrue(path, path.endsWith("/PhotoMontager/imaget3.jpg"));
		try (InputStream in = new FileInputStream(new File(path))) {
			// 0xFF followed by 0xD8 opens every JPEG file, so the saved file is a JPEG image.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}

		// Results travel back up in reverse order. Each screen's result intent is delivered to its
		// parent, which must set its own result before the next line reads it.
		shadowOf(albums).receiveResult(toPhotos.intent, Activity.RESULT_OK, photo);
		shadowOf(friends).receiveResult(toAlbums.intent, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
		shadowOf(fb).receiveResult(toFriends.intent, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
		shadowOf(home).receiveResult(toFb.intent, Activity.RESULT_OK, shadowOf(fb).getResultIntent());
		// The same path reaches Home unchanged, and Home in return mode finishes instead of
		// opening anything.
		assertEquals(path, shadowOf(home).getResultIntent().getStringExtra("chosenPhoto"));
		assertTrue(home.isFinishing());

		// In effect mode Home opens the editor on the photo.
		Home effect = start(Home.class, PickTest.effect(Home.class));
		click(effect, R.id.facebook);
		shadowOf(effect).receiveResult(shadowOf(effect).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(fb).getResultIntent());
		Intent adjust = shadowOf(effect).getNextStartedActivity();
		assertEquals(Adjust.class.getName(), adjust.getComponent().getClassName());
		assertEquals(path, adjust.getStringExtra("chosenPhoto"));
		// 101 is the chosenEffect extra that PickTest.effect puts on the start intent, carried
		// through to the editor.
		assertEquals("101", adjust.getStringExtra("chosenEffect"));
	}

	@Test
	public void errorAnswersLeaveNoAlbumAndNoPhoto() throws Exception {
		// A friend list given directly as JSON, holding one friend whose id 9999 the Graph does
		// not know.
		FbChooseFriend friends = start(FbChooseFriend.class,
				new Intent(RuntimeEnvironment.getApplication(), FbChooseFriend.class)
						.putExtra("friends", "{\"data\":[{\"id\":\"9999\",\"name\":\"Gone\"}]}"));
		((AdapterView<?>) friends.findViewById(R.id.ListView01)).performItemClick(null, 0, 0);

		// The Graph answers 400 with {"error":...}: the album screen opens on it and lists nothing.
		IntentForResult toAlbums = started(friends);
		// The error body is forwarded as the albums extra instead of stopping the chain.
		assertTrue(toAlbums.intent.getStringExtra("albums").contains("\"error\""));
		FbChooseAlbum albums = start(FbChooseAlbum.class, toAlbums.intent);
		// An answer holding only an error yields an empty list.
		assertEquals(0, ((AdapterView<?>) albums.findViewById(R.id.ListView01)).getAdapter().getCount());

		// A photo whose download is no picture: the screen closes and hands no path back.
		FbChoosePhoto photos = start(FbChoosePhoto.class, new Intent(RuntimeEnvironment.getApplication(), FbChoosePhoto.class)
				.putExtra("chosenAlbum", "{\"data\":[{\"picture\":\"\",\"source\":\"http://imagefx.example/xml/effects/1\"}]}"));
		((AdapterView<?>) photos.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		assertTrue(photos.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(photos).getResultCode());
	}

	@Test
	public void savedSessionIsRestoredUntilLogout() throws Exception {
		// One login click on a first FbExample saves the session; that screen is not used again.
		click(start(FbExample.class, fbExample(0)), R.id.login);

		// A new screen restores the saved login: buttons shown, and its requests carry the token.
		FbExample again = start(FbExample.class, fbExample(0));
		// The user button and the logout label show that the new screen restored the session
		// without any click.
		assertEquals(View.VISIBLE, again.findViewById(R.id.userButton).getVisibility());
		assertEquals(again.getString(R.string.facebook_logout), ((Button) again.findViewById(R.id.login)).getText().toString());
		click(again, R.id.userButton);
		IntentForResult toAlbums = started(again);
		// The user button leads straight to the album screen, skipping the friend list.
		assertEquals(FbChooseAlbum.class.getName(), toAlbums.intent.getComponent().getClassName());
		FbChooseAlbum albums = start(FbChooseAlbum.class, toAlbums.intent);
		AdapterView<?> list = (AdapterView<?>) albums.findViewById(R.id.ListView01);
		// Two albums with Holidays first, unlike the single album listed for the friend in the
		// first test.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Holidays", rowName(list, 0));

		// Logging out hides the buttons and forgets the session.
		click(again, R.id.login);
		assertEquals(View.INVISIBLE, again.findViewById(R.id.requestButton).getVisibility());
		// A fresh screen after logout shows the login label again, so the session was forgotten
		// and not just hidden.
		FbExample after = start(FbExample.class, fbExample(0));
		assertEquals(View.INVISIBLE, after.findViewById(R.id.userButton).getVisibility());
		assertEquals(after.getString(R.string.facebook_login), ((Button) after.findViewById(R.id.login)).getText().toString());
	}
}
