package com.weltario.qingpai.net.req;

/**
 * A session to save: its icon, its title and its length.
 */
public class QingPaiCreateUpdateRequest {
    public String img;
    public String content;
    public int time;
}
