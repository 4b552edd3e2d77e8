/*
 * Lists four scoring styles. Each carries a code identical to its constant name and a display
 * description, both read through getters.
 */
package com.pribeza.marking.enums;

public enum ScoreTypeEnums {
    SCOREING_TYPE_UP("SCOREING_TYPE_UP", "上方打分方式"),
    SCOREING_TYPE_DOWN("SCOREING_TYPE_DOWN", "下方打分方式"),
    BREAKTHEBAR("BREAKTHEBAR", "打分栏"),
    SCORINGBAR("SCORINGBAR", "打分条");


    /**
     * Because code equals name(), valueOf(code) finds the matching constant.
     */
    private final String code;


    private final String desc;

    // 构造函数
    ScoreTypeEnums(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    // 获取编码
    public String getCode() {
        return code;
    }

    // 获取描述
    public String getDesc() {
        return desc;
    }


}
