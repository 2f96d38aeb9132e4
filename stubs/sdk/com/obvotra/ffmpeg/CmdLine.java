package com.obvotra.ffmpeg;

// SKELETON: to be written
public class CmdLine {
}
