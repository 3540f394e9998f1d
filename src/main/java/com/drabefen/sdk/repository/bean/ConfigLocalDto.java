/*
 * Holds a versioned set of feature settings and a flag marking whether the set is the latest. Each
 * feature key maps to a list of condition-and-value pairs, where the conditions are string pairs
 * and the value can be any object.
 */
package com.drabefen.sdk.repository.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ConfigLocalDto implements Serializable {

    private int featureVersion;
    private HashMap<String,ArrayList<ConditionAndValue>> features;
    private boolean isLatest;

    public int getFeatureVersion() {
        return featureVersion;
    }

    public HashMap<String, ArrayList<ConditionAndValue>> getFeatures() {
        return features;
    }

    public boolean isLatest() {
        return isLatest;
    }

    public void setFeatureVersion(int featureVersion) {
        this.featureVersion = featureVersion;
    }

    public void setFeatures(HashMap<String, ArrayList<ConditionAndValue>> features) {
        this.features = features;
    }

    public void setIsLatest(boolean isLatest) {
        this.isLatest = isLatest;
    }

    /**
     * Must be Serializable because the outer class serializes its features map; for that to
     * succeed, the value field also needs a serializable runtime type.
     */
    public static class ConditionAndValue implements Serializable{
        HashMap<String,String> conditions;
        Object value;

        public HashMap<String, String> getConditions() {
            return conditions;
        }

        public Object getValue() {
            return value;
        }

        public void setConditions(HashMap<String, String> conditions) {
            this.conditions = conditions;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
