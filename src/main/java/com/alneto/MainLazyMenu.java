/*
 * Shows a paged, endlessly scrolling grid of effects fetched as JSON from a server feed chosen by
 * the chosenCat extra, and opens Home with the tapped effect's details. onCreate sizes the grid
 * from a stored thumbnail size, then calls bringMore. bringMore fetches one page on a background
 * thread and posts two tasks to the UI thread: one parses the page into parallel lists, and the
 * next refreshes the adapter, clears working and may chain the next page. The working flag keeps a
 * second fetch from starting while one runs, and scroll gestures near the end of the grid start
 * further pages.
 */
package com.alneto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainLazyMenu extends Activity {

	/**
	 * Parallel lists indexed by grid position; items that pass the field check are added to each
	 * list in the same step, which the click handler relies on.
	 */
	ArrayList<String> albumsList, albumsListTags,
			albumsListTt, albumsListU, albumsListCategory, albumsListLikes,
			albumsListUser, albumsListUser_id, albumsListUses, albumsListTitle;
	ArrayList<Boolean> disabledList;

	Button btnMore;
	GridView list;
	FbLazyAdapterGrid adapter, adapter_new;
	Integer chosenCat;
	String extraParam = "";
	Boolean inhd = false, working = false, alreadyDown = false;
	String response, chosen;
	Context context;
	/**
	 * thumbSize is 0 or 1 and scales the column width: 136 pixels for 0, 272 for 1. currPage is
	 * the next page to request.
	 */
	int currPage = 1, thumbSize, y0, currPos;
	private Runnable getXml;
	private ProgressDialog m_ProgressDialog = null;

	static final int[] CATS = new int[] { R.string.most_popular,
			R.string.new_additions, R.string.new_user_additions,
			R.string.featured_users, R.string.categories, R.string.search,
			R.string.lucky, R.string.favorites };

	static final Integer[] IMGS = { R.drawable.popular, R.drawable.newads,
			R.drawable.users, R.drawable.face, R.drawable.categories,
			R.drawable.search, R.drawable.lucky, };

	@Override
	protected void onDestroy() {
		super.onDestroy();
		albumsList.clear();
		albumsListTags.clear();
		albumsListTt.clear();
		albumsListU.clear();
		albumsListCategory.clear();
		albumsListLikes.clear();
		albumsListUser.clear();
		albumsListUser_id.clear();
		albumsListUses.clear();
		albumsListTitle.clear();
		adapter = null;
		list.removeAllViewsInLayout();
		System.gc();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.select_effect, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.change_size:
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = prefs.edit();
			// Flips between the two thumbnail sizes and restarts the activity with its own intent,
			// so onCreate rebuilds the grid with the new size.
			if (thumbSize == 1)
				editor.putInt("thumbSize", 0);
			else
				editor.putInt("thumbSize", 1);
			editor.commit();
			Intent intent = getIntent();
			finish();
			startActivity(intent);
			break;

		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.grids);

		context = this;
		// set up thumbSize
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// -1 means no size is stored yet; the first run picks 1 on displays wider than 543 pixels
		// and 0 otherwise, and saves it.
		thumbSize = prefs.getInt("thumbSize", -1);
		if (thumbSize == -1) {
			SharedPreferences.Editor editor = prefs.edit();
			Display display = getWindowManager().getDefaultDisplay();
			int dw = display.getWidth();
			if (dw > 543) {
				thumbSize = 1;
				editor.putInt("thumbSize", 1);
			} else {
				thumbSize = 0;
				editor.putInt("thumbSize", 0);
			}
			editor.commit();
		}

		list = (GridView) findViewById(R.id.gridview);
		// Columns are fixed-width and unstretched; leftPadding centres them by splitting the
		// leftover width.
		list.setColumnWidth((thumbSize + 1) * 136);
		list.setNumColumns(GridView.AUTO_FIT);
		list.setStretchMode(GridView.NO_STRETCH);
		list.setPadding(leftPadding(), 0, 0, 0);
		list.setScrollingCacheEnabled(false);
		list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int eventaction = event.getAction();

				switch (eventaction) {

				// This case has no break, so a press falls into the check below with y0 just set
				// and a distance of 0, which starts nothing.
				case MotionEvent.ACTION_DOWN: {
					y0 = (int) event.getY();

				}

				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP: {

					// Loads the next page when no fetch is running, the finger has moved more than
					// 10 pixels and the last visible item is within one row plus one of the end;
					// for 3 columns and 30 items that means position 26 or later.
					if ((!working)
							&& (Math.abs(event.getY() - y0) > 10)
							&& (list.getLastVisiblePosition() >= (list
									.getCount()
									- maxPics() - 1))) {
						bringMore();
					}

				}
				}
				// Returning false lets the GridView still handle the touch for scrolling and
				// clicks.
				return false;
			}
		});

		disabledList = new ArrayList<Boolean>();
		albumsList = new ArrayList<String>();
		albumsListTags = new ArrayList<String>();
		albumsListTt = new ArrayList<String>();
		albumsListU = new ArrayList<String>();
		albumsListCategory = new ArrayList<String>();
		albumsListLikes = new ArrayList<String>();
		albumsListUser = new ArrayList<String>();
		albumsListUser_id = new ArrayList<String>();
		albumsListUses = new ArrayList<String>();
		albumsListTitle = new ArrayList<String>();

		Bundle b = getIntent().getExtras();
		chosenCat = b.getInt("chosenCat");
		extraParam = b.getString("extraParam");

		// Maps the category index to the feed path segment used in bringMore's URL; index 6 is the
		// search feed that SearchEffect opens.
		switch (chosenCat) {
		case 0:
			chosen = "effects";
			break;
		case 1:
			chosen = "new";
			break;
		case 3:
			chosen = "user";
			break;
		case 4:
			chosen = "cat";
			break;
		case 5:
			chosen = "users";
			break;
		case 6:
			chosen = "search";
			break;
		}

		adapter = new FbLazyAdapterGrid(MainLazyMenu.this, albumsList,
				albumsListTitle, disabledList, thumbSize);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent myIntent = new Intent(getBaseContext(), Home.class);

				myIntent.putExtra("chosenEffectT",
						albumsList.get(position));
				myIntent.putExtra("chosenEffect",
						albumsListTags.get(position));
				myIntent.putExtra("chosenEffectTt",
						albumsListTt.get(position));
				myIntent.putExtra("chosenEffectU",
						albumsListU.get(position));

				// The later extras are in a try, so if one of them fails Home still starts with
				// the extras added so far.
				try {
					myIntent.putExtra("Likes", albumsListLikes.get(position));
					myIntent.putExtra("Uses", albumsListUses.get(position));
					myIntent.putExtra("User", albumsListUser.get(position));
					myIntent.putExtra("User_id",
							albumsListUser_id.get(position));
					myIntent.putExtra("Category", albumsListCategory.get(position));
					myIntent.putExtra("Title", albumsListTitle.get(position));
				} catch (Exception e) {

				}
				MainLazyMenu.this.startActivity(myIntent);

			}
		});

		bringMore();

	}

	// Inserts "md_" into the thumbnail URL to request the larger size
	String add_md(String uloc, String location, int thumbSize) {
		// For the larger thumbnail size the prefix is spliced in at character 56 when uloc is go
		// and at character 51 otherwise; size 0 keeps the URL as given.
		if (thumbSize > 0) {
			if (uloc.equals("go"))
				location = location.substring(0, 56) + "md_" + location.substring(56);
			else
				location = location.substring(0, 51) + "md_" + location.substring(51);
		}
		return location;
	}

	public int leftPadding() {
		Display display = getWindowManager().getDefaultDisplay();
		int dw = display.getWidth();

		// Half the width left over after whole columns: a 480 pixel display with 136 pixel columns
		// fits 3 columns, leaves 72 and pads 36.
		return ((dw % ((thumbSize + 1) * 136)) / 2);
	}

	public int maxPics() {
		Display display = getWindowManager().getDefaultDisplay();
		int dw = display.getWidth();
		// Whole columns that fit the display width, e.g. 800 / 272 = 2 for the larger size.
		return dw / ((thumbSize + 1) * 136);

	}

	public void bringMore() {
		getXml = new Runnable() {

			public void run() {

				// Cache lifetime passed to XmlLoader; the user and users feeds get one 24 times
				// shorter.
				Long ttl = 86400000L;
				if (chosen.equals("users") || chosen.equals("user")) {
					ttl = 3600000L;
				}

				XmlLoader l = new XmlLoader(getBaseContext());
				// The URL is the feed name, then the page number, then extraParam, such as a
				// search query string.
				final String xml = l.getXml("http://imagefx.example/xml/" + chosen
						+ "/" + Integer.toString(currPage) + extraParam, ttl);
				// The lists are the adapter's, so they grow on the UI thread only.
				runOnUiThread(new Runnable() { public void run() {
				try {
					JSONObject jsonalbums = Util.parseJson(xml);

					JSONArray thealbums = jsonalbums.getJSONArray("data");

					for (int i = 0; i < thealbums.length(); i++) {
						try {
							// An item that lacks a field is skipped before any list gets it.
							for (String k : new String[] { "ulocation", "location", "ttlocation", "effid", "title",
									"uses", "user", "user_id", "likes", "category" })
								thealbums.getJSONObject(i).getString(k);
							// From the 37th item on, entries are flagged true in disabledList,
							// which the adapter receives.
							if (disabledList.size() > 35) {
								disabledList.add(true);
							} else {
								disabledList.add(false);
							}

							albumsList.add(add_md(thealbums.getJSONObject(i)
									.getString("ulocation"), thealbums
									.getJSONObject(i).getString("location"),
									thumbSize));
							albumsListTt.add(thealbums.getJSONObject(i)
									.getString("ttlocation"));
							albumsListU.add(thealbums.getJSONObject(i)
									.getString("ulocation"));
							albumsListTags.add(thealbums.getJSONObject(i)
									.getString("effid"));
							albumsListTitle.add(thealbums.getJSONObject(i)
									.getString("title"));
							albumsListUses.add(thealbums.getJSONObject(i)
									.getString("uses"));
							albumsListUser.add(thealbums.getJSONObject(i)
									.getString("user"));
							albumsListUser_id.add(thealbums.getJSONObject(i)
									.getString("user_id"));
							albumsListLikes.add(thealbums.getJSONObject(i)
									.getString("likes"));
							albumsListCategory.add(thealbums.getJSONObject(i)
									.getString("category"));
						} catch (JSONException e) {
						}
					}

				} catch (FacebookError e) {
					e.printStackTrace();
				} catch (Exception e) {

					e.printStackTrace();
				}
				}});

				// currPage advances on the worker thread after the parse task is posted; gotXml is
				// posted after that task, so the adapter is refreshed only once the new items are
				// in the lists.
				currPage++;
				runOnUiThread(gotXml);

			}

		};

		// working is set before the thread starts and cleared only in gotXml, so repeated scroll
		// events cannot start a second fetch meanwhile.
		if (working == false) {
			working = true;
			Thread thread = new Thread(null, getXml, "getXml");
			thread.start();
			this.findViewById(R.id.progress).setVisibility(View.VISIBLE);
		}

	}

	private Runnable gotXml = new Runnable() {

		public void run() {

			MainLazyMenu.this.findViewById(R.id.progress).setVisibility(
					View.GONE);

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			working = false;
			// While the items still fit on one screen the next page is fetched at once, up to page
			// 3; isLastVisible estimates screen capacity in 110 pixel cells.
			if (isLastVisible(albumsList.size()) && currPage < 4)
				bringMore();
		}

	};

	public Boolean isLastVisible(int total) {
		Display display = getWindowManager().getDefaultDisplay();

		// For a 480 by 800 display this gives 7 rows by 4 columns, so fewer than 28 items counts
		// as fitting.
		int dh = display.getHeight() / 110;
		int dw = display.getWidth() / 110;

		if (total < (dh * dw))
			return true;
		else
			return false;

	}

}
