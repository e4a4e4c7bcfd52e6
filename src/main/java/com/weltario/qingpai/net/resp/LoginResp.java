package com.weltario.qingpai.net.resp;

/**
 * The server's answer to a WeChat sign-in: the token that later requests carry.
 */
public class LoginResp {
    public String token;
}
