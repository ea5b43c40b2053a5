/*
 * Pairs one ContentBean from an InformationQueryRes response with a date string, so both travel
 * together as one Serializable object.
 */
package com.prisalin.agentapp.function.delivery.bean;

import com.prisalin.agentapp.function.delivery.net.InformationQueryRes;

import java.io.Serializable;

//进件信息实体类
public class InformationBean implements Serializable {

    /**
     * Serializing this bean also serializes this reference, so unless it is null the ContentBean
     * instance must itself be serializable or writeObject throws NotSerializableException.
     */
    private InformationQueryRes.Response.DataBean.ContentBean contentBean;
    private String date;

    public InformationQueryRes.Response.DataBean.ContentBean getContentBean() {
        return contentBean;
    }

    public String getDate() {
        return date;
    }

    public void setContentBean(InformationQueryRes.Response.DataBean.ContentBean contentBean) {
        this.contentBean = contentBean;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
