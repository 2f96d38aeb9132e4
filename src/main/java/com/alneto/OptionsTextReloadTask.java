/*
 * Runnable that reloads PickText's values first and its views second, so the views are rebuilt
 * from the fresh values.
 */
package com.alneto;

class OptionsTextReloadTask implements Runnable {
    final PickText owner;

    OptionsTextReloadTask(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.reloadValues();
        this.owner.reloadViews();
    }
}
