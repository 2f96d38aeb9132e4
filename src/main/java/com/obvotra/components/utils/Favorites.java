package com.obvotra.components.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvotra.components.effects.EffectData;

import java.io.File;
import java.util.StringTokenizer;

/**
 * The favorite effects: their ids in the default preferences' "favorites" list (comma separated,
 * newest first, the list the Home and Favorites screens keep), and the template file kept for each
 * under "favorite_file_" and the id.
 */
public class Favorites {

	static SharedPreferences prefs(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
	}

	public static boolean isFavorite(String id, Context c) {
		StringTokenizer t = new StringTokenizer(prefs(c).getString("favorites", ""), ",");
		while (t.hasMoreTokens())
			if (t.nextToken().equals(id))
				return true;
		return false;
	}

	/**
	 * Drops every copy of id from the list; with deleteFile the kept template goes too.
	 */
	public static void remove(String id, Context c, boolean deleteFile) {
		String favs = "";
		StringTokenizer t = new StringTokenizer(prefs(c).getString("favorites", ""), ",");
		while (t.hasMoreTokens()) {
			String fav = t.nextToken();
			if (!fav.equals(id))
				favs = favs.equals("") ? fav : favs + "," + fav;
		}
		SharedPreferences.Editor e = prefs(c).edit().putString("favorites", favs);
		if (deleteFile) {
			File f = getFavoriteFile(c, id);
			if (f != null)
				f.delete();
			e.remove("favorite_file_" + id);
		}
		e.commit();
	}

	/**
	 * Puts id in front of the list, keeps the template of data for it, then runs onDone.
	 */
	public static void add(String id, Context c, String type, Runnable onDone, EffectData data) {
		String favs = prefs(c).getString("favorites", "");
		prefs(c).edit().putString("favorites", favs.equals("") ? id : id + "," + favs).commit();
		if (data != null && data.templatePath != null)
			addFavorite(c, id, data.templatePath);
		if (onDone != null)
			onDone.run();
	}

	public static void addFavorite(Context c, String id, String path) {
		prefs(c).edit().putString("favorite_file_" + id, path).commit();
	}

	/**
	 * The kept template of a favorite, or null when none is kept or the file is gone.
	 */
	public static File getFavoriteFile(Context c, String id) {
		String path = prefs(c).getString("favorite_file_" + id, null);
		if (path == null || !new File(path).exists())
			return null;
		return new File(path);
	}
}
