package com.alneto;

// SKELETON: to be written
public class PickText extends com.obvotra.components.activities.VisibilityTrackingActivity {
}
