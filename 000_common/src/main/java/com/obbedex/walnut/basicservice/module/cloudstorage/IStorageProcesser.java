package com.obbedex.walnut.basicservice.module.cloudstorage;

import java.io.InputStream;

/**
 * A cloud storage: stores a file and answers the URL it is served at.
 */
public interface IStorageProcesser {
    String uploadFile(String fileName, InputStream in) throws Exception;

    String uploadFile(String fileName, byte[] data) throws Exception;
}
