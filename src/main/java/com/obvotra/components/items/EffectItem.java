package com.obvotra.components.items;

// SKELETON: to be written
public class EffectItem {
}
