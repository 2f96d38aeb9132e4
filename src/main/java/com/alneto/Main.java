package com.alneto;

// SKELETON: to be written
public class Main extends com.obvotra.components.activities.VisibilityTrackingActivity {
}
