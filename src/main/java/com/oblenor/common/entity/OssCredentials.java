/*
 * Holds temporary object-storage credentials read from JSON: endpoint and bucket, an access key id
 * and secret with a security token, an expiry timestamp, and an object key prefix. All fields
 * start empty or zero. Only getters exist, so the values cannot be changed after Gson fills them.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * OSS 服务器的认证信息
 *
 */
public final class OssCredentials extends BaseEntity {

    @SerializedName("accessKeyId")
    private String accessKeyId;
    @SerializedName("accessKeySecret")
    private String accessKeySecret;
    @SerializedName("bucket")
    private String bucket;
    @SerializedName("endpoint")
    private String endpoint;
    /**
     * The expiry is a raw long from the server. This class never compares it with the clock, so
     * callers decide when the credentials are stale.
     */
    @SerializedName("expirationTs")
    private long expirationTs;
    @SerializedName("objectKeyPrefix")
    private String objectKeyPrefix;
    @SerializedName("securityToken")
    private String securityToken;

    public OssCredentials() {
        this.endpoint = "";
        this.bucket = "";
        this.accessKeyId = "";
        this.accessKeySecret = "";
        this.securityToken = "";
        this.expirationTs = 0L;
        this.objectKeyPrefix = "";
    }

    public final String getAccessKeyId() {
        return this.accessKeyId;
    }

    public final String getAccessKeySecret() {
        return this.accessKeySecret;
    }

    public final String getBucket() {
        return this.bucket;
    }

    public final String getEndpoint() {
        return this.endpoint;
    }

    public final long getExpirationTs() {
        return this.expirationTs;
    }

    public final String getObjectKeyPrefix() {
        return this.objectKeyPrefix;
    }

    public final String getSecurityToken() {
        return this.securityToken;
    }
}
