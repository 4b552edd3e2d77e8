/*
 * Wraps a single int count. The only constructor requires it, so every instance starts with a
 * value.
 */
package com.pribeza.marking.model;

public class SubjuctNumberVO {
    private int subjuctNumber;

    // Getter 方法
    public int getSubjuctNumber() {
        return subjuctNumber;
    }

    // Setter 方法
    public void setSubjuctNumber(int subjuctNumber) {
        this.subjuctNumber = subjuctNumber;
    }

    // 构造函数
    public SubjuctNumberVO(int subjuctNumber) {
        this.subjuctNumber = subjuctNumber;
    }
}
