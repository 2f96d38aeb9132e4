package com.obvotra.components.unlock;

/** An item that only the full version unlocks: its title and id. */
public class LockedContent {
    public final String title;
    public final String id;

    public LockedContent(String title, String id) {
        this.title = title;
        this.id = id;
    }
}
