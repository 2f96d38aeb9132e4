package com.facebook.android;

// SKELETON: to be written
public class FacebookError extends RuntimeException {
}
