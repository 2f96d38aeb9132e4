package com.obvotra.components.cache;

// SKELETON: to be written
public class CachePaths {
}
