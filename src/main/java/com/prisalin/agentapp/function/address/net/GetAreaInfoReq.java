/*
 * Request bean for the area-info call; its Request payload has no fields to send.
 */
package com.prisalin.agentapp.function.address.net;

import com.star.client.common.net.RequestBean;

public class GetAreaInfoReq extends RequestBean<GetAreaInfoReq.Request> {

    public static class Request {
    }
}
