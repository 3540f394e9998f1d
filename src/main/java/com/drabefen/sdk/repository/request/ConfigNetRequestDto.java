/*
 * Builds the request body for fetching configuration over the network for a given partner id and
 * version, taking the app key from ServerManager and the product id from the client config. The
 * signature is taken once in the constructor over app key, app key, version and timestamp, so
 * later setter calls leave it unchanged.
 */
package com.drabefen.sdk.repository.request;

import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.MD5Utils;

public class ConfigNetRequestDto {
    private String appkey;
    private String version;
    private int bpartnerId;
    private String productid;
    /**
     * Stays "2.0" unless setConfigVersion replaces it; it is not part of the signed text.
     */
    private String configVersion = "2.0";
    private long timestamp;
    private String sign;

    public ConfigNetRequestDto(int bpartnerId, String version) {
        setBpartnerId(bpartnerId);
        setAppkey(ServerManager.getInstance().getUmsAppKey());
        setVersion(version);
        setProductid(ConfConfig.getInstance().readClientConfig().strProductID);
        // The timestamp is captured before signing, so the value that is signed and the value that
        // is sent are the same.
        timestamp = System.currentTimeMillis();
        sign = MD5Utils.caclMd5(appkey + appkey + version + timestamp);
        sign = sign.toUpperCase();
    }


    public String getAppkey() {
        return appkey;
    }

    public int getBpartnerId() {
        return bpartnerId;
    }

    public String getConfigVersion() {
        return configVersion;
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

    public void setBpartnerId(int bpartnerId) {
        this.bpartnerId = bpartnerId;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
