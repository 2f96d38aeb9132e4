package com.obvotra.components.network;

import java.io.File;

/**
 * One field of a multipart post: a text value, or a file when the value is the path of an
 * existing file.
 */
public class RequestParam {
	public final String name;
	public final String value;

	public RequestParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public boolean isFile() {
		return value != null && new File(value).isFile();
	}
}
