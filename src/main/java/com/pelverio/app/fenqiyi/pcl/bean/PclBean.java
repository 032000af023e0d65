/*
 * Holds a reply whose data is a plain string. LoginActivity reads only its code and message.
 */
package com.pelverio.app.fenqiyi.pcl.bean;

/**
 * data 为字符串的通用返回（状态、上传地址、"1" 等）
 */
public class PclBean {
    private String code;
    private String message;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
