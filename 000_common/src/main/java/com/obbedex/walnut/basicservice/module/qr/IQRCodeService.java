package com.obbedex.walnut.basicservice.module.qr;

/**
 * The QR code service; the programs only inject it.
 */
public interface IQRCodeService {
}
