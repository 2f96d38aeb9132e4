package com.obvotra.components.activities;

/**
 * Stage of the last render: the picture being sent, the video being fetched, the video shown.
 */
public enum RenderStage {
	NULL,
	UPLOAD,
	DOWNLOAD,
	FINISH
}
