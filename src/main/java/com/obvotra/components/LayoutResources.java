package com.obvotra.components;

// SKELETON: to be written
public class LayoutResources {
}
