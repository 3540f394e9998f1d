/*
 * Builds the request body for a server address lookup. The constructor takes the app key from
 * ServerManager and the product id from the client config, stamps the time, and signs app key, app
 * key, version and timestamp as an upper-cased MD5. Unlike the other request types, it exposes
 * sign and timestamp through getters and setters, so a caller can overwrite either.
 */
package com.drabefen.sdk.repository.request;

import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.MD5Utils;

public class ServerAddressRequestDto {
    private String appkey;
    private String version;
    private String productid;
    private String type;
    private long timestamp;
    private String sign;


    public ServerAddressRequestDto(String version) {
        setAppkey(ServerManager.getInstance().getUmsAppKey());
        setVersion(version);
        timestamp = System.currentTimeMillis();
        sign = MD5Utils.caclMd5(appkey + appkey + version + timestamp);
        sign = sign.toUpperCase();
        // The product id is set after signing, but it is not part of the signed text, so this
        // order does not change the sign.
        setProductid(ConfConfig.getInstance().readClientConfig().strProductID);
    }

    public String getAppkey() {
        return appkey;
    }

    public String getProductid() {
        return productid;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
