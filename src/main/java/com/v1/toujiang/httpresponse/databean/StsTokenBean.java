/*
 * Carries a temporary credential set, access key id, secret, security token and expiration, plus a
 * video_oldurl, all as strings with no validation.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class StsTokenBean extends CommonBaseBean {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * expiration is stored as text; nothing here compares it with the clock, so any expiry check
     * must parse it first.
     */
    private String expiration;
    private String video_oldurl;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getVideo_oldurl() {
        return video_oldurl;
    }

    public void setVideo_oldurl(String video_oldurl) {
        this.video_oldurl = video_oldurl;
    }
}
