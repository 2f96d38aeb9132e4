package com.obvotra.components.net;

// SKELETON: to be written
public class PostRequest {
}
