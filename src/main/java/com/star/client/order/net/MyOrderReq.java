/*
 * Request parameters for a paged order-list query: user id, token, page number, page size and a
 * state filter, all held as Strings, so numbers are passed as text such as "1".
 */
package com.star.client.order.net;

public class MyOrderReq {
    /**
     * user_id : 用户id
     * token : token
     * page : 当前页
     * show_count : 每页数量
     * state : 订单状态 0全部 1待接单 | 2已接单 | 3上门中 | 4已完成 | 5服务中 | 6已取消 | 7待支付 |8待评价
     */

    private String user_id;
    private String token;
    private String page;
    private String show_count;
    /**
     * Per the comment above, "0" asks for all orders and "1" to "8" each pick one state, with "8"
     * for orders awaiting evaluation.
     */
    private String state;

    public String getPage() {
        return page;
    }

    public String getShow_count() {
        return show_count;
    }

    public String getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setShow_count(String show_count) {
        this.show_count = show_count;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
