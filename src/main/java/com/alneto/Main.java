package com.alneto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotra.components.activities.VisibilityTrackingActivity;

import java.util.Random;

/**
 * Launcher: the menu entries of MainLazyMenu.CATS, with their IMGS, each opening its screen.
 */
public class Main extends VisibilityTrackingActivity {

	// The category names that the server's "?cat=" takes, lower case.
	static final String[] categoryQueries = { "frames", "abstract", "buildings", "disney", "food", "nature", "love", "space" };

	// MainLazyMenu's chosenCat for the pages: 0 most popular, 1 new additions, 2 one category.
	static final int[] PAGES = { 0, 1, 4 };

	// chosenCat of the entries new user additions and featured users.
	static final int NEW_USERS = 5, FEATURED_USERS = 3;

	// LazyChooseEffect's bundled lists (chosenCat 0 to 7).
	static final int BUNDLED = 8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] names = new String[MainLazyMenu.CATS.length];
		for (int i = 0; i < names.length; i++)
			names[i] = getString(MainLazyMenu.CATS[i]);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView t = (TextView) super.getView(position, convertView, parent);
				// Favorites, the last entry, has no image.
				t.setCompoundDrawablesWithIntrinsicBounds(position < MainLazyMenu.IMGS.length ? MainLazyMenu.IMGS[position] : 0, 0, 0, 0);
				t.setCompoundDrawablePadding(16);
				return t;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(position);
			}
		});
		setContentView(list);
	}

	void open(int entry) {
		switch (entry) {
		case 0:
		case 1:
			showPage(entry, 0);
			break;
		case 2:
			feed(NEW_USERS, "");
			break;
		case 3:
			feed(FEATURED_USERS, "");
			break;
		case 4:
			new AlertDialog.Builder(this).setTitle(R.string.categories)
					.setItems(categoryQueries, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							showPage(2, which);
						}
					}).show();
			break;
		case 5:
			startActivity(new Intent(this, SearchEffect.class));
			break;
		case 6:
			startActivity(new Intent(this, LazyChooseEffect.class).putExtra("chosenCat", new Random().nextInt(BUNDLED)));
			break;
		case 7:
			startActivity(new Intent(this, Favorites.class));
			break;
		}
	}

	/**
	 * Opens a page of PAGES; for the category page, index picks the category in categoryQueries.
	 */
	public void showPage(int page, int index) {
		feed(PAGES[page], page == 2 ? "?cat=" + categoryQueries[index] : "");
	}

	void feed(int chosenCat, String extraParam) {
		Intent i = new Intent(this, MainLazyMenu.class);
		i.putExtra("chosenCat", chosenCat);
		i.putExtra("extraParam", extraParam);
		startActivity(i);
	}
}
