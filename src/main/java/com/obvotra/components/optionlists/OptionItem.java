package com.obvotra.components.optionlists;

// SKELETON: to be written
public class OptionItem {
}
