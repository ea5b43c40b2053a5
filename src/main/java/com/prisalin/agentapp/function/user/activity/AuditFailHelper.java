package com.prisalin.agentapp.function.user.activity;

import android.app.Activity;

/**
 * What login does with an account whose registration was refused (audit state "aduit_fail"):
 * it shows the refusal page with the reviewer's reason.
 */
public class AuditFailHelper {

    public static void showFailReason(Activity activity, String memo) {
        UserNavigator.navigateToRegisterFailure(activity, memo);
    }
}
