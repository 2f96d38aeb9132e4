package com.obvotra.components.activities;

/**
 * Where the shared server creation (BackgroundMovie) is.
 */
public enum MovieState {
	NULL,
	RUNNING,
	DONE,
	ERROR
}
