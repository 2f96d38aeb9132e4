package com.obvotra.components.effects;

// SKELETON: to be written
public class EffectData {
}
