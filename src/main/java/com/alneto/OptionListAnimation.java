package com.alneto;

// SKELETON: to be written
public class OptionListAnimation extends com.obvotra.components.activities.VisibilityTrackingActivity {
}
