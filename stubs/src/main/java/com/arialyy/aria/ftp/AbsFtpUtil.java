// Stand-in for Aria's ftp module (me.laoyuyu.aria:ftp 3.8.16, not served by any registry): the transfer behind
// Aria core's IUtil plug-in point, done with commons-net's FTPClient on one thread (no resume: a restarted task
// transfers the whole file again). Progress is reported to Aria's listener about once a second.
package com.arialyy.aria.ftp;

import android.text.TextUtils;

import com.arialyy.aria.core.FtpUrlEntity;
import com.arialyy.aria.core.inf.IUtil;
import com.arialyy.aria.core.listener.IEventListener;
import com.arialyy.aria.core.wrapper.AbsTaskWrapper;
import com.arialyy.aria.exception.AriaFTPException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbsFtpUtil implements IUtil, Runnable {
    protected AbsTaskWrapper mTaskWrapper;
    protected IEventListener mListener;
    protected FtpUrlEntity mUrlEntity;
    private volatile boolean isRunning;
    private volatile boolean isStop;
    private volatile boolean isCancel;
    private volatile long mCurrentLocation;

    @Override
    public IUtil setParams(AbsTaskWrapper taskWrapper, IEventListener listener) {
        mTaskWrapper = taskWrapper;
        mListener = listener;
        taskWrapper.generateTaskOption(FtpTaskOption.class);
        return this;
    }

    /** Runs the transfer on a connected, logged-in client. */
    protected abstract void transfer(FTPClient client) throws IOException;

    @Override
    public String getKey() {
        return mTaskWrapper.getKey();
    }

    @Override
    public long getFileSize() {
        return mTaskWrapper.getEntity().getFileSize();
    }

    @Override
    public long getCurrentLocation() {
        return mCurrentLocation;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void start() {
        if (isRunning) {
            return;
        }
        isStop = false;
        isCancel = false;
        mCurrentLocation = 0;
        isRunning = true;
        mListener.onPre();
        new Thread(this, "aria-ftp").start();
    }

    @Override
    public void stop() {
        isStop = true;
        if (!isRunning) {
            mListener.onStop(mCurrentLocation);
        }
    }

    @Override
    public void cancel() {
        isCancel = true;
        if (!isRunning) {
            mListener.onCancel();
        }
    }

    @Override
    public void run() {
        FTPClient client = new FTPClient();
        try {
            FtpTaskOption option = (FtpTaskOption) mTaskWrapper.getTaskOption();
            mUrlEntity = option.getUrlEntity();
            client.setControlEncoding(TextUtils.isEmpty(option.getCharSet()) ? "UTF-8" : option.getCharSet());
            client.setConnectTimeout(10000);
            client.setDataTimeout(10000);
            client.connect(mUrlEntity.hostName, Integer.parseInt(mUrlEntity.port));
            if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
                throw new IOException("ftp connection refused: " + client.getReplyString());
            }
            boolean logged = mUrlEntity.needLogin
                    ? (TextUtils.isEmpty(mUrlEntity.account) ? client.login(mUrlEntity.user, mUrlEntity.password)
                    : client.login(mUrlEntity.user, mUrlEntity.password, mUrlEntity.account))
                    : client.login("anonymous", "");
            if (!logged) {
                throw new IOException("ftp login failed: " + client.getReplyString());
            }
            client.enterLocalPassiveMode();
            client.setFileType(FTP.BINARY_FILE_TYPE);
            transfer(client);
            client.logout();
            isRunning = false;
            if (isCancel) {
                mListener.onCancel();
            } else if (isStop) {
                mListener.onStop(mCurrentLocation);
            } else {
                mListener.onComplete();
            }
        } catch (Exception e) {
            isRunning = false;
            mListener.onFail(false, new AriaFTPException(e.getMessage(), e));
        } finally {
            isRunning = false;
            try {
                if (client.isConnected()) {
                    client.disconnect();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies until the end or a stop/cancel; returns false when stopped early. */
    protected boolean copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        long lastReport = System.currentTimeMillis();
        int len;
        while ((len = in.read(buf)) != -1) {
            if (isStop || isCancel) {
                return false;
            }
            out.write(buf, 0, len);
            mCurrentLocation += len;
            long now = System.currentTimeMillis();
            if (now - lastReport >= 1000) {
                lastReport = now;
                mListener.onProgress(mCurrentLocation);
            }
        }
        out.flush();
        mListener.onProgress(mCurrentLocation);
        return true;
    }

    protected void started() {
        mListener.onStart(0);
    }
}
