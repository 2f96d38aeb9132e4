package io.moonlighting.opengl;

// SKELETON: to be written
public class AnimationInfo {
}
