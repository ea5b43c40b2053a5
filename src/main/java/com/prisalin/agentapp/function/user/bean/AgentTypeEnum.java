/*
 * Maps each agent type name to the integer value the interface expects, and getValueByType turns a
 * name into that value by scanning the constants.
 */
package com.prisalin.agentapp.function.user.bean;

import agent.util.StringUtils;

/**
 * 类描述：代理类型名称与接口取值的对应
 */
public enum AgentTypeEnum {

    XiaoZhan("XiaoZhan", 1),
    Yundaex("Yundaex", 2),

    ShenTong("ShenTong", 3);

    private String type;
    private int value;

    private AgentTypeEnum(String type,int value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Checks the constants in declaration order and returns the value of the first one whose type
     * passes the comparison, so "Yundaex" gives 2.
     */
    public static int getValueByType(String type) {
        for (AgentTypeEnum item : AgentTypeEnum.values()) {
            if (StringUtils.allNonEmptyAndEqual(type, item.type)) {
                return item.value;
            }
        }
        // Reached only when no constant's type passes the comparison.
        return -1;
    }
}
