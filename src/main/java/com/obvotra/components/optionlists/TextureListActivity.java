package com.obvotra.components.optionlists;

// SKELETON: to be written
public class TextureListActivity extends com.obvotra.components.activities.VisibilityTrackingActivity {
}
