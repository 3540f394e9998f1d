/*
 * Models one configuration code with a list of candidate values, each carrying an array of
 * property and value conditions. The classes are plain beans, and no logic for choosing the value
 * that applies is held here.
 */
package com.drabefen.nativeapi.adaptor;

import java.util.ArrayList;

/**
 * One local configuration item: a code and its values, each value with the conditions it applies under.
 */
public class LocalConfig {
    private String code;
    /**
     * Null until setValues is called, and getValues returns this same list, so changes made
     * through it are visible here.
     */
    private ArrayList<Value> values;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<Value> getValues() {
        return values;
    }

    public void setValues(ArrayList<Value> values) {
        this.values = values;
    }

    public static class Value {
        private String value;
        /**
         * The conditions of one value are held in an array, while the values themselves are held
         * in a list.
         */
        private Condition[] conditions;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Condition[] getConditions() {
            return conditions;
        }

        public void setConditions(Condition[] conditions) {
            this.conditions = conditions;
        }
    }

    public static class Condition {
        private String property;
        private String value;

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
