// Stand-in for the ESC/POS printer library's EscPosEncodingException (no registry serves the library).
package com.dantsu.escposprinter.exceptions;

public class EscPosEncodingException extends Exception {
    public EscPosEncodingException(String message) {
        super(message);
    }
}
