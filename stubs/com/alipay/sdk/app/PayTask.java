/*
 * Stand-in for the Alipay SDK's PayTask (billing). There is no Alipay app here: pay() answers as
 * a payment the user left unpaid (resultStatus 6001). Only test code may change the answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The resultStatus pay() answers; "6001" = cancelled by the user, i.e. unpaid. */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK and answers "resultStatus={..};result={..};memo={..}". */
    public String pay(String orderInfo) {
        return "resultStatus={" + resultStatus + "};result={" + (orderInfo == null ? "" : orderInfo) + "};memo={"
                + ("9000".equals(resultStatus) ? "" : "用户中途取消") + "}";
    }
}
