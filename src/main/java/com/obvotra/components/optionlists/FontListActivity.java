package com.obvotra.components.optionlists;

// SKELETON: to be written
public class FontListActivity extends com.obvotra.components.activities.VisibilityTrackingActivity {
}
