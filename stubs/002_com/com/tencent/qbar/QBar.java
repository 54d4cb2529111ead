/*
 * Stand-in for the maker's native QR decoder (not served): the decoded result's text.
 */
package com.tencent.qbar;

public class QBar {
    public static class QBarResult {
        public String data;

        public QBarResult(String data) {
            this.data = data;
        }
    }
}
