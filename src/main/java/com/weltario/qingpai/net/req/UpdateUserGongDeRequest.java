/*
 * Body of the gongde/update call: the two counts to store, serialized to JSON by Gson.
 */
package com.weltario.qingpai.net.req;

public class UpdateUserGongDeRequest {
    public int todayGongde;
    public int totalGongde;
}
