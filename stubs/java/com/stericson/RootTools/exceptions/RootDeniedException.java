/* Replacement for the RootTools library's RootDeniedException, written for this app: thrown when su refuses root. */
package com.stericson.RootTools.exceptions;

public class RootDeniedException extends Exception {

    public RootDeniedException(String message) {
        super(message);
    }
}
