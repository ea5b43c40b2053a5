/*
 * Holds the caller's user id and token together with the agreement and order ids that pick out
 * which detail to request, using plain getters and setters with no logic.
 */
package com.star.client.association.net;

public class GetAgreementDetailReq {
    private String user_id;
    private String token;
    // 协议id
    private String agreement_id;
    // 订单ID
    private String order_id;

    public String getAgreement_id() {
        return agreement_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAgreement_id(String agreement_id) {
        this.agreement_id = agreement_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
