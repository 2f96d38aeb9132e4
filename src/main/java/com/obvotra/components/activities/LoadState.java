/*
 * Outcome of a load: still running, failed, or finished.
 */
package com.obvotra.components.activities;

public enum LoadState {
    Progress,
    Error,
    Successfull
}
