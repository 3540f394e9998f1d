/*
 * Groups server endpoints under one type string; each Address pairs a URL with a free-form
 * attribute map.
 */
package com.drabefen.sdk.repository.bean;

import java.util.List;
import java.util.Map;

public class ServerAddress {

    List<Address> addresses;
    String type;

    public List<Address> getAddresses() {
        return addresses;
    }

    public String getType() {
        return type;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class Address {
        /**
         * The values are plain Objects, so numbers or nested maps come back with whatever runtime
         * type the deserializer chose, and readers must check or cast them.
         */
        Map<String, Object> attrs;
        String url;

        public Map<String, Object> getAttrs() {
            return attrs;
        }

        public String getUrl() {
            return url;
        }

        public void setAttrs(Map<String, Object> attrs) {
            this.attrs = attrs;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
