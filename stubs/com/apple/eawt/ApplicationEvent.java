/*
 * Stand-in for ApplicationEvent of Apple's com.apple.eawt macOS host API, written from its caller
 * (MacApplication).
 */
package com.apple.eawt;

import java.util.EventObject;

public class ApplicationEvent extends EventObject {

    private boolean handled;

    public ApplicationEvent(Object source) {
        super(source);
    }

    /** Handled events keep the host from running its default behaviour. */
    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
