package com.obvotra.components.utils;

// SKELETON: to be written
public class Downloads {
}
