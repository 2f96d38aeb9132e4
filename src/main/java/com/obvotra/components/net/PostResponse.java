package com.obvotra.components.net;

/** Status, content type and body of an answered POST. */
public class PostResponse {
    public final int code;
    public final String contentType;
    public final String body;

    public PostResponse(int code, String contentType, String body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    @Override
    public String toString() {
        return code + " " + contentType + " " + body;
    }
}
