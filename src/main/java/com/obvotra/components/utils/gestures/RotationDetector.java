package com.obvotra.components.utils.gestures;

// SKELETON: to be written
public class RotationDetector {
}
