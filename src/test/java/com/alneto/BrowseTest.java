/*
 * Robolectric tests that drive the app's browsing screens (launcher list, effect feeds, search,
 * effect detail, favorites, bundled lists, modification picker) against a stub server started
 * before each test. Static helpers start an activity through its full setup, wait until a feed's
 * progress view is gone, take the next started intent and tap options-menu items without an action
 * bar. Some tests point the http.proxyPort system property at a loopback ServerSocket of their own
 * to answer, cut off or refuse a single request, and restore the old port in finally so later
 * tests reach the stub server again. Per-test state lives in the default SharedPreferences,
 * chiefly the thumbSize and favorites keys.
 */
package com.alneto;

import static com.alneto.Wait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** Launcher, feeds, search, effect detail, favorites, bundled lists, modification picker. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * Default preferences of the app; screens read thumbSize and favorites when they start, so
	 * tests write these before starting a screen.
	 */
	SharedPreferences prefs;

	@Before
	public void setUp() {
		// Feeds, thumbnails and templates that the screens fetch come from this stub server, so it
		// must be up before any screen starts.
		stubserver.StubServer.ensureStarted();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup() runs the activity through create, start and resume, so its views exist and any
		// fetch begun during creation is already under way.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static Intent feed(int cat, String extra) {
		// chosenCat selects the feed kind and extraParam is a query suffix; for example feed(3,
		// "?user_id=2") is the author feed of user 2.
		return new Intent(RuntimeEnvironment.getApplication(), MainLazyMenu.class).putExtra("chosenCat", cat).putExtra("extraParam", extra);
	}

	static MainLazyMenu loaded(Intent i) throws Exception {
		final MainLazyMenu m = start(MainLazyMenu.class, i);
		// A hidden progress view is taken as the end of the current fetch, so the returned
		// screen's lists already hold the fetched page or pages.
		waitUntil(() -> m.findViewById(R.id.progress).getVisibility() == View.GONE);
		return m;
	}

	static Intent next(Activity a) {
		// Robolectric removes the intent it returns, so successive calls yield successive
		// launches, and null once none are left.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Taps the item of the screen's own options menu. */
	static void menuItem(Activity a, int id) {
		// The menu is filled by the activity's own onCreateOptionsMenu, so findItem(id) finds
		// exactly the item that screen defines.
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		// The handler is called directly; no menu is ever shown.
		a.onOptionsItemSelected(menu.findItem(id));
	}

	static String cls(Intent i) {
		return i.getComponent().getClassName();
	}

	/** A proxy of the test's own: answers the request for path with body (cut off before its end when cut) and
	 * turns away the others (thumbnails). */
	static void answer(ServerSocket proxy, String path, String body, boolean cut) throws Exception {
		// Accepts connections until one asks for path; each turned-away connection is closed by
		// try-with-resources with no reply.
		while (true) {
			try (Socket s = proxy.accept()) {
				// ISO-8859-1 maps each byte to one char, so the header lines and the skip below
				// count the same units as the bytes on the wire.
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
				String request = in.readLine();
				int length = 0;
				// Headers end at the blank line; substring(15) drops the 15 characters of
				// "content-length:".
				for (String h; !(h = in.readLine()).isEmpty(); )
					if (h.toLowerCase().startsWith("content-length:"))
						length = Integer.parseInt(h.substring(15).trim());
				// Reads past the request body before replying or closing.
				in.skip(length);
				if (!request.contains(path))
					continue;
				// The body is sent as a single chunk whose hex size is body.length(), e.g.
				// "{\"data\":[" has 9 chars, giving "9"; with cut the closing "0" chunk is left
				// out, so the client sees the stream end mid-body.
				s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nTransfer-Encoding: chunked\r\n\r\n"
						+ Integer.toHexString(body.length()) + "\r\n" + body + "\r\n" + (cut ? "" : "0\r\n\r\n")).getBytes("UTF-8"));
				// One matching request is answered per call; the socket closes on return.
				return;
			}
		}
	}

	/** answer, from another thread, for a request that the test's own thread waits on. */
	static void answerLater(ServerSocket proxy, String path, String body, boolean cut) {
		// Needed where the test's own thread makes the blocking request itself, as getXml does in
		// xmlLoaderCacheLivesForItsTtl; answering on the same thread would never happen.
		new Thread(() -> {
			try {
				answer(proxy, path, body, cut);
			} catch (Exception e) {
			}
		}).start();
	}

	/** Waits until the screens' fetch thread has ended, leaving what it posted to the UI thread unrun. */
	static void fetchEnded() throws Exception {
		// Polls for a live thread named getXml every 20 ms for up to 3000 rounds, about 60 s,
		// before failing; the main looper is not idled, so results posted to the UI thread stay
		// queued for the caller to check.
		for (int i = 0; Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("getXml")); i++) {
			assertTrue(i < 3000);
			Thread.sleep(20);
		}
	}

	// Main, started from the manifest's launcher entry, shows the entries and opens each screen.
	@Test
	public void launcherListsEntriesAndOpensEachScreen() throws Exception {
		// The launcher intent comes from the merged manifest, so this checks that Main is the
		// launcher entry.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.alneto");
		assertEquals(Main.class.getName(), cls(launch));
		Main main = start(Main.class, launch);
		shadowOf(Looper.getMainLooper()).idle();
		// The list is the first child of the content view.
		ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		List<String> shown = new ArrayList<String>();
		// Only rows that are laid out are read; the comparison expects every category row to be
		// among them, in the order of MainLazyMenu.CATS.
		for (int i = 0; i < list.getChildCount(); i++)
			shown.add(((TextView) list.getChildAt(i)).getText().toString());
		List<String> wanted = new ArrayList<String>();
		for (int id : MainLazyMenu.CATS)
			wanted.add(main.getString(id));
		assertEquals(wanted, shown);
		// Index 0 of getCompoundDrawables is the left drawable.
		assertTrue(((TextView) list.getChildAt(0)).getCompoundDrawables()[0] != null);

		// Rows 0 to 3 open feeds whose chosenCat is 0, 1, 5 and 3 in that order, each with an
		// empty extraParam and a first load of 12 items.
		int[] feeds = { 0, 1, 5, 3 };
		for (int e = 0; e < 4; e++) {
			list.performItemClick(list.getChildAt(e), e, e);
			Intent i = next(main);
			assertEquals(MainLazyMenu.class.getName(), cls(i));
			assertEquals(feeds[e], i.getIntExtra("chosenCat", -1));
			assertEquals("", i.getStringExtra("extraParam"));
			assertEquals(12, loaded(i).albumsList.size());
		}
		// Row 4 opens a dialog with one item per Main.categoryQueries entry; item 6 leads to feed
		// 4 with "?cat=love".
		list.performItemClick(list.getChildAt(4), 4, 4);
		AlertDialog cats = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Main.categoryQueries.length, cats.getListView().getCount());
		shadowOf(cats).clickOnItem(6);
		Intent cat = next(main);
		assertEquals(4, cat.getIntExtra("chosenCat", -1));
		assertEquals("?cat=love", cat.getStringExtra("extraParam"));

		list.performItemClick(list.getChildAt(5), 5, 5);
		assertEquals(SearchEffect.class.getName(), cls(next(main)));
		list.performItemClick(list.getChildAt(6), 6, 6);
		Intent lucky = next(main);
		assertEquals(LazyChooseEffect.class.getName(), cls(lucky));
		// The lucky row picks a bundled list at random, so only the range 0 to 7 is checked.
		int c = lucky.getIntExtra("chosenCat", -1);
		assertTrue(c >= 0 && c < 8);
		list.performItemClick(list.getChildAt(7), 7, 7);
		assertEquals(Favorites.class.getName(), cls(next(main)));

		// The effect dialog's category button: a lower-case category name of the server's.
		main.showPage(2, 0);
		// Six items whose first category is the server's "Frames".
		MainLazyMenu m = loaded(next(main));
		assertEquals(6, m.albumsList.size());
		assertEquals("Frames", m.albumsListCategory.get(0));
	}

	// Page 1, then more pages while the grid does not fill the screen (up to page 3), a scroll
	// near the end brings the next one; thumbnails load; a tap opens Home with the effect.
	@Test
	public void feedFillsScrollsAndOpensEffect() throws Exception {
		prefs.edit().putInt("thumbSize", 0).commit();
		MainLazyMenu small = loaded(feed(0, ""));
		// 320x470: 2 x 4 cells of 110 px are filled by the first page of 12.
		assertEquals(12, small.albumsList.size());
		// currPage is the next page to ask for: one page of 12 fills the small screen, leaving 2.
		assertEquals(2, small.currPage);

		// On the 800x1280 screen pages 1 to 3 are fetched before the grid fills, giving 36 items
		// and currPage 4.
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
		final MainLazyMenu m = loaded(feed(0, ""));
		assertEquals(36, m.albumsList.size());
		assertEquals(4, m.currPage);
		final GridView grid = m.list;
		waitUntil(() -> grid.getChildCount() > 0
				&& ((LoaderImageView) grid.getChildAt(0).findViewById(R.id.image)).loaded);
		// With position 30 or later visible, the 50 px drag brings the grid near its end and
		// starts the fetch of page 4, raising the count from 36 to 48.
		assertTrue(grid.getLastVisiblePosition() >= 30);
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 250, 0));
		waitUntil(() -> !m.working && m.findViewById(R.id.progress).getVisibility() == View.GONE);
		assertEquals(48, m.albumsList.size());

		// A null view suffices because the click handler reads the lists by position.
		grid.performItemClick(null, 40, 40);
		Intent home = next(m);
		assertEquals(Home.class.getName(), cls(home));
		assertEquals(m.albumsListTags.get(40), home.getStringExtra("chosenEffect"));
		assertEquals(m.albumsList.get(40), home.getStringExtra("chosenEffectT"));
		assertEquals(m.albumsListTitle.get(40), home.getStringExtra("Title"));
		assertEquals(m.albumsListUser_id.get(40), home.getStringExtra("User_id"));
	}

	// A quick swipe's later events come before the fetch that its first one started has run: the next page is
	// asked for once. Whether they do depends on when that thread runs, so the swipe is made on a few screens.
	@Test
	public void quickSwipeFetchesTheNextPageOnce() throws Exception {
		prefs.edit().putInt("thumbSize", 0).commit();
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
		// Five runs vary when the fetch thread runs relative to the later events.
		for (int run = 0; run < 5; run++) {
			final MainLazyMenu m = loaded(feed(0, ""));
			final GridView grid = m.list;
			waitUntil(() -> grid.getChildCount() > 0
					&& ((LoaderImageView) grid.getChildAt(0).findViewById(R.id.image)).loaded);
			// k = 0 to 3 gives DOWN at y 300, MOVE at 275 and 250, then UP at 225, 1 ms apart.
			for (int k = 0; k < 4; k++)
				grid.dispatchTouchEvent(MotionEvent.obtain(0, k, k == 0 ? MotionEvent.ACTION_DOWN
						: k == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 300 - 25 * k, 0));
			waitUntil(() -> !m.working);
			// A second fetch would have raised currPage to 6 and the count to 60.
			Thread.sleep(300); // a second fetch, had one started, has ended
			// Exactly one more page: 5 and 48 rather than 6 and 60.
			assertEquals(5, m.currPage);
			assertEquals(48, m.albumsList.size());
		}
	}

	// Menu: the size item flips thumbSize and reopens the feed, which then asks for md_ thumbnails.
	@Test
	public void sizeItemFlipsThumbnailsToMd() throws Exception {
		prefs.edit().putInt("thumbSize", 0).commit();
		MainLazyMenu m = loaded(feed(3, "?user_id=2"));
		// thumbSize goes from 0 to 1 and the screen finishes to relaunch itself with the same
		// intent.
		menuItem(m, R.id.change_size);
		assertEquals(1, prefs.getInt("thumbSize", -1));
		assertTrue(m.isFinishing());
		MainLazyMenu big = loaded(next(m));
		// 272 px columns with thumbSize 1, against 110 px cells with 0.
		assertEquals(272, big.list.getColumnWidth());
		assertTrue(big.albumsList.size() > 0);
		for (int i = 0; i < big.albumsList.size(); i++) {
			assertEquals("2", big.albumsListUser_id.get(i));
			// The offset where "md_" must appear is 56 for items whose U value is "go" and 51 for
			// the rest.
			int at = big.albumsListU.get(i).equals("go") ? 56 : 51;
			assertEquals("md_", big.albumsList.get(i).substring(at, at + 3));
		}
	}

	// A failed fetch advances the page anyway: pages 1 to 3 are tried, the grid stays empty.
	@Test
	public void failedFetchLeavesEmptyGridAfterThreePages() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Nothing listens on port 1, so every fetch fails; pages 1 to 3 are still tried, leaving
		// currPage at 4 and no items.
		System.setProperty("http.proxyPort", "1");
		try {
			MainLazyMenu m = loaded(feed(1, ""));
			assertEquals(0, m.albumsList.size());
			assertEquals(4, m.currPage);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	// The fetch thread hands each answer to the UI thread, which alone adds it to the adapter's lists;
	// a feed item that lacks a field is left out of every list.
	@Test
	public void fetchedItemsReachTheListsOnTheUiThread() throws Exception {
		prefs.edit().putInt("thumbSize", 0).putString("favorites", "105").commit();
		// Items 1 to 8 copy this one with new ids; item 0 also has its likes field removed, so it
		// must be dropped from every list, leaving 8.
		String item = "{\"effid\":\"105\",\"title\":\"T\",\"uses\":\"1\",\"user\":\"a\",\"user_id\":\"1\",\"likes\":\"2\","
				+ "\"category\":\"c\",\"ulocation\":\"cdn\",\"location\":\"l\",\"ttlocation\":\"t\"}";
		String items = item.replace("105", "0").replace("\"likes\":\"2\",", "");
		for (int i = 1; i < 9; i++)
			items += "," + item.replace("105", "" + i);
		String port = System.getProperty("http.proxyPort");
		// Port 0 takes any free port on loopback; the backlog of 50 holds thumbnail connections
		// that answer then refuses.
		try (ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", Integer.toString(proxy.getLocalPort()));
			// Started without loaded(), since the fetch cannot end until answer() below replies.
			MainLazyMenu m = start(MainLazyMenu.class, feed(0, ""));
			answer(proxy, "/xml/effects/1", "{\"data\":[" + items + "]}", false);
			fetchEnded();
			// Still empty after the fetch thread has ended: only idling the main looper adds the
			// items.
			assertEquals(0, m.albumsList.size());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("[1, 2, 3, 4, 5, 6, 7, 8]", m.albumsListTags.toString());
			// The lists are read by position, so all must stay the same length.
			for (List<?> l : new List<?>[] { m.disabledList, m.albumsList, m.albumsListTitle, m.albumsListLikes, m.albumsListCategory })
				assertEquals(8, l.size());

			MainLazyMenuEffect e = start(MainLazyMenuEffect.class, new Intent().putExtra("chosenCat", 3));
			// The modification feed keeps an item that has nothing but effid.
			answer(proxy, "/xml/modif/1", "{\"data\":[{\"effid\":\"207\"}]}", false);
			fetchEnded();
			assertEquals(0, e.albumsListTags.size());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("[207]", e.albumsListTags.toString());

			Favorites f = start(Favorites.class, new Intent());
			// Favorites asks for each stored id, here 105 from the preference set above.
			answer(proxy, "/xml/get/105", "{\"data\":[" + item + "]}", false);
			fetchEnded();
			assertEquals(0, f.effects.size());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("105", f.effects.get(0).geteffId());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	// XmlLoader keeps a feed for ttl milliseconds in FbFileCache, then fetches it again; a download cut off is
	// not kept.
	@Test
	public void xmlLoaderCacheLivesForItsTtl() throws Exception {
		String url = "http://imagefx.example/xml/cat/1?cat=Food";
		XmlLoader l = new XmlLoader(RuntimeEnvironment.getApplication());
		File f = new FbFileCache(RuntimeEnvironment.getApplication()).getFile(url);
		// A fresh cache file for the URL: getXml must return it without any request, and without
		// the trailing newline that was written.
		FileWriter w = new FileWriter(f);
		w.write("{\"data\":[]}\n");
		w.close();
		assertEquals("{\"data\":[]}", l.getXml(url, 3600000L));
		// Two hours old against a one-hour ttl, so the feed is fetched again and the stub server's
		// copy contains "Pizza Party".
		f.setLastModified(System.currentTimeMillis() - 7200000L);
		assertTrue(l.getXml(url, 3600000L).contains("Pizza Party"));

		String port = System.getProperty("http.proxyPort");
		try (ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", Integer.toString(proxy.getLocalPort()));
			// Cut short, the download yields an empty string and leaves no cache file, as the last
			// assertion checks.
			answerLater(proxy, "/xml/cat/2", "{\"data\":[", true);
			assertEquals("", l.getXml("http://imagefx.example/xml/cat/2", 3600000L));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertFalse(new FbFileCache(RuntimeEnvironment.getApplication()).getFile("http://imagefx.example/xml/cat/2").exists());
	}

	// The typed text opens the search feed, URL-encoded; no match gives an empty grid.
	@Test
	public void searchOpensQueryFeed() throws Exception {
		SearchEffect s = start(SearchEffect.class, new Intent());
		((EditText) s.findViewById(R.id.edittext)).setText("gold frame");
		s.findViewById(R.id.ok_btn).performClick();
		Intent i = next(s);
		assertEquals(6, i.getIntExtra("chosenCat", -1));
		assertEquals("?query=gold+frame", i.getStringExtra("extraParam"));
		MainLazyMenu m = loaded(i);
		assertTrue(m.albumsListTitle.contains("Gold Frame"));

		((EditText) s.findViewById(R.id.edittext)).setText("zzz nothing");
		s.findViewById(R.id.ok_btn).performClick();
		MainLazyMenu none = loaded(next(s));
		// No match gives an adapter count of 0.
		assertEquals(0, none.list.getAdapter().getCount());
	}

	/**
	 * Builds the extras Home reads for an effect; a blank uses value lets a test check that the
	 * uses line is hidden.
	 */
	static Intent effect(String id, String user, String userId, String uses) {
		return new Intent(RuntimeEnvironment.getApplication(), Home.class).putExtra("chosenEffect", id)
				.putExtra("chosenEffectT", "http://cdn.imagefx.example/cdn/images/effect_previews/effect" + id + ".png.jpg")
				.putExtra("Title", "Prism").putExtra("Uses", uses).putExtra("Likes", "435")
				.putExtra("Category", "Abstract").putExtra("User", user).putExtra("User_id", userId);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// Detail texts and their hiding rules, info toggle, category and author feeds.
	@Test
	public void homeShowsEffectAndOpensItsFeeds() throws Exception {
		// With uses " " and user "admin", both the uses line and the author line are hidden.
		Home h = start(Home.class, effect("108", "admin", "1", " "));
		assertEquals("Prism", text(h, R.id.title_effect));
		assertEquals(View.GONE, h.findViewById(R.id.uses).getVisibility());
		assertEquals("435 " + h.getString(R.string.facebook_likes), text(h, R.id.likes));
		assertEquals(View.GONE, h.findViewById(R.id.user).getVisibility());
		View info = h.findViewById(R.id.info);
		// The first tap hides the info panel, the second shows it again.
		h.findViewById(R.id.effect_linear).performClick();
		assertEquals(View.GONE, info.getVisibility());
		h.findViewById(R.id.effect_linear).performClick();
		assertEquals(View.VISIBLE, info.getVisibility());
		h.findViewById(R.id.category).performClick();
		MainLazyMenu cat = loaded(next(h));
		// The category button opens feed 4; its last item carries the category "Abstract".
		assertEquals(4, cat.chosenCat.intValue());
		assertEquals(6, cat.albumsList.size());
		assertEquals("Abstract", cat.albumsListCategory.get(5));

		// User "lucia" is shown and opens feed 3 with that user's id.
		Home u = start(Home.class, effect("110", "lucia", "2", "1140"));
		assertEquals("1140 " + u.getString(R.string.total_uses), text(u, R.id.uses));
		assertEquals(u.getString(R.string.by) + " lucia", text(u, R.id.user));
		u.findViewById(R.id.user).performClick();
		Intent i = next(u);
		assertEquals(3, i.getIntExtra("chosenCat", -1));
		assertEquals("?user_id=2", i.getStringExtra("extraParam"));
	}

	// The favorite button and the menu item edit the "favorites" list, the label follows.
	@Test
	public void homeFavoriteButtonAndMenuEditTheList() throws Exception {
		// The list holds 7 twice: removing drops every copy, giving "3,9", and adding puts the id
		// in front, giving "7,3,9".
		prefs.edit().putString("favorites", "7,3,7,9").commit();
		Home h = start(Home.class, effect("7", "admin", "1", "1"));
		Button fav = (Button) h.findViewById(R.id.favorite);
		assertEquals(h.getString(R.string.remove_favorite), fav.getText().toString());
		fav.performClick();
		assertEquals("3,9", prefs.getString("favorites", null));
		assertEquals(h.getString(R.string.add_favorite), fav.getText().toString());
		assertEquals(View.VISIBLE, h.findViewById(R.id.view_favorites).getVisibility());
		fav.performClick();
		assertEquals("7,3,9", prefs.getString("favorites", null));
		assertTrue(com.obvotra.components.utils.Favorites.isFavorite("7", h));
		menuItem(h, R.id.favorite);
		assertEquals("3,9", prefs.getString("favorites", null));
		// From an empty list the menu item adds the id alone, "7".
		prefs.edit().putString("favorites", "").commit();
		menuItem(h, R.id.favorite);
		assertEquals("7", prefs.getString("favorites", null));
		h.findViewById(R.id.view_favorites).performClick();
		assertEquals(Favorites.class.getName(), cls(next(h)));

		// Return mode has no effect to keep: the menu offers none.
		RoboMenu menu = new RoboMenu(h);
		// from=12 with an index starts Home in return mode, where the favorite item is hidden.
		start(Home.class, new Intent().putExtra("from", 12).putExtra("index", 2)).onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.favorite).isVisible());
	}

	// Old-store ids migrated in front (reversed), each fetched in order; tap, size, clear all.
	@Test
	public void favoritesMigrateFetchAndClear() throws Exception {
		// The old store, a separate preferences file, holds "110,x,112": its numeric ids go in
		// front in reverse order and x is dropped, giving "112,110,137,101", after which the old
		// entry is set to "".
		prefs.edit().putString("favorites", "137,101").putInt("thumbSize", 0).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("favorites", 0).edit()
				.putString("favorites", "110,x,112").commit();
		final Favorites f = start(Favorites.class, new Intent());
		waitUntil(() -> f.findViewById(R.id.progress).getVisibility() == View.GONE);
		assertEquals("112,110,137,101", prefs.getString("favorites", null));
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("favorites", 0).getString("favorites", null));
		List<String> ids = new ArrayList<String>();
		for (Effect e : f.effects)
			ids.add(e.geteffId());
		assertEquals("[112, 110, 137, 101]", ids.toString());
		assertEquals(4, f.list.getAdapter().getCount());

		// Position 2 is effect 137, titled "Hearts".
		f.list.performItemClick(null, 2, 2);
		Intent home = next(f);
		assertEquals("137", home.getStringExtra("chosenEffect"));
		assertEquals("Hearts", home.getStringExtra("Title"));

		menuItem(f, R.id.clear);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the confirm button posted before the list and adapter are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", prefs.getString("favorites", null));
		assertEquals(0, f.list.getAdapter().getCount());

		menuItem(f, R.id.change_size);
		assertEquals(1, prefs.getInt("thumbSize", -1));
		assertTrue(f.isFinishing());
	}

	// No favorites shows the show-once hint; an unknown id is fetched as nothing.
	@Test
	public void favoritesEmptyShowsHintAndSkipsUnknownIds() throws Exception {
		// With no favorites, the hint's title no_fav1 must be among the shown dialogs.
		final Favorites f = start(Favorites.class, new Intent());
		boolean hint = false;
		for (Dialog d : ShadowDialog.getShownDialogs())
			hint |= f.getString(R.string.no_fav1).equals(shadowOf((AlertDialog) d).getTitle().toString());
		assertTrue(hint);

		// Id 999 yields nothing and is skipped; 125 alone arrives, and the screen stays open.
		prefs.edit().putString("favorites", "999,125").commit();
		final Favorites g = start(Favorites.class, new Intent());
		waitUntil(() -> g.findViewById(R.id.progress).getVisibility() == View.GONE);
		assertEquals(1, g.effects.size());
		assertEquals("Pizza Party", g.effects_names.get(0));
		assertFalse(g.isFinishing());
	}

	// Every bundled list in both screens; a tap opens Home with the effect id, and a photo then the editor
	// with its frame.
	@Test
	public void bundledListsShowPreviewsAndOpenEffect() throws Exception {
		// Each of the 8 bundled lists has 6 entries whose ids start at 101 + 6 * cat, so position
		// 5 is 106 + 6 * cat; for cat 7 that is 143 to 148.
		for (int cat = 0; cat < 8; cat++) {
			Intent in = new Intent().putExtra("chosenCat", cat);
			LazyChooseEffect a = start(LazyChooseEffect.class, in);
			LazyChooseEffect2 b = start(LazyChooseEffect2.class, in);
			assertEquals(6, a.list.getAdapter().getCount());
			assertEquals(a.tags, b.tags);
			assertEquals(Integer.toString(101 + 6 * cat), a.tags.get(0));
			a.list.performItemClick(null, 5, 5);
			assertEquals(Integer.toString(106 + 6 * cat), next(a).getStringExtra("chosenEffect"));
			b.list.performItemClick(null, 1, 1);
			Intent i = next(b);
			assertEquals(Home.class.getName(), cls(i));
			assertEquals(b.tags.get(1), i.getStringExtra("chosenEffect"));
		}
		// List 7, position 0 is effect 143, which the favorite button then stores.
		final LazyChooseEffect a = start(LazyChooseEffect.class, new Intent().putExtra("chosenCat", 7));
		waitUntil(() -> a.list.getChildCount() > 0 && ((LoaderImageView) a.list.getChildAt(0).findViewById(R.id.image)).loaded);
		a.list.performItemClick(null, 0, 0);
		Home h = PickTest.galleryPick(next(a), Activity.RESULT_OK, null);
		assertEquals(h.getString(R.string.good_choice), text(h, R.id.title_effect));
		h.findViewById(R.id.favorite).performClick();
		assertEquals("143", prefs.getString("favorites", null));
		// the editor on the picked photo loads the frame of the effect that only its id names
		final Adjust editor = start(Adjust.class, next(h));
		waitUntil(() -> editor.frameImage.isLoaded());
	}

	// A category button opens the modification feed; the pick comes back through ChooseCatEffect.
	@Test
	public void modificationPickerReturnsChosenEffect() throws Exception {
		ChooseCatEffect c = start(ChooseCatEffect.class, new Intent());
		// The combos button asks for a result with request 12 on modification feed 3.
		c.findViewById(R.id.combos).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(c).getNextStartedActivityForResult();
		assertEquals(12, r.requestCode);
		assertEquals(3, r.intent.getIntExtra("chosenCat", -1));
		final MainLazyMenuEffect m = start(MainLazyMenuEffect.class, r.intent);
		waitUntil(() -> !m.working && m.findViewById(R.id.progress).getVisibility() == View.GONE);
		assertEquals("[207, 208]", m.albumsListTags.toString());
		// Previews of this feed come from modify_previews, named by the effect id.
		assertEquals("http://cdn.imagefx.example/cdn/images/modify_previews/207.jpg", m.albumsList.get(0));
		m.list.performItemClick(null, 1, 1);
		// A tap finishes the picker with the chosen id as its result.
		assertTrue(m.isFinishing());
		Intent picked = shadowOf(m).getResultIntent();
		assertEquals("208", picked.getStringExtra("chosenEffect"));
		// ChooseCatEffect passes the result on and finishes with RESULT_OK and the same id.
		shadowOf(c).receiveResult(r.intent, Activity.RESULT_OK, picked);
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertEquals("208", shadowOf(c).getResultIntent().getStringExtra("chosenEffect"));
	}
}
