/*
 * Contract for a data-dictionary entry: a display label paired with an integer value.
 */
package com.jalnolix.learn.dictionary;

/**
 * 数据字典实体
 */
public interface IDictionary {

    String getLabel();

    int getValue();
}
