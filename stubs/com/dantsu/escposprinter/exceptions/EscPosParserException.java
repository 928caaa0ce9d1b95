// Stand-in for the ESC/POS printer library's EscPosParserException (no registry serves the library).
package com.dantsu.escposprinter.exceptions;

public class EscPosParserException extends Exception {
    public EscPosParserException(String message) {
        super(message);
    }
}
