package com.obvotra.components.network;

// SKELETON: to be written
public class Response {
}
