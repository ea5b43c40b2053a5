package com.star.client.common.mvp;

/**
 * @desc：视图层，一切UI展示，页面交互，都在这里处理
 */

public interface MvpView {
}
