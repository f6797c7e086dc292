/*
 * Stand-in for the RootShell library, which no registry here serves: thrown where `su` runs but
 * does not give root.
 */
package com.stericson.RootShell.exceptions;

public class RootDeniedException extends Exception {
    public RootDeniedException(String message) {
        super(message);
    }
}
