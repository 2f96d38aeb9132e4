package com.obvotra.components.adapters;

// SKELETON: to be written
public class SpinnerTextAdapter {
}
