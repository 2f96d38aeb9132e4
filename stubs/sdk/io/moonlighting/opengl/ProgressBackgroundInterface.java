package io.moonlighting.opengl;

// SKELETON: to be written
public interface ProgressBackgroundInterface {
}
