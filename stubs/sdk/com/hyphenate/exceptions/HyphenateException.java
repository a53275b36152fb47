// Stand-in for the Hyphenate chat SDK: the exception its calls throw.
package com.hyphenate.exceptions;

/**
 * Carries only a message; the SDK's exception also holds an error code.
 */
public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
