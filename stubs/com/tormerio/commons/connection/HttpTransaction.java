/*
 * Stand-in for the maker's HTTP helper com.tormerio.commons.connection.HttpTransaction (outside code):
 * a synchronous HTTP GET whose body is saved to a file.
 */
package com.tormerio.commons.connection;

import com.tormerio.commons.utils.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransaction {
    private final String url;
    private int connectTimeout;
    private int readTimeout;
    private File downloadFile;
    private boolean succeeded;

    public HttpTransaction(String url) {
        this.url = url;
    }

    public HttpTransaction setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpTransaction setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public void setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
    }

    /**
     * Runs the request on the caller's thread; isSucceeded() tells whether a 200 body was saved.
     */
    public void start() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AppLogger.error("HttpTransaction", url + ": HTTP " + connection.getResponseCode());
                return;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(downloadFile)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            succeeded = true;
        } catch (IOException e) {
            AppLogger.error("HttpTransaction", url + ": " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public boolean isSucceeded() {
        return succeeded;
    }
}
