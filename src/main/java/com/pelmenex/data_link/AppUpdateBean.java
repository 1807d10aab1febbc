package com.pelmenex.data_link;

/** The server's answer to an app update check. */
public class AppUpdateBean {
    public static class DataBean {
        private int minorVersion;
        private String majorVersion;
        private String content;

        public int getMinorVersion() {
            return minorVersion;
        }

        public String getMajorVersion() {
            return majorVersion;
        }

        public String getContent() {
            return content;
        }
    }
}
