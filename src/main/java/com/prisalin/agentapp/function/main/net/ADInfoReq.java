/*
 * Typed request for loading ad pictures; its body, ADInfoRequest, has no fields, so the call sends
 * no parameters of its own.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.loadPicture.
 */
public class ADInfoReq extends RequestBean<ADInfoReq.ADInfoRequest> {

    public static class ADInfoRequest {


        public ADInfoRequest() {
        }
    }
}
