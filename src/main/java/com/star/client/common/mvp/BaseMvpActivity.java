/*
 * Wires up MVP in init: the presenter from getPresenter receives the model from getModel and the
 * view from getView, and a null presenter skips this. The presenter is destroyed before
 * super.onDestroy runs.
 */
package com.star.client.common.mvp;

import com.star.client.common.ui.activity.BaseActivity;

/**
 * @desc：MVP模式下, acticity只需专注于生命周期管理, 视图的协调和显示,与系统部件的交互及用户的操作响应,
 * 不能关注具体的业务逻辑
 */

public abstract class BaseMvpActivity<M extends MvpModel, V extends MvpView, P extends Presenter> extends BaseActivity implements MvpProvider<M, V, P> {

    protected P presenter;

    @Override
    protected void init() {
        super.init();
        presenter = getPresenter();
        if (presenter != null) {
            presenter.setModel(getModel());
            presenter.attachView(getView());
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }
}
