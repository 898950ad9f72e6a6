/*
 * Immutable result of a code scan, pairing the decoded text with the QRBarcodeFormat it was read
 * in.
 */
package com.quavivik.hsinterface.qr.model;

public class QRResult {

    private final String text;
    private final QRBarcodeFormat format;

    public QRResult(String text, QRBarcodeFormat format) {
        this.text = text;
        this.format = format;
    }

    public String getText() {
        return text;
    }

    public QRBarcodeFormat getFormat() {
        return format;
    }

}
