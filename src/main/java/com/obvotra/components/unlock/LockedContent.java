package com.obvotra.components.unlock;

// SKELETON: to be written
public class LockedContent {
}
