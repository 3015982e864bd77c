package com.jalnolix.learn.base;

import java.io.Serializable;

/**
 * 接口返回实体的基类
 */
public class BaseEntity implements Serializable {
}
