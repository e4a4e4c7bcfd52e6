package com.weltario.qingpai.entity.getup;

/**
 * A bedtime reminder: its time ("HH:mm"), its status and its id.
 */
public class SheepTipsTimeInfo {
    public String time;
    public int status;
    public String id;

    public SheepTipsTimeInfo(String time, int status, String id) {
        this.time = time;
        this.status = status;
        this.id = id;
    }
}
