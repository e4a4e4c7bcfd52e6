package com.weltario.qingpai.entity.sheep;

/**
 * A saved 哄睡 session: createTime ("yyyy-MM-dd HH:mm:ss") is its end, time its length in seconds.
 */
public class UserQingPaiRecord {
    public String targetImg;
    public String createTime;
    public int time;
    public String title;
}
