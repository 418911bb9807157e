package com.qualafen.logistics.component.esb;

/**
 *
 * 封装ESB的上下文。
 *
 */
public class EsbContext {

    /** ESB会话ID */
    private String sessionId;

    /**
     * @return the sessionId
     */
    public String getSessionId() {
        // Sent as the session ID in every ESB request header; when there is no context at all an
        // empty string is sent instead.
        return sessionId;
    }

    /**
     * @param sessionId the sessionId to set
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
