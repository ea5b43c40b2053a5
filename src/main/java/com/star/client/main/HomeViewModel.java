package com.star.client.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.support.UserManager;

/**
 * State the home screen shares with its tabs, scoped to the home activity.
 * <p>
 * agreeState turns true once the user accepted the privacy agreement; the home tab waits for it
 * before asking for the location permission. The answer is also kept in the preferences under
 * "is_agree_association", which the home tab reads on later starts.
 */
public class HomeViewModel extends ViewModel {

    /** Preference key of the accepted agreement. */
    public static final String KEY_AGREE = "is_agree_association";

    private final MutableLiveData<Boolean> agreeState = new MutableLiveData<>();

    /** No value until the host reports the user's answer. */
    public MutableLiveData<Boolean> getAgreeState() {
        return agreeState;
    }

    /**
     * Records the user's answer to the agreement and tells the observers (on the main thread).
     */
    public void setAgree(boolean agree) {
        UserManager.getPrefs().put(KEY_AGREE, agree);
        agreeState.setValue(agree);
    }
}
