/*
 * Holds the reply to a personal information request: a code, a message and, under data, the
 * realAuth flag and the phone number, both kept as strings and read through getters only.
 */
package com.pelverio.app.fenqiyi.main.mine.bean;

/**
 * 个人信息 (GETPERSONALINFONEW) 的返回
 */
public class MineBean {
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
        private String realAuth;
        private String phone;

        public String getRealAuth() {
            return realAuth;
        }

        public String getPhone() {
            return phone;
        }
    }
}
