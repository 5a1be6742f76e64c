package com.norlelix.worker.bean;

import java.util.List;

/**
 * Holds a list of app entries, each with a name, an id and an integer service code, and prints
 * them through toString.
 */
public class JmGetAppInfo {
    private List<AppsInfo> apps;

    public List<AppsInfo> getApps() {
        return apps;
    }

    public void setApps(List<AppsInfo> apps) {
        this.apps = apps;
    }

    @Override
    public String toString() {
        // No separator follows the label, so an empty list prints as "JmGetAppInfo[apps[]]".
        return "JmGetAppInfo[" + "apps" + apps + "]";
    }

    /**
     * Non-static inner class, so each AppsInfo needs an enclosing JmGetAppInfo instance to be
     * created.
     */
    public class AppsInfo {
        private String appName;
        private String id;
        /**
         * An int, so it reads 0 until set.
         */
        private int servcode;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getServcode() {
            return servcode;
        }

        public void setServcode(int servcode) {
            this.servcode = servcode;
        }

        @Override
        public String toString() {
            return "AppsInfo[" + "appName" + appName + ",id" + id + ",servcode" + servcode + "]";
        }
    }
}
