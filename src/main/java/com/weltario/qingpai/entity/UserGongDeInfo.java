package com.weltario.qingpai.entity;

/**
 * A user's 功德 figures as the server holds them; also one row of a ranking.
 */
public class UserGongDeInfo {
    public String nickName;
    public int todayGongde;
    public int totalGongde;
}
