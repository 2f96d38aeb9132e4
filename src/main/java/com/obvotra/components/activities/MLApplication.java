package com.obvotra.components.activities;

// SKELETON: to be written
public class MLApplication extends android.app.Application {
}
