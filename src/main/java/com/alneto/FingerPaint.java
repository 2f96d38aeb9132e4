package com.alneto;

// SKELETON: to be written
public class FingerPaint extends com.obvotra.components.activities.FingerPaintActivity {
}
