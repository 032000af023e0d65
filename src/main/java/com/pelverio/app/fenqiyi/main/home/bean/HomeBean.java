/*
 * Holds the reply to the home page request: a code and a message, and under data a list of
 * products, each with its id, name, and maximum and minimum amounts.
 */
package com.pelverio.app.fenqiyi.main.home.bean;

import java.util.List;

/**
 * 首页产品列表 (GETHOMEDATA) 的返回
 */
public class HomeBean {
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
        private List<ProdListBean> prodList;

        public List<ProdListBean> getProdList() {
            return prodList;
        }

        /**
         * One entry of prodList. The amounts are strings, so an entry sent without them reads as
         * null rather than zero.
         */
        public static class ProdListBean {
            private String productId;
            private String productName;
            private String maxMoney;
            private String minMoney;

            public String getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getMaxMoney() {
                return maxMoney;
            }

            public String getMinMoney() {
                return minMoney;
            }
        }
    }
}
