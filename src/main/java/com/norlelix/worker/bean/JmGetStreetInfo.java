package com.norlelix.worker.bean;

import java.util.List;

/**
 * Holds a list of street entries, each wrapping one street name; the inner class is non-static, so
 * creating an entry needs a JmGetStreetInfo instance.
 */
public class JmGetStreetInfo {
    private List<JmGetAddInfo> streets;

    public List<JmGetAddInfo> getStreets() {
        return streets;
    }

    public void setStreets(List<JmGetAddInfo> streets) {
        this.streets = streets;
    }

    @Override
    public String toString() {
        // A null list prints as "JmGetStreetInfo[streets+null]".
        return "JmGetStreetInfo[" + "streets" + "+" + streets + "]";
    }

    public class JmGetAddInfo {
        public String streetName;

        public String getStreetName() {
            return streetName;
        }

        public void setStreetName(String streetName) {
            this.streetName = streetName;
        }

        @Override
        public String toString() {
            return "JmGetAddInfo[" + "streetName" + streetName + "]";
        }
    }
}
