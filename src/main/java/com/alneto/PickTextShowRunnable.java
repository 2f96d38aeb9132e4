/*
 * Runnable that calls showContent on its PickText owner each time it runs.
 */
package com.alneto;

class PickTextShowRunnable implements Runnable {
    final PickText owner;

    PickTextShowRunnable(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.showContent();
    }
}
