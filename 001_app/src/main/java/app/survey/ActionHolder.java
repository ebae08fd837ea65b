/*
 * Immutable holder exposing one MessagePanel, fixed at construction, to package code.
 */
package app.survey;

public final class ActionHolder {
    public final MessagePanel action;

    
    
    ActionHolder(MessagePanel action) {
        this.action = action;
    }
}
