/*
 * A single shared wrapper around the native ConfigChannel that sets, reads and removes string
 * configuration values. Values set through setConfig or setConfigByMap first pass through
 * setConfigFilter, which can override one video key on some platforms. Alongside the channel it
 * keeps a map of the keys set through it, so getConfigMap can report current channel values for
 * exactly those keys. Local, condition-based settings bypass that map and go straight to the
 * channel through localSet, either from a caller's LocalConfig list or from the fixed audio test
 * values in setLocalAudioParam.
 */
package com.drabefen.sdk.configcenter;

import com.ixrodor.meeting.PlatformFeatures;
import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.LocalConfig;
import com.drabefen.nativeapi.interfaces.ConfigChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfigChannelModel {
    /**
     * Created lazily on the first getInstance call and reset to null by release.
     */
    public static ConfigChannelModel instance = null;
    ConfigChannel configChannel = ConfigChannel.getInstance();
    /**
     * Stays null until setConfig or setConfigByMap runs, and is set back to null by clear and
     * release. Only its keys matter to getConfigMap, because values are re-read from the channel.
     */
    private Map<String, String> configMap = null;
    private static final String CASCADE_ENABLE = "cascade.enable";

    public static ConfigChannelModel getInstance() {
        if (instance == null) {
            instance = new ConfigChannelModel();
        }
        return instance;
    }

    public void clear() {
        configChannel.clear();
        configMap = null;
    }

    public boolean fspConfigIsNonNull() {
        return getConfigValue("fsp.login.enable") != null;
    }

    /**
     * Returns null before any set call. Otherwise it builds a fresh map whose values come from
     * configChannel.get, so a filtered value such as "false" appears even if "true" was stored
     * here.
     */
    public Map<String, String> getConfigMap() {
        if (configMap == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (String key: configMap.keySet()) {
            map.put(key, configChannel.get(key));
        }
        return map;
    }

    public String getConfigValue(String key) {
        return configChannel.get(key);
    }

    public boolean getFspConfigState() {
        // A value of "TRUE" gives false here because the comparison is exact, unlike
        // isCascadeServer's case-insensitive match.
        return fspConfigIsNonNull() && "true".equals(getConfigValue("fsp.login.enable"));
    }

    public boolean getSSConfigState() {
        return ssConfigIsNonNull() && "true".equals(getConfigValue("fsp.ss.enable"));
    }

    public boolean isCascadeServer() {
        return "true".equalsIgnoreCase(getConfigValue(CASCADE_ENABLE));
    }

    /**
     * Only the singleton reference and the key map are dropped; values already pushed into the
     * ConfigChannel stay until clear is called. The next getInstance builds a new object.
     */
    public void release() {
        instance = null;
        configMap = null;
    }

    public void remove(String key) {
        configChannel.remove(key);
        if (configMap != null) {
            configMap.remove(key);
        }
    }

    /**
     * The filter runs before the channel write, so both the channel and configMap receive the
     * possibly overridden value.
     */
    public void setConfig(String key, String value) {
        value = setConfigFilter(key, value);

        configChannel.set(key, value);
        if (configMap == null) {
            configMap = new HashMap<>();
        }
        if (configMap.containsKey(key)) {
            configMap.remove(key);
        }
        configMap.put(key, value);
    }

    /**
     * The caller's map object itself becomes configMap, so later changes the caller makes to it
     * change the key set getConfigMap reports. Its stored values are the unfiltered originals,
     * while the channel holds the filtered ones.
     */
    public void setConfigByMap(Map<String, String> configMap) {
        for (String key: configMap.keySet()) {
            String value = setConfigFilter(key, configMap.get(key));

            configChannel.set(key, value);
        }
        this.configMap = configMap;
    }

    /**
     * For example, on a platform where isX6Only or isCxOrTx is true, key "avcore.video.svc2.onoff"
     * with value "true" yields "false". Every other key, and every key on other platforms, returns
     * its value unchanged.
     */
    public String setConfigFilter(String key, String value) {
        // 指定平台关闭SVC2
        if (PlatformFeatures.isX6Only() || PlatformFeatures.isCxOrTx()) {
            if (key.equals("avcore.video.svc2.onoff")) {
                return "false";
            }
        }

        return value;
    }

    /**
     * Builds three LocalConfig entries for audio capture mode, play mode and engine recording.
     * Each holds one value with zero conditions, and each is logged and then written through
     * localSet.
     */
    public void setLocalAudioParam() {
        LocalConfig captureConfig = new LocalConfig();
        captureConfig.setCode("avcore.audio.capture.mode");
        LocalConfig playConfig = new LocalConfig();
        playConfig.setCode("avcore.audio.play.mode");
        LocalConfig recordConfig = new LocalConfig();
        recordConfig.setCode("avcore.test.audio.engine.record");

        LocalConfig.Value captureValue = new LocalConfig.Value();
        LocalConfig.Value playValue = new LocalConfig.Value();
        LocalConfig.Value recordValue = new LocalConfig.Value();

        // One empty array is shared by all three values, so none of them carries a condition.
        LocalConfig.Condition[] noConditions = new LocalConfig.Condition[0];
        captureValue.setConditions(noConditions);
        captureValue.setValue("481");

        ArrayList<LocalConfig.Value> listCaptureValue = new ArrayList<>();
        listCaptureValue.add(captureValue);
        captureConfig.setValues(listCaptureValue);

        playValue.setConditions(noConditions);
        playValue.setValue("481");

        ArrayList<LocalConfig.Value> listPlayValue = new ArrayList<>();
        listPlayValue.add(playValue);
        playConfig.setValues(listPlayValue);

        recordValue.setConditions(noConditions);
        recordValue.setValue("TRUE");

        ArrayList<LocalConfig.Value> listRecordValue = new ArrayList<>();
        listRecordValue.add(recordValue);
        recordConfig.setValues(listRecordValue);

        ArrayList<LocalConfig> list = new ArrayList<>();
        list.add(captureConfig);
        list.add(playConfig);
        list.add(recordConfig);

        for (int i = 0; i < list.size(); i++) {
            LocalConfig config = list.get(i);
            for (int j = 0; j < config.getValues().size(); j++) {
                LocalConfig.Value value = config.getValues().get(j);
                Logger.info("Debug", config.getCode() + ":" + value.getValue());
                configChannel.localSet(config.getCode(), value.getConditions(), value.getValue());
            }
        }
    }

    /**
     * Writes every value of every config in list order through localSet, so a code with several
     * values gets one localSet call per value.
     */
    public void setLocalConfig(ArrayList<LocalConfig> list, int encodeNum, int decodeNum) {
        for (int i = 0; i < list.size(); i++) {
            LocalConfig config = list.get(i);
            for (int j = 0; j < config.getValues().size(); j++) {
                LocalConfig.Value value = config.getValues().get(j);
                configChannel.localSet(config.getCode(), value.getConditions(), value.getValue());
            }
        }
        Logger.info("Debug", "~~~~~~~~~~设置");
    }

    public void setLocalPlatformType(String platType) {
        // Passes null conditions, where setLocalAudioParam passes an empty array.
        configChannel.localSet("avcore.terminal.type", null, platType);
    }

    public boolean ssConfigIsNonNull() {
        return getConfigValue("fsp.ss.enable") != null;
    }

    private ConfigChannelModel() {
    }
}
