// Stand-in for the MultiThreadDownload library (com.aspsine:multithreaddownload), which no
// registry serves: how many downloads run at once (this stand-in loads each with one thread).
package com.aspsine.multithreaddownload;

public class DownloadConfiguration {

    private int maxThreadNum = 3;
    private int threadNum = 1;

    public int getMaxThreadNum() {
        return maxThreadNum;
    }

    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }
}
