/*
 * Request body carrying only the user id whose branch is asked about; it has a setter but no
 * getter, so nothing here reads the id back.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.queryBranchInfo.
 */
public class GetDotInfoReq extends RequestBean<GetDotInfoReq.Request> {

    public static class Request {

        private String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
