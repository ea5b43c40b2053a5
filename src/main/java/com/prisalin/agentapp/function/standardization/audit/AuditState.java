/*
 * Maps server state strings to display text and a color resource for two phases, application and
 * acceptance; acceptance keys carry an "_accept" suffix. The two lookup methods turn a state
 * string into a constant and fall back to the matching "not applied" constant for blank or unknown
 * input.
 */
package com.prisalin.agentapp.function.standardization.audit;

import agent.util.StringUtils;

import com.insthub.cat.android.R;

public enum AuditState {
    NO_AUDIT("no_audit", "未申请审核", R.color.blue_1E79F5),
    audit_waiting("audit_waiting", "申请审核中", R.color.yellow_FD7F19),
    audit_fail("audit_fail", "申请失败", R.color.red_02),
    audit_pass("audit_pass", "申请通过", R.color.green_078B10),

    NO_AUDIT_ACCEPT("no_audit_accept", "未申请验收", R.color.blue_1E79F5),
    audit_waiting_ACCEPT("audit_waiting_accept", "验收审核中", R.color.yellow_FD7F19),
    audit_fail_ACCEPT("audit_fail_accept", "验收失败", R.color.red_02),
    audit_pass_ACCEPT("audit_pass_accept", "验收通过", R.color.green_078B10);

    private String auditState;
    private String auditText;
    private int auditTextColor;

    /**
     * Stores the server key, display text and color resource id for each constant.
     */
    private AuditState(String auditState, String auditText, int auditColor) {
        this.auditState = auditState;
        this.auditText = auditText;
        this.auditTextColor = auditColor;
    }

    /**
     * Blank input returns NO_AUDIT without scanning. The scan covers every constant, acceptance
     * ones included, so "audit_pass_accept" returns audit_pass_ACCEPT; unmatched input returns
     * NO_AUDIT.
     */
    public static AuditState getAuditByState(String state) {
        if (StringUtils.isBlank(state)) {
            return NO_AUDIT;
        }

        AuditState[] states = AuditState.values();
        for (AuditState temp : states) {
            if (StringUtils.allNonEmptyAndEqual(state, temp.getAuditState())) {
                return temp;
            }
        }

        return NO_AUDIT;
    }

    /**
     * Appends "_accept" before matching, so "audit_fail" finds audit_fail_ACCEPT and "no_audit"
     * finds NO_AUDIT_ACCEPT; blank or unmatched input returns NO_AUDIT_ACCEPT.
     */
    public static AuditState getAcceptByState(String state) {
        if (StringUtils.isBlank(state)) {
            return NO_AUDIT_ACCEPT;
        }

        AuditState[] states = AuditState.values();
        for (AuditState temp : states) {
            if (StringUtils.allNonEmptyAndEqual(state + "_accept", temp.getAuditState())) {
                return temp;
            }
        }

        return NO_AUDIT_ACCEPT;
    }

    public String getAuditState() {
        return auditState;
    }

    public String getAuditText() {
        return auditText;
    }

    public int getAuditTextColor() {
        return auditTextColor;
    }

    /**
     * Enum constants are shared singletons, so these setters change the value for every user of
     * the constant, and changing the key also changes what both lookups match.
     */
    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public void setAuditText(String auditText) {
        this.auditText = auditText;
    }

    public void setAuditTextColor(int auditTextColor) {
        this.auditTextColor = auditTextColor;
    }
}
