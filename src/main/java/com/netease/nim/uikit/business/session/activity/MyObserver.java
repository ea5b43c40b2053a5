/*
 * Stores the most recent lifecycle event of whatever owner it is added to in the public field
 * event, which stays null until the first callback.
 */
package com.netease.nim.uikit.business.session.activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class MyObserver implements LifecycleEventObserver {

    public MyObserver(){}

    public Lifecycle.Event event;


    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        this.event = event;

    }
}
