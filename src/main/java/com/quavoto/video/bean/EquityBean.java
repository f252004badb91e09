/*
 * Holds the price answer: a code and a data object with a list of price options and the string
 * xieyi. Each option carries price and day_price as strings and day and down_num as ints.
 */
package com.quavoto.video.bean;

import java.util.List;

public class EquityBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PricesBean> prices;
        private String xieyi;

        public List<PricesBean> getPrices() {
            return prices;
        }

        public String getXieyi() {
            return xieyi;
        }

        public static class PricesBean {
            /**
             * price and day_price are strings, so any arithmetic on them needs parsing first.
             */
            private String price;
            private int day;
            private String day_price;
            private int down_num;

            public String getPrice() {
                return price;
            }

            public int getDay() {
                return day;
            }

            public String getDay_price() {
                return day_price;
            }

            public int getDown_num() {
                return down_num;
            }
        }
    }
}
