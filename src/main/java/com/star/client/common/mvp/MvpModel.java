package com.star.client.common.mvp;

/**
 * desc：数据层，数据和基本业务逻辑，下发数据到Presenter,不应该反过来用View直接、主动获取View数据
 */
public interface MvpModel {

}
