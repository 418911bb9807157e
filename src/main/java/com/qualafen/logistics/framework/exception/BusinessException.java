/*
 * Unchecked exception that carries only a message; the ESB tests expect it when a response body
 * reports a failing result code.
 */
package com.qualafen.logistics.framework.exception;

/**
 * 业务异常：远程服务返回的业务结果不成功。
 *
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message
     */
    public BusinessException(String message) {
        super(message);
    }
}
