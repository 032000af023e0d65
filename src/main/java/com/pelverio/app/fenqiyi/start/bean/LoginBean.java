/*
 * Holds the login reply. On code "200", LoginActivity copies token, userId and phone from data
 * into UserUtils without a null check, so data must be present whenever the code is "200".
 */
package com.pelverio.app.fenqiyi.start.bean;

/**
 * 验证码注册/登录 (REGISTERUSER) 的返回
 */
public class LoginBean {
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
        private String token;
        private String userId;
        private String phone;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getPhone() {
            return phone;
        }
    }
}
