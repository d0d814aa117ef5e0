/*
 * Stand-in for the barcode scanner client's scan result (see IntentIntegrator).
 */
package com.google.zxing.integration.android;

public final class IntentResult {

    /**
     * Only the contents are kept, unlike the library's result, which also carries the format and
     * raw bytes.
     */
    private final String contents;

    IntentResult(String contents) {
        this.contents = contents;
    }

    /** The scanned text; null when the scan was cancelled. */
    public String getContents() {
        return contents;
    }
}
