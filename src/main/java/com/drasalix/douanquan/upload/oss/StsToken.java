/*
 * Holds one token-service reply. StsTokenCallback fills every field from the reply's data object,
 * and OssUploader reads them. The four credential fields go into StsCredentialProvider, endpoint
 * selects the OSS host, and bucket and objectKey name the upload target. callBack and params
 * supply the upload's callback parameters and variables.
 */
package com.drasalix.douanquan.upload.oss;

public class StsToken {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Kept as the raw reply string and passed unchanged into the federation token.
     */
    private String expiration;
    private String endpoint;
    private String bucket;
    private String objectKey;
    /**
     * Both hold JSON text rather than objects; putObject parses each as a JSON object and fails
     * with a JSONException if either is empty or not an object.
     */
    private String callBack;
    private String params;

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

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getCallBack() {
        return callBack;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

}
