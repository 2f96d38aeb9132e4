package com.obvotra.components.templates;

// SKELETON: to be written
public class TemplateStore {
}
