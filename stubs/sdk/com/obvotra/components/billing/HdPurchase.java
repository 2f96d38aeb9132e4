package com.obvotra.components.billing;

// SKELETON: to be written
public class HdPurchase {
}
