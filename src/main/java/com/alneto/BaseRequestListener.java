package com.alneto;

// SKELETON: to be written
public abstract class BaseRequestListener {
}
