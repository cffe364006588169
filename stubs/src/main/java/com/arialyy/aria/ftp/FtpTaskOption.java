// Stand-in for Aria's ftp module (me.laoyuyu.aria:ftp 3.8.16, not served by any registry): the task option that
// Aria core fills by field name from the FtpOption the app passes (urlEntity carries host, port, path and login).
package com.arialyy.aria.ftp;

import com.arialyy.aria.core.FtpUrlEntity;
import com.arialyy.aria.core.inf.ITaskOption;

public final class FtpTaskOption implements ITaskOption {
    private FtpUrlEntity urlEntity;
    private String charSet;

    public FtpUrlEntity getUrlEntity() {
        return urlEntity;
    }

    public String getCharSet() {
        return charSet;
    }
}
