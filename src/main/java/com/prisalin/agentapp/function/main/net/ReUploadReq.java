/*
 * Batch request that resends parcels for one agent, with the int ids split into one list for
 * arrivals and one for sign-offs.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.RequestBean;
import java.util.List;

/**
 * Request of the action aapp.agentAppServer.repeatArriveShipBatch.
 */
public class ReUploadReq extends RequestBean<ReUploadReq.Request> {

    public static class Request {

        private String agentId;
        /**
         * Each list is set on its own; a list that is never set stays null.
         */
        private List<Integer> idArriveList;
        private List<Integer> idSignList;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIdArriveList(List<Integer> idArriveList) {
            this.idArriveList = idArriveList;
        }

        public void setIdSignList(List<Integer> idSignList) {
            this.idSignList = idSignList;
        }
    }
}
