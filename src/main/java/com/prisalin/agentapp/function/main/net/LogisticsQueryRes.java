package com.prisalin.agentapp.function.main.net;

import com.prisalin.agentapp.function.main.bean.LogisticsInfo;
import com.star.client.common.net.ResponseBean;

import java.util.ArrayList;

/**
 * Answer of the action aapp.agentAppServer.ExpressQueryDetail: body {result, code, message, data
 * (the trace, oldest step first)}.
 */
public class LogisticsQueryRes extends ResponseBean<LogisticsQueryRes.Response> {

    public static class Response {

        private boolean result;
        private String message;
        private ArrayList<LogisticsInfo> data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public ArrayList<LogisticsInfo> getData() {
            return data;
        }
    }
}
