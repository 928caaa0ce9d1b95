// Stand-in for the ESC/POS printer library's EscPosConnectionException (no registry serves the library).
package com.dantsu.escposprinter.exceptions;

public class EscPosConnectionException extends Exception {
    public EscPosConnectionException(String message) {
        super(message);
    }
}
