package com.quavoto.video.bean;

import java.util.Map;

/**
 * The Alipay SDK's result map; resultStatus "9000" is a paid order.
 */
public class PayResultBean {
    private String resultStatus;

    public PayResultBean(Map<String, String> result, boolean fromSdk) {
        if (result != null) {
            resultStatus = result.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
