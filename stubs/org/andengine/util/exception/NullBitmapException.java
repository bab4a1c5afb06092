// Stands in for AndEngine's NullBitmapException
package org.andengine.util.exception;

public class NullBitmapException extends RuntimeException {
    public NullBitmapException(String message) {
        super(message);
    }
}
