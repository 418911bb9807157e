/*
 * Stand-in for the ESB message library, which no registry serves: only the members that the ESB
 * component calls, written from its callers.
 */
package snsoft.chinacnd.erp.esb.util.esb.request;

/**
 * The security part of a request header: the ESB session ID and the caller's app key.
 */
public class HeaderSecurity {
    private String sessionId;
    private String appKey;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
