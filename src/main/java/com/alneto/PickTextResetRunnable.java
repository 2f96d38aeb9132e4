/*
 * Runnable that calls reset on its PickText owner each time it runs.
 */
package com.alneto;

class PickTextResetRunnable implements Runnable {
    final PickText owner;

    PickTextResetRunnable(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.reset();
    }
}
