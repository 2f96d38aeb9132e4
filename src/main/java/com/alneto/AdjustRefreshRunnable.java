/*
 * Runnable that only calls refresh on its Adjust owner, for code that needs a Runnable.
 */
package com.alneto;

class AdjustRefreshRunnable implements Runnable {
    final Adjust owner;

    AdjustRefreshRunnable(Adjust owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refresh();
    }
}
