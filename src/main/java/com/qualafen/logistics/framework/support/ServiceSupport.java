package com.qualafen.logistics.framework.support;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务基类。
 *
 */
public abstract class ServiceSupport {
    /**
     * 日志记录器。
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());
}
