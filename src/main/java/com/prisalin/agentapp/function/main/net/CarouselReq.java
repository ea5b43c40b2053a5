/*
 * Typed request for the home carousel; its body, CarouselRequest, has no fields, so no parameters
 * are sent.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.circle.
 */
public class CarouselReq extends RequestBean<CarouselReq.CarouselRequest> {

    public static class CarouselRequest {


        public CarouselRequest() {
        }
    }
}
