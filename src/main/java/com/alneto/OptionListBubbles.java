package com.alneto;

// SKELETON: to be written
public class OptionListBubbles extends com.obvotra.components.activities.VisibilityTrackingActivity {
}
