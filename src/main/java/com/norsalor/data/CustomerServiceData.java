package com.norsalor.data;

/**
 * 客服数据，包括用户名和昵称
 */

public class CustomerServiceData {
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 用户名字
     */
    public String username;
}
