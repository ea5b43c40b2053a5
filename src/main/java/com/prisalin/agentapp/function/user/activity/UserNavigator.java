/*
 * Static helpers that build and start, from the given context, the intents for the login,
 * registration-failure and account-registration screens.
 */
package com.prisalin.agentapp.function.user.activity;

import android.content.Context;
import android.content.Intent;

import com.prisalin.agentapp.function.user.bean.RegisterInfo;

public class UserNavigator {

    public static void navigateToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        /**
         * FLAG_ACTIVITY_CLEAR_TOP 关闭登录页之上的 Activity
         */
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Prefills the login screen with the phone held by the shared RegisterInfo, read at the
        // moment of the call.
        intent.putExtra("extra_user_mobile", RegisterInfo.getRegisterInfo().getPhone());
        context.startActivity(intent);
    }

    public static void navigateToRegisterFailure(Context context, String memo) {
        Intent intent = new Intent(context, RegisterFailureActivity.class);
        intent.putExtra("memo", memo);
        context.startActivity(intent);
    }

    public static void navigateToRegisterAccount(Context context, String from) {
        Intent intent = new Intent(context, RegisterAccountActivity.class);
        // The source is stored under the from key, not the register_from key that
        // RegisterDotActivity reads.
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
