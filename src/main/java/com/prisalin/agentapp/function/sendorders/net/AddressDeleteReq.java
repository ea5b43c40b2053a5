/*
 * Carries the ids of the custom addresses to delete as a list of strings, so several can be
 * removed in one request.
 */
package com.prisalin.agentapp.function.sendorders.net;

import com.star.client.common.net.RequestBean;
import java.util.List;

/**
 * Request of the action aapp.agentAppServer.customAddressDel.
 */
public class AddressDeleteReq extends RequestBean<AddressDeleteReq.Request> {

    public static class Request {

        private List<String> id;

        public List<String> getId() {
            return id;
        }

        public void setId(List<String> id) {
            this.id = id;
        }
    }
}
