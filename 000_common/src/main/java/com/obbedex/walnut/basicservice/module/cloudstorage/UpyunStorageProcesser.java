package com.obbedex.walnut.basicservice.module.cloudstorage;

import com.upyun.RestManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import okhttp3.Response;
import org.apache.commons.io.IOUtils;

/**
 * UpYun cloud storage through UpYun's SDK: files go to {@code upyun.api} (the REST API) in {@code upyun.bucket}
 * under {@code upyun.dir}, and are served at {@code upyun.domain} followed by their path.
 */
public class UpyunStorageProcesser implements IStorageProcesser {
    private final RestManager _manager;
    private final String _dir;
    private final String _domain;

    public UpyunStorageProcesser(Properties conf) {
        _manager = new RestManager(conf.getProperty("upyun.bucket"), conf.getProperty("upyun.operator"),
                conf.getProperty("upyun.password"));
        _manager.setApiDomain(conf.getProperty("upyun.api", RestManager.ED_AUTO));
        _dir = conf.getProperty("upyun.dir", "/");
        _domain = conf.getProperty("upyun.domain");
    }

    @Override
    public String uploadFile(String fileName, InputStream in) throws Exception {
        return uploadFile(fileName, IOUtils.toByteArray(in));
    }

    @Override
    public String uploadFile(String fileName, byte[] data) throws Exception {
        String path = (_dir.endsWith("/") ? _dir : _dir + "/") + fileName;
        try (Response response = _manager.writeFile(path, data, new HashMap<>())) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("upyun upload " + path + " failed: " + response.code());
            }
        }
        return _domain + path;
    }
}
