package com.obvotra.components.images;

// SKELETON: to be written
public class BitmapFactoryHelper {
}
