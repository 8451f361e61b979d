/*
 * Gives the OSS client one fixed set of temporary credentials. The four strings from the
 * constructor are wrapped into a new OSSFederationToken on every call, so this provider never
 * returns different keys.
 */
package com.drasalix.douanquan.upload.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

public class StsCredentialProvider extends OSSFederationCredentialProvider {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;

    public StsCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {

        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;

    }

    @Override
    public OSSFederationToken getFederationToken() {
        return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
    }

}
