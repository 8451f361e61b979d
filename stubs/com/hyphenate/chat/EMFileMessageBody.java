// Local stand-in of the Hyphenate IM SDK for this project.
package com.hyphenate.chat;

import java.io.File;

/**
 * An attachment. localUrl is the file's path on this device; remoteUrl is where it is fetched
 * from (a file:// or http:// URL). A body whose local file exists counts as downloaded.
 */
public class EMFileMessageBody extends EMMessageBody {
    public enum EMDownloadStatus {
        PENDING, DOWNLOADING, SUCCESSED, FAILED
    }

    private String fileName;
    private String localUrl;
    private String remoteUrl;
    private String secret;
    private EMDownloadStatus downloadStatus;

    public EMFileMessageBody(File localFile) {
        fileName = localFile.getName();
        localUrl = localFile.getPath();
        downloadStatus = localFile.isFile() ? EMDownloadStatus.SUCCESSED : EMDownloadStatus.PENDING;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public EMDownloadStatus downloadStatus() {
        return downloadStatus;
    }

    void setDownloadStatus(EMDownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
