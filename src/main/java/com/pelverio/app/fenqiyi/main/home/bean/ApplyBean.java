/*
 * Holds the reply to a loan application: a code and a message at the top level, and under data an
 * order id, a link URL and a relation id, all as strings with getters only.
 */
package com.pelverio.app.fenqiyi.main.home.bean;

/**
 * 申请贷款 (USERAPPLYLOAN) 的返回
 */
public class ApplyBean {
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
        private String orderId;
        private String linkUrl;
        private String relationId;

        public String getOrderId() {
            return orderId;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getRelationId() {
            return relationId;
        }
    }
}
