package com.norsalor.data;

import java.io.Serializable;

/**
 * 数据的基类
 */
public class BaseData implements Serializable{
}
