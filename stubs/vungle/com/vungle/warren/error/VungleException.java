/* Stand-in for the Vungle SDK (not served): only the members this app calls. */
package com.vungle.warren.error;

/** An SDK error with its code (9: the SDK is not initialised, 10: no loaded ad to play). */
public class VungleException extends Exception {

    private final int exceptionCode;

    public VungleException(int exceptionCode) {
        super("Vungle error " + exceptionCode);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
