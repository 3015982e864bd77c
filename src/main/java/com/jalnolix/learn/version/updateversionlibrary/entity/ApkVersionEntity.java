/*
 * Mutable bean for version-upgrade data, with plain getters and setters and no checks; forceUpdate
 * is an Integer, so it can be null, and unboxing it to int then throws NullPointerException.
 */
package com.jalnolix.learn.version.updateversionlibrary.entity;

import java.io.Serializable;

/**
 * 版本升级信息实体类
 */
public class ApkVersionEntity implements Serializable {
    private String describe;
    private String version;
    private String versionName;
    private String url;
    private Integer forceUpdate;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(Integer forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
