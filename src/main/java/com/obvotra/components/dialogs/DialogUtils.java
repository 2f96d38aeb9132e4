package com.obvotra.components.dialogs;

// SKELETON: to be written
public class DialogUtils {
}
