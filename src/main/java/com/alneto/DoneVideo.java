package com.alneto;

// SKELETON: to be written
public class DoneVideo extends com.obvotra.components.activities.AbstractDoneVideoActivity {
}
