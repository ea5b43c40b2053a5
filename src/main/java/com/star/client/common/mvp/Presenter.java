/*
 * Contract that BaseMvpActivity drives: set the model, attach the view, then destroy when the
 * activity ends.
 */
package com.star.client.common.mvp;

/**
 * desc：M和V的交互层，进行数据的转换消费，禁止在Presenter直接操作系统和硬件是可能耗时的资源，沉重的组件交互操作，
 * 比如播放、定位、获取摄像头图像显示，如果需要，应该放在Activity中处理。
 */
public interface Presenter<M extends MvpModel, V extends MvpView> {

    void setModel(M model);

    void attachView(V view);

    void destroy();
}
