package com.prisalin.agentapp.function.standardization.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prisalin.agentapp.function.standardization.AuditStatusActivity;
import com.prisalin.agentapp.function.standardization.StandardSubmitActivity;
import com.prisalin.agentapp.function.standardization.StandardizationActivity;
import com.prisalin.agentapp.function.standardization.StoreApplyActivity;

/**
 * 门店标准化页面跳转
 * <p>
 * The pages of the store-standardization flow and what they are told:
 * <ul>
 * <li>the application form (StoreApplyActivity) for "standard_apply" or "cooperation_apply":
 * {@link #start(Context, String)} = {@link #startApply(Context, String)};</li>
 * <li>the audit state of an application or acceptance (AuditStatusActivity):
 * {@link #start(Context, String, int, String, String, String, String)} (and without head code);</li>
 * <li>the confirmation after a submission (StandardSubmitActivity):
 * {@link #startApply(Context, String, int, String, String, String)} =
 * {@link #startStatusPage(Context, String, int, String, String, String)};</li>
 * <li>back to the flow's start (StandardizationActivity): {@link #goBack(Activity)}.</li>
 * </ul>
 * Extras: standardizationType ("standard_apply" for the application, otherwise the acceptance),
 * applyType (0 standard, other cooperation; a String for the form), auditStatus (audit_waiting,
 * audit_pass, audit_fail), applyAuditFailDesc, checkAuditFailDesc, agentHeadCode.
 */
public class ApplyLauncher {

    private ApplyLauncher() {
    }

    /** The application form for "standard_apply" or "cooperation_apply". */
    public static void start(Context context, String applyType) {
        Intent intent = new Intent(context, StoreApplyActivity.class);
        intent.putExtra("applyType", applyType);
        context.startActivity(intent);
    }

    /** Same as {@link #start(Context, String)}. */
    public static void startApply(Context context, String applyType) {
        start(context, applyType);
    }

    /** The audit state page, without a head code. */
    public static void start(Context context, String standardizationType, int applyType, String auditStatus,
            String applyFailDesc, String checkFailDesc) {
        start(context, standardizationType, applyType, auditStatus, applyFailDesc, checkFailDesc, "");
    }

    /** The audit state page of the application or the acceptance. */
    public static void start(Context context, String standardizationType, int applyType, String auditStatus,
            String applyFailDesc, String checkFailDesc, String agentHeadCode) {
        Intent intent = statusIntent(context, AuditStatusActivity.class, standardizationType, applyType, auditStatus,
                applyFailDesc, checkFailDesc);
        intent.putExtra("agentHeadCode", agentHeadCode);
        context.startActivity(intent);
    }

    /** The confirmation after a submission; the form is left. */
    public static void startApply(Context context, String standardizationType, int applyType, String auditStatus,
            String applyFailDesc, String checkFailDesc) {
        context.startActivity(statusIntent(context, StandardSubmitActivity.class, standardizationType, applyType,
                auditStatus, applyFailDesc, checkFailDesc));
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Same as {@link #startApply(Context, String, int, String, String, String)}. */
    public static void startStatusPage(Context context, String standardizationType, int applyType, String auditStatus,
            String applyFailDesc, String checkFailDesc) {
        startApply(context, standardizationType, applyType, auditStatus, applyFailDesc, checkFailDesc);
    }

    /** Back to the standardization page (which reloads the state), closing the pages above it. */
    public static void goBack(Activity activity) {
        Intent intent = new Intent(activity, StandardizationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    private static Intent statusIntent(Context context, Class<?> page, String standardizationType, int applyType,
            String auditStatus, String applyFailDesc, String checkFailDesc) {
        Intent intent = new Intent(context, page);
        intent.putExtra("standardizationType", standardizationType);
        intent.putExtra("applyType", applyType);
        intent.putExtra("auditStatus", auditStatus);
        intent.putExtra("applyAuditFailDesc", applyFailDesc);
        intent.putExtra("checkAuditFailDesc", checkFailDesc);
        return intent;
    }
}
