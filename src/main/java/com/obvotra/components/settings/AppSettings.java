package com.obvotra.components.settings;

// SKELETON: to be written
public class AppSettings {
}
