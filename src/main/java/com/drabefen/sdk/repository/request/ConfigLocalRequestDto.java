/*
 * Builds the request body for a config lookup that carries device details. The constructor fills
 * each field from shared singletons: the app key from ServerManager, the feature version from
 * ConfigModel and the product id from the client config. It also adds a fresh DeviceInfo, then
 * stamps the current time and signs the request. The sign is computed once, so setters called
 * afterwards change fields without refreshing it.
 */
package com.drabefen.sdk.repository.request;

import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.sdk.configcenter.ConfigModel;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.MD5Utils;

public class ConfigLocalRequestDto {
    private DeviceInfo deviceParams;
    private String appkey;
    private String version;
    private String productid;
    private int featureVersion;
    private long timestamp;
    private String sign;

    public ConfigLocalRequestDto(String version) {
        setAppkey(ServerManager.getInstance().getUmsAppKey());
        setVersion(version);
        setFeatureVersion(ConfigModel.getInstance().getFeatureVersion());
        setDeviceParams(new DeviceInfo());
        setProductid(ConfConfig.getInstance().readClientConfig().strProductID);
        timestamp = System.currentTimeMillis();
        // The signed text is the app key twice, then the version, then the millisecond timestamp;
        // the digest is upper-cased on the next line.
        sign = MD5Utils.caclMd5(appkey + appkey + version + timestamp);
        sign = sign.toUpperCase();
    }

    public String getAppkey() {
        return appkey;
    }

    public DeviceInfo getDeviceParams() {
        return deviceParams;
    }

    public int getFeatureVersion() {
        return featureVersion;
    }

    public String getProductid() {
        return productid;
    }

    public String getVersion() {
        return version;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setDeviceParams(DeviceInfo deviceParams) {
        this.deviceParams = deviceParams;
    }

    public void setFeatureVersion(int featureVersion) {
        this.featureVersion = featureVersion;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
