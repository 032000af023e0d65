/*
 * Holds the reply to a real-name information request: a code, a message and, under data, the
 * user's name and ID card number as plain strings, read through getters only.
 */
package com.pelverio.app.fenqiyi.main.mine.bean;

/**
 * 实名信息 (GETUSERREAL) 的返回
 */
public class ExhibitionBean {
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
        private String userName;
        private String idCard;

        public String getUserName() {
            return userName;
        }

        public String getIdCard() {
            return idCard;
        }
    }
}
