package com.zennetro.chembeango.presenter.modelloader;

/**
 * Glide model for an image kept on the instrument's FTP server; path is the remote file path.
 * Equal paths are the same model, so Glide caches them under one key.
 */
public class FtpType {
    private final String path;

    public FtpType(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FtpType && (path == null ? ((FtpType) o).path == null : path.equals(((FtpType) o).path));
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "ftp:" + path;
    }
}
