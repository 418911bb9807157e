package com.qualafen.logistics.component.esb;

/**
 * ESB服务相关的异常封装类。
 * Unchecked, so callers need not declare it. It is raised for non-success ESB return codes and
 * for network or read failures.
 */
public class EsbException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public EsbException() {
    }

    /**
     * @param cause
     */
    public EsbException(Throwable cause) {
        super(cause);
    }

    /**
     * @param message
     */
    public EsbException(String message) {
        super(message);
    }

    /**
     * @param message
     * @param cause
     */
    public EsbException(String message, Throwable cause) {
        super(message, cause);
    }
}
