package com.obvotra.components.files;

// SKELETON: to be written
public class StreamUtils {
}
