/*
 * Checked exception carrying an optional numeric code. Because it extends IOException, it can pass
 * through I/O-declaring methods. Constructors without a code leave the code at 0.
 */
package com.ixrovio.amap.nav.exception;

import java.io.IOException;

public class BusinessException extends IOException {
    private int code;

    public BusinessException(String message) {
        super(message);
    }

    public int getCode() {
        return code;
    }

    public BusinessException(int code, String message) {
        super(message);
        this.code = code;
    }


    public BusinessException() {
    }
}
