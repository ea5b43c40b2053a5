/*
 * Carries an agentId, a month and a year, all as strings, as RequestBean's type argument. Every
 * field starts null and no check limits month or year to a range.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.RequestBean;

public class MonthStatisticsReq extends RequestBean<MonthStatisticsReq.Request> {



    public static class Request{

        private String agentId;
        private String month;
        private String year;

        public String getAgentId() {
            return agentId;
        }

        public String getMonth() {
            return month;
        }

        public String getYear() {
            return year;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
