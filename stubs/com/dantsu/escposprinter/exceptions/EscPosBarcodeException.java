// Stand-in for the ESC/POS printer library's EscPosBarcodeException (no registry serves the library).
package com.dantsu.escposprinter.exceptions;

public class EscPosBarcodeException extends Exception {
    public EscPosBarcodeException(String message) {
        super(message);
    }
}
