/*
 * Holds the reply to an order-result query: a code, a message and, under data, only the order's
 * status as a string.
 */
package com.pelverio.app.fenqiyi.main.home.bean;

/**
 * 订单结果 (GETUSERORDERDATABYORDERID) 的返回
 */
public class ResultBean {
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
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
