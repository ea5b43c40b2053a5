package com.prisalin.agentapp.function.mine.activity.pay;

/**
 * Outcome of an Alipay payment for the agent side's SMS recharge; same content as the client's
 * alipay.PayResult (status, message, data).
 */
public class PayResult extends com.prisalin.agentapp.function.mine.activity.alipay.PayResult {

    public PayResult(com.prisalin.agentapp.function.mine.activity.alipay.PayResult result) {
        super(result.getStatus(), result.getMessage(), result.getData());
    }
}
