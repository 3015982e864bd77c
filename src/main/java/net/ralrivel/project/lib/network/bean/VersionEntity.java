/*
 * Holder for version data parsed from JSON, with getters and no setters. forceUpdate is an
 * Integer, so it is null rather than 0 when the field is absent.
 */
package net.ralrivel.project.lib.network.bean;

/**
 * 版本信息（education.upgrade.version 返回的 data）
 */
public class VersionEntity {
    private String describe;
    private String version;
    private String versionName;
    private String url;
    private Integer forceUpdate;

    public String getDescribe() {
        return describe;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public Integer getForceUpdate() {
        return forceUpdate;
    }
}
