package com.quavivik.hsinterface.qr.model;

/** The barcode format of a scanned result. */
public enum QRBarcodeFormat {
    QR_CODE
}
