/*
 * Stores the output format chosen from formatList in settings and persists it in SharedPreferences
 * under the format_preference key.
 */
package com.alneto;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class FormatSelectedListener implements AdapterView.OnItemSelectedListener {

    final Options owner;
    private final String[] formatList;
    private final SharedPreferences pref;

    FormatSelectedListener(Options owner, String[] formatList, SharedPreferences pref) {
        this.owner = owner;
        this.formatList = formatList;
        this.pref = pref;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        owner.settings.outputFormat = formatList[pos];

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("format_preference", owner.settings.outputFormat);
        // commit writes synchronously, so the value is stored before this callback returns.
        editor.commit();
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
