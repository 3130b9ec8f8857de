package com.norrono.comm;

public interface Pullable {
    // Returns true if the view can trigger refresh action, otherwise false.
    boolean canPullDown();
    /**
     * Counterpart of canPullDown for pulling up; false blocks that action.
     */
    boolean canPullUp();
}
