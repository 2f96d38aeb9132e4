package com.obvotra.components.ui;

// SKELETON: to be written
public interface UndoBarListener {
}
