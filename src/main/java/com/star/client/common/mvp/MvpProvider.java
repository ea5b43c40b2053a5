/*
 * Supplies the presenter, view and model that BaseMvpActivity wires together in init.
 */
package com.star.client.common.mvp;

/**
 * @desc：提供MVP中Presenter、View、Model三层对象
 */

public interface MvpProvider<M extends MvpModel, V extends MvpView, P extends Presenter> {

    P getPresenter();

    V getView();

    M getModel();
}
