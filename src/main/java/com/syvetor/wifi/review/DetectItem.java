package com.syvetor.wifi.review;

/** One row of a detect list: its text, whether it really runs, its status (1 running, 2 done) and its turn. */
public class DetectItem {
    private final String content;
    public boolean visible;
    private int status;
    private Runnable processTask;

    public DetectItem(String content, boolean visible) {
        this.content = content;
        this.visible = visible;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Runnable getProcessTask() {
        return processTask;
    }

    public void setProcessTask(Runnable processTask) {
        this.processTask = processTask;
    }
}
