/*
 * Runnable that calls refresh on its PickText owner each time it runs.
 */
package com.alneto;

class PickTextRefreshRunnable implements Runnable {
    final PickText owner;

    PickTextRefreshRunnable(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refresh();
    }
}
