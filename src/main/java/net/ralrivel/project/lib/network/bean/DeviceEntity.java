/*
 * Carries two device identifiers for the page. It has only setters, so its values leave through
 * JSON serialisation.
 */
package net.ralrivel.project.lib.network.bean;

/**
 * 设备信息，以 JSON 传给页面
 */
public class DeviceEntity {
    private String deviceId;
    private String deviceNum;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }
}
