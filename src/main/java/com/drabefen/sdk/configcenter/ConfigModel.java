/*
 * Local configuration for the native frame core, persisted as a serialized ConfigLocalDto in
 * localConfig.txt under the config directory. setToFrameCore turns the DTO's feature map, meaning
 * key to a list of condition/value pairs, into LocalConfig entries and hands them to
 * ConfigChannelModel.setLocalConfig together with the current encode and decode counts. The file
 * helpers read or rewrite the DTO, for example to reset its feature version to 0. A shared
 * instance also registers ConfigGetDeviceParam with the ConfigChannel when it is first created.
 */
package com.drabefen.sdk.configcenter;

import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.LocalConfig;
import com.drabefen.nativeapi.interfaces.ConfigChannel;
import com.drabefen.sdk.flow.premeeting.TerminalLoginFlow;
import com.drabefen.sdk.repository.bean.ActiveDeviceModel;
import com.drabefen.sdk.repository.bean.ConfigLocalDto;
import com.drabefen.sdk.utils.CommonConstants;
import com.drabefen.sdk.utils.IoUtils;
import com.drabefen.sdk.utils.SharedPreferencesHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigModel {
    private static ConfigModel instance = null;

    public static final String FSMEETING_CONFIG_LOCAL_FILE_NAME = "localConfig.txt";
    /**
     * Cleared and refilled with the feature keys on each setToFrameCore call that reaches the
     * loop.
     */
    private List<String> keyList = new ArrayList<>();
    /**
     * The open and close methods switch the encode count between 1 and 0 and the decode count
     * between 6 and 0. The is*Opening methods report whether a count is above 0.
     */
    private int encodeNum = 1;
    private int decodeNum = 0;

    /**
     * Runs once, on the first getInstance call, so the property-get interface is registered before
     * any later config use through this class.
     */
    private ConfigModel() {
        ConfigChannel.getInstance().setPropGetInterface(new ConfigGetDeviceParam());
    }

    public static ConfigModel getInstance() {
        if (instance == null) {
            instance = new ConfigModel();
        }
        return instance;
    }

    public void closeDecode() {
        decodeNum = 0;
    }

    public void closeEncode() {
        encodeNum = 0;
    }

    public boolean decodeIsOpening() {
        return decodeNum > 0;
    }

    public boolean encodeIsOpening() {
        return encodeNum > 0;
    }

    /**
     * Does nothing if the file is missing or unreadable. Otherwise it writes the DTO back with
     * feature version 0.
     */
    public void freshFeatureVersion() {
        ConfigLocalDto configLocalDto = getLocalConfigFromFile();
        if (configLocalDto == null) {
            return;
        }
        configLocalDto.setFeatureVersion(0);
        setLocalConfigToFile(configLocalDto);
    }

    /**
     * Returns 0 when no DTO can be read, the same as a stored version of 0.
     */
    public int getFeatureVersion() {
        ConfigLocalDto configLocalDto = getLocalConfigFromFile();
        int result = 0;
        if (configLocalDto == null) {
            return result;
        }
        result = configLocalDto.getFeatureVersion();
        return result;
    }

    /**
     * Returns null both when the file does not exist and when deserialization throws; the
     * exception is only logged.
     */
    public ConfigLocalDto getLocalConfigFromFile() {
        String fileLocalConfig = CommonConstants.getConfigDir() + File.separator + FSMEETING_CONFIG_LOCAL_FILE_NAME;
        File fileLocalConfigFile = new File(fileLocalConfig);
        if (!fileLocalConfigFile.exists()) {
            return null;
        }

        ConfigLocalDto configLocalDto = null;
        try {
            configLocalDto = (ConfigLocalDto) IoUtils.readObject(fileLocalConfigFile);
        } catch (Exception e) {
            Logger.info("ConfigModel","catch Exception" + '\n' + e.getMessage());
        }
        return configLocalDto;
    }

    public void openDecode() {
        decodeNum = 6;
    }

    public void openEncode() {
        encodeNum = 1;
    }

    public void saveActiveInfo(ActiveDeviceModel activeInfo) {
        SharedPreferencesHelper mSharedPreferencesHelper = new SharedPreferencesHelper(TerminalLoginFlow.SP_NAME);
        mSharedPreferencesHelper.putString(TerminalLoginFlow.USERID, activeInfo.getUserId());
        mSharedPreferencesHelper.putString(TerminalLoginFlow.TERMINALNUMBER, activeInfo.getTerminalNumber());
    }

    /**
     * The existing file is deleted before writing. If writeObject then throws, only a log line
     * remains and later reads return null.
     */
    public void setLocalConfigToFile(ConfigLocalDto configLocalDto) {
        if (configLocalDto == null) {
            return;
        }
        String fileLocalConfig = CommonConstants.getConfigDir() + File.separator + FSMEETING_CONFIG_LOCAL_FILE_NAME;
        File config = new File(fileLocalConfig);
        if (config.exists()) {
            config.delete();
        }

        try {
            IoUtils.writeObject(configLocalDto, config);
        } catch (Exception e) {
            Logger.info("ConfigModel", "catch Exception" + '\n' + e.getMessage());
        }
    }

    /**
     * Returns without touching keyList or the channel when the DTO or its features map is null.
     */
    public void setToFrameCore(ConfigLocalDto configLocalDto) {
        Logger.info("ConfigModel", "setToFrameCore, configLocalDto=" + configLocalDto);
        if (configLocalDto == null) {
            return;
        }

        HashMap<String, ArrayList<ConfigLocalDto.ConditionAndValue>> features = configLocalDto.getFeatures();
        if (features == null) {
            return;
        }

        // The StringBuilder only builds the log line. The LocalConfig list is what gets applied.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        keyList.clear();
        ArrayList<LocalConfig> list = new ArrayList<>();
        // 更新
        for (String key : features.keySet()) {
            sb.append(key);
            sb.append(":[");

            keyList.add(key);

            LocalConfig config = new LocalConfig();
            config.setCode(key);

            ArrayList<LocalConfig.Value> listValue = new ArrayList<>();
            for (ConfigLocalDto.ConditionAndValue conditionAndValue : features.get(key)) {
                sb.append("{ conditions:{");

                LocalConfig.Value value = new LocalConfig.Value();
                // Whole-number doubles are written without a decimal part: 5.0 gives "5", while
                // 5.5 stays "5.5". The check uses a tolerance of 1e-11 against the truncated int.
                String s = conditionAndValue.getValue().toString();
                if (conditionAndValue.getValue() instanceof Double) {
                    Double aDouble = (Double) conditionAndValue.getValue();
                    int aInt = aDouble.intValue();
                    if (Math.abs(aDouble - aInt) < 0.00000000001) {
                        s = String.valueOf(aInt);
                    }
                }
                value.setValue(s);

                Map map = conditionAndValue.getConditions();
                // The conditions array is sized to the map and filled in the map's iteration
                // order, one Condition per entry, with the entry value cast to String.
                LocalConfig.Condition[] con = new LocalConfig.Condition[map.size()];
                int index = 0;

                for (String conKey : (Set<String>) map.keySet()) {
                    con[index] = new LocalConfig.Condition();
                    con[index].setValue((String) map.get(conKey));
                    con[index].setProperty(conKey);
                    index++;

                    sb.append(conKey).append(":").append((String) map.get(conKey)).append(",");
                }
                // The log shows the raw toString value, so 5.0 logs as "5.0" even though "5" was
                // set.
                sb.append("}, value:").append(conditionAndValue.getValue().toString()).append("},");
                value.setConditions(con);

                listValue.add(value);

            }
            sb.append("],");

            config.setValues(listValue);
            list.add(config);
        }
        Logger.info("Config", "Local Set " + sb + "}");
        // All features are applied in one call, with the encode and decode counts from the last
        // open/close calls (1 and 0 by default).
        ConfigChannelModel.getInstance().setLocalConfig(list, encodeNum, decodeNum);
    }
}
