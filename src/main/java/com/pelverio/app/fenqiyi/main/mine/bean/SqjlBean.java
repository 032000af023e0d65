/*
 * Holds the reply to an application record request: a code and a message, and under data a total
 * count and a list of records. Each record carries the product name, amount, interest rate and its
 * type, apply time and status as strings.
 */
package com.pelverio.app.fenqiyi.main.mine.bean;

import java.util.List;

/**
 * 申请记录 (GETPRODUCTORDERLIST) 的返回
 */
public class SqjlBean {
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
        /**
         * totalSize is a primitive int, so a reply without it reads as 0, while a reply without a
         * content list leaves getContent returning null.
         */
        private int totalSize;
        private List<ContentBean> content;

        public int getTotalSize() {
            return totalSize;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String productName;
            private String loanAmount;
            private String loanInterestRate;
            private String loanInterestType;
            private String applyTime;
            private String status;

            public String getProductName() {
                return productName;
            }

            public String getLoanAmount() {
                return loanAmount;
            }

            public String getLoanInterestRate() {
                return loanInterestRate;
            }

            public String getLoanInterestType() {
                return loanInterestType;
            }

            public String getApplyTime() {
                return applyTime;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
