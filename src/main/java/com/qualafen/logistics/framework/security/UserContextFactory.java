package com.qualafen.logistics.framework.security;

/**
 * 封装当前登录用户的获取方式，由应用提供实现。
 *
 */
public interface UserContextFactory {
    /**
     * 获得当前登录用户
     *
     * @return 用户上下文，未登录时为null
     */
    public UserContext getUserContext();
}
