/*
 * Chooses the login server and resolves web API addresses. init must run once with a context
 * before most other calls. It creates the history and API address caches, loads defaults from an
 * asset XML file, and records the client config's default servers as public. It then either
 * reapplies the last manual server or resets to the default. Whether the current server is default
 * or public (isCurFMServer) decides where the app key, OAuth values and address prefix come from.
 * Server choices are written into the native login parameters held by ConfDataContainer and saved
 * there.
 */
package com.drabefen.sdk.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.utils.FileUtils;

import java.util.List;
import java.util.Map;

public class ServerManager {

    private static final String TAG = "ServerManager";

    private Context context;

    private ServerAddressCache serverAddressCache;
    private NetApiAddressCache netApiAddressCache;
    private Map<String, String> defNetApiAddress;

    private ServerManager() {
    }

    public static ServerManager getInstance() {
        return Singleton.INSTANCE;
    }

    private String getOriginAddress(String key) {
        String address = netApiAddressCache.getApiAddress(key, "");
        Logger.info(TAG, "getAddress key=" + key + " url=" + address);
        return address;
    }

    private void initDefaultAddress() {
        /* 从本地文件获取 */
        defNetApiAddress = FileUtils.readAssetNetworkXml(context);
    }

    private void initPublicServer() {
        // Each default host joins the public set, so repeated starts add no duplicates.
        String[] defServerArray = ConfConfig.getInstance().readClientConfig().lsDefServer;
        if (defServerArray != null) {
            for (String server : defServerArray) {
                serverAddressCache.addPublicServer(server);
            }
        }
    }

    public void addPublicServer(String serverAddress) {
        serverAddressCache.addPublicServer(serverAddress);
    }

    /**
     * 新增服务器地址，并设置为当前服务器
     */
    public void addServer(String host, int port, String serverType, String serverVersion, String baseUrl) {
        ServerAddress address = new ServerAddress(host, port, serverType, serverVersion, baseUrl);
        serverAddressCache.saveOrUpdateServer(address);
    }

    /**
     * 获取历史服务器地址列表
     */
    public List<ServerAddress> addresses() {
        return serverAddressCache.getAddresses();
    }

    /**
     * 获取当前FMServer
     */
    public ServerAddress currentServer() {
        return serverAddressCache.currentServer();
    }

    public String getAddress(String key) {
        String address = getOriginAddress(key);
        // This tests whether key is a suffix of "FSP_ACCESS", for example the key "FSP_ACCESS"
        // itself; such addresses are returned exactly as stored.
        if ("FSP_ACCESS".endsWith(key)) {
            Log.e("ServerManager", "fsp_access--->" + address);
            return address;
        }
        // A default or public server, or an address already starting with "http", needs no prefix;
        // otherwise the stored relative path is appended to the private base from
        // getPrivateAddress.
        if (getInstance().isCurFMServer() || address.startsWith("http")) {
            return address;
        }
        return getInstance().getPrivateAddress() + address;
    }

    public int getCompanyId() {
        return PlatformConfig.getInstance().getCompanyId();
    }

    public String getOauthId() {
        if (isCurFMServer()) {
            return PlatformConfig.getInstance().getOauthId();
        }
        // On other servers the OAuth values come from the asset file's "private_outhid" and
        // "private_outhvalue" entries.
        return defNetApiAddress.get("private_outhid");
    }

    public String getOauthValue() {
        if (isCurFMServer()) {
            return PlatformConfig.getInstance().getOauthValue();
        }
        return defNetApiAddress.get("private_outhvalue");
    }

    /**
     * Without a manual setup or a recorded server, the base is configCenterUrl from the asset file.
     * With both, it is the baseUrl of history entry 0.
     */
    public String getPrivateAddress() {
        ServerAddress server = currentServer();
        if (!isManualSetup() || server == null) {
            return defNetApiAddress.get("configCenterUrl");
        }
        return server.getBaseUrl();
    }

    public String getPrivateAddress(String key) {
        return defNetApiAddress.get(key);
    }

    public String getUmsAppKey() {
        if (isCurFMServer()) {
            return PlatformConfig.getInstance().getUmsKey();
        }
        // Any server that is neither default nor public gets this fixed literal instead of the
        // PlatformConfig key.
        return "YOUR_UMS_APP_KEY";
    }

    /**
     * 使用Application的context
     */
    public void init(Context context) {
        // A second call is ignored, so the caches and defaults are built only once; the
        // application context is kept rather than the caller's.
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        serverAddressCache = new ServerAddressCache();
        netApiAddressCache = new NetApiAddressCache();
        initDefaultAddress();
        initPublicServer();
        // A manual choice is reapplied only if a history entry exists; otherwise the login
        // parameters are reset to the default and the manual flag is cleared.
        if (isManualSetup()) {
            ServerAddress address = currentServer();
            if (address != null) {
                setManualServer(address.getHost(), address.getPort());
                return;
            }
        }
        setCurDefaultFmServer();
    }

    /**
     * 判断当前FMServer
     */
    public boolean isCurFMServer() {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // With no explicitly set server address, the default server is in use; a set address still
        // counts when it is in the public set. This reads serverAddressCache, so it needs init
        // first.
        if (!loginParam.isSetServerAddr) {
            return true;
        }
        if (serverAddressCache.getPublicServer().contains(loginParam.strLastServerAddr)) {
            return true;
        }
        return false;
    }

    /**
     * 是否手动设置FMServer
     */
    public boolean isManualSetup() {
        return serverAddressCache.isManualSetup();
    }

    /**
     * 删除历史服务器地址
     */
    public void removeServer(ServerAddress address) {
        serverAddressCache.remove(address);
    }

    /**
     * 设置当前服务器为默认的FM服务器
     */
    public void setCurDefaultFmServer() {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // Clears the address flag, link and last address, then the port flag, and asks
        // ConfDataContainer to save the login parameters.
        loginParam.isSetServerAddr = false;
        loginParam.strLoginAddrLink = "";
        loginParam.strLastServerAddr = "";
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        // 设置服务器port
        NetworkParam netWorkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
        netWorkParam.isSetServerPort = false;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(netWorkParam);
        /* 缓存 */
        ConfDataContainer.getInstance().saveLoginParamFromCache();

        // The cache is null before init, so an early call resets only the login parameters.
        if (serverAddressCache != null) {
            serverAddressCache.setManualSetup(false);
        }
    }

    /**
     * 使用新地址 设置登录参数
     *
     * @param loginHost 服务器地址
     * @param loginPort 服务器端口
     */
    public void setManualServer(String loginHost, int loginPort) {
        // 检查输入是否合法
        if (TextUtils.isEmpty(loginHost)) {
            throw new IllegalArgumentException(
                    "input host is illegal!");
        }

        // Ports 0 to 65535 are accepted; -1 or 70000 throws before any parameter is changed.
        if (loginPort < 0 || loginPort > 65535) {
            throw new IllegalArgumentException("input port is illegal!");
        }
        // 设置登录服务器的地址，用户可以设置地址或IP地址
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.isSetServerAddr = true;
        loginParam.strLoginAddrLink = "";
        // The host becomes the last server address, which isCurFMServer compares against the
        // public set.
        loginParam.strLastServerAddr = loginHost;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);

        // 设置服务器port
        NetworkParam netWorkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
        netWorkParam.isSetServerPort = true;
        netWorkParam.dwServerPort = loginPort;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(netWorkParam);
        /* 缓存 */
        ConfDataContainer.getInstance().saveLoginParamFromCache();
        if (serverAddressCache != null) {
            serverAddressCache.setManualSetup(true);
        }
    }

    public void updateAddress(Map<String, String> newAddresses) {
        if (newAddresses == null || newAddresses.isEmpty()) {
            return;
        }
        Logger.info(TAG, "updateAddress size=" + newAddresses.size());
        netApiAddressCache.updateAddress(newAddresses);
    }

    private static class Singleton {
        /**
         * The holder class creates the instance on the first getInstance call, and class
         * initialization makes that lazy creation thread-safe.
         */
        private static final ServerManager INSTANCE = new ServerManager();
    }
}
