package com.obvotra.components.optionlists;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotra.components.R;
import com.obvotra.components.activities.VisibilityTrackingActivity;
import com.obvotra.components.unlock.LockedContent;

import java.util.List;

/**
 * A bundled list (res/raw JSON) with the item given as "selected_id" checked. A tap on a free item
 * (or any item in the full version) returns "selected_name", "selected_id" and "position"; a
 * locked one goes to onLockedItem.
 */
public abstract class OptionListActivity extends VisibilityTrackingActivity implements AdapterView.OnItemClickListener {
    protected List<OptionItem> items;

    protected abstract int getListResource();

    public boolean isFullVersion() {
        return false;
    }

    public void onLockedItem(LockedContent source) {
    }

    protected void onItemSelected(OptionItem item) {
    }

    /** Called with the result before it is returned. */
    protected void onChosen(int position, Intent data) {
    }

    /** The row shows the name, and the item's icon drawable when it names one. */
    protected void showItem(OptionItem item, TextView row) {
        row.setText(item.name);
        int icon = item.icon.length() == 0 ? 0 : getResources().getIdentifier(item.icon, "drawable", getPackageName());
        row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.option_list);
        items = OptionItem.load(this, getListResource());
        ListView list = (ListView) findViewById(R.id.option_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<OptionItem>(this, android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                showItem(getItem(position), row);
                return row;
            }
        });
        String selected = getIntent().getStringExtra("selected_id");
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id.equals(selected)) list.setItemChecked(i, true);
        }
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OptionItem item = items.get(position);
        if (item.locked && !isFullVersion()) {
            onLockedItem(new LockedContent(item.name, item.id));
            return;
        }
        onItemSelected(item);
        Intent data = new Intent();
        data.putExtra("selected_name", item.name);
        data.putExtra("selected_id", item.id);
        data.putExtra("position", position);
        onChosen(position, data);
        setResult(RESULT_OK, data);
        finish();
    }
}
