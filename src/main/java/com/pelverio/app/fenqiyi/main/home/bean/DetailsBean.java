/*
 * Holds the reply to a product detail request: a code and a message, and under data the product
 * name, maximum amount, list of terms, interest rate and its type, and list of loan uses. Amounts
 * and rates stay strings rather than numbers, so any arithmetic or formatting is up to the caller.
 */
package com.pelverio.app.fenqiyi.main.home.bean;

import java.util.List;

/**
 * 产品详情 (GETPRODUCTDETAIL) 的返回
 */
public class DetailsBean {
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
        private String productName;
        private String maxMoney;
        private List<String> terms;
        private String loanInterestRate;
        private String loanInterestType;
        private List<String> loanUses;

        public String getProductName() {
            return productName;
        }

        public String getMaxMoney() {
            return maxMoney;
        }

        public List<String> getTerms() {
            return terms;
        }

        public String getLoanInterestRate() {
            return loanInterestRate;
        }

        public String getLoanInterestType() {
            return loanInterestType;
        }

        public List<String> getLoanUses() {
            return loanUses;
        }
    }
}
