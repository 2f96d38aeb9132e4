package com.obvotra.components.activities;

// SKELETON: to be written
public class PickActivity {
}
