/*
 * Keeps the ESB context in the HTTP session of the current request under one fixed attribute key,
 * so a context saved in one request is read back by later requests of the same session.
 */
package com.qualafen.logistics.component.esb;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 从Session里面获取ESB上下文对象。
 *
 */
public class SessionEsbContextFactory implements EsbContextFactory {
    public static final String SESSION_KEY_ESB_CONTEXT = "ESB_CONTEXT";

    @Override
    public EsbContext getEsbContext() {
        // This works only on a thread bound to a servlet request; getSession() creates a session
        // when none exists, so a read before any save returns null.
        ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return (EsbContext) sra.getRequest().getSession().getAttribute(SESSION_KEY_ESB_CONTEXT);
    }

    @Override
    public void setEsbContext(EsbContext esbContext) {
        ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        sra.getRequest().getSession().setAttribute(SESSION_KEY_ESB_CONTEXT, esbContext);
    }
}
