/*
 * Unchecked exception that carries only a message; the ESB tests expect it when a
 * session-requiring service is called before any session is stored.
 */
package com.qualafen.logistics.framework.exception;

/**
 * 用户登录超时异常。
 *
 */
public class LoginTimeoutException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message
     */
    public LoginTimeoutException(String message) {
        super(message);
    }
}
