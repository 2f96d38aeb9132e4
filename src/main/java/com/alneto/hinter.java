package com.alneto;

// SKELETON: to be written
public class hinter {
}
