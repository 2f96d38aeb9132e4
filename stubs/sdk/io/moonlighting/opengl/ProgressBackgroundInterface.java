package io.moonlighting.opengl;

/**
 * Stand-in for the io.moonlighting.opengl renderer library (outside code): the callbacks through
 * which a render (or a server render) reports creation, start, upload, progress in percent, the
 * finished file and errors.
 */
public interface ProgressBackgroundInterface {
	void onCreateProcess();
	void onStartProcess();
	void onUploaded(String preview_url, int new_state);
	void onProgress(boolean setValue, int new_state);
	void onDone(String path, String url);
	void onError(int fragment, String error);
	void onCancel();
}
