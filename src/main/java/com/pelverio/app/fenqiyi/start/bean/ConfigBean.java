/*
 * Holds the app config reply. SplashActivity stores data.contact only when the code is "200" and
 * data is present.
 */
package com.pelverio.app.fenqiyi.start.bean;

/**
 * App配置 (GETAPPCONFIG) 的返回
 */
public class ConfigBean {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String contact;

        public String getContact() {
            return contact;
        }
    }
}
