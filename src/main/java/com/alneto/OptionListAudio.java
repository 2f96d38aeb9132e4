package com.alneto;

// SKELETON: to be written
public class OptionListAudio extends com.obvotra.components.activities.VisibilityTrackingActivity {
}
