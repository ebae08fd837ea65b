/*
 * Stand-in for JimiException of the Jimi image library, written from its caller (SheetUtils).
 */
package com.sun.jimi.core;

public class JimiException extends Exception {

    public JimiException(String message) {
        super(message);
    }

    public JimiException(String message, Throwable cause) {
        super(message, cause);
    }
}
