package com.facebook.android;

// SKELETON: to be written
public class Util {
}
