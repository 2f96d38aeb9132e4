package com.obvotra.components.audioEdit;

// SKELETON: to be written
public class AudioEditAbs extends com.obvotra.components.activities.VisibilityTrackingActivity {
}
