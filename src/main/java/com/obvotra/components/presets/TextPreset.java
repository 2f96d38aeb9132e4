package com.obvotra.components.presets;

// SKELETON: to be written
public class TextPreset {
}
