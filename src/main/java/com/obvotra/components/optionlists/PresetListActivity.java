package com.obvotra.components.optionlists;

// SKELETON: to be written
public class PresetListActivity extends com.obvotra.components.activities.VisibilityTrackingActivity {
}
