/*
 * Stand-in for the cloud-video SDK's access token bean (com.videogo.openapi.bean.EZAccessToken).
 */
package com.videogo.openapi.bean;

public class EZAccessToken {
    private final String accessToken;

    public EZAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
