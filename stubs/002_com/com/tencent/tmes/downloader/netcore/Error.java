package com.tencent.tmes.downloader.netcore;

/** Stand-in for the renamed open-source downloader (not served): why a download failed. */
public class Error {
    private final int responseCode;
    private final String serverErrorMessage;

    Error(int responseCode, String serverErrorMessage) {
        this.responseCode = responseCode;
        this.serverErrorMessage = serverErrorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }
}
