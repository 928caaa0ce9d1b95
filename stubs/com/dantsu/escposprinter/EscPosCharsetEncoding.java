// Stand-in for the ESC/POS printer library's EscPosCharsetEncoding: the Java charset used for text
// and the printer code page number sent with ESC t.
package com.dantsu.escposprinter;

public class EscPosCharsetEncoding {
    private final String charsetName;
    private final int escPosCharsetId;

    public EscPosCharsetEncoding(String charsetName, int escPosCharsetId) {
        this.charsetName = charsetName;
        this.escPosCharsetId = escPosCharsetId;
    }

    public String getName() {
        return charsetName;
    }

    public int getCommand() {
        return escPosCharsetId;
    }
}
