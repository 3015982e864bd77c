/*
 * Yes/no dictionary that maps True to the label "是" with value 1 and False to "否" with value 0.
 */
package com.jalnolix.learn.dictionary;

/**
 * 是否
 */
public enum BooleanEnum implements IDictionary {
    True("是", 1), False("否", 0);

    private final String label;
    private final int value;

    BooleanEnum(String label, int value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getValue() {
        return value;
    }
}
