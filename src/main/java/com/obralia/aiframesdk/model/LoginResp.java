/*
 * A login reply: the access token and its token type.
 */
package com.obralia.aiframesdk.model;

public class LoginResp {
    public String access_token;
    public String token_type;
}
