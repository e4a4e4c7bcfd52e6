package com.weltario.qingpai.entity.qingpai;

/**
 * A saved 练习 session: createTime ("yyyy-MM-dd HH:mm:ss") is its end, time its length in seconds.
 */
public class UserHuXiRecord {
    public String targetImg;
    public String createTime;
    public int time;
    public String title;
}
