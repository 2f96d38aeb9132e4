package com.obvotra.components.imaging;

// SKELETON: to be written
public class BitmapLoader {
}
