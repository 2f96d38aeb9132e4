package com.alneto;

// SKELETON: to be written
public class Done extends com.obvotra.components.activities.VisibilityTrackingActivity {
}
