package com.calrarex.pay.db;

/**
 * One row of downloadGameTable. status: 0 none, 2 downloading, 3 stopped, 5 installed, 6 failed,
 * 10 waiting, 11 downloaded and waiting to be installed. progress is a percentage.
 */
public class DownloadtaskData {
    private String gameid;
    private String downloadpath;
    private int status;
    private String packagename;
    private int progress;

    public DownloadtaskData(String gameid, String downloadpath, int status,
                            String packagename, int progress) {
        this.gameid = gameid;
        this.downloadpath = downloadpath;
        this.status = status;
        this.packagename = packagename;
        this.progress = progress;
    }

    public String getGameid() {
        return gameid;
    }

    public String getDownloadpath() {
        return downloadpath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPackagename() {
        return packagename;
    }

    public int getProgress() {
        return progress;
    }
}
