/*
 * Stand-in for the ESB message library, which no registry serves: only the members that the ESB
 * component calls, written from its callers.
 */
package snsoft.chinacnd.erp.esb.util.esb.request;

/**
 * The header of a request message; the ESB echoes it in the response header.
 */
public class HeaderRequest {
    private String serviceCode;
    private String requestSystemCode;
    private String messageId;
    private String userCode;
    private String departmentCode;
    private String reqType;
    private HeaderSecurity headerSecurity;

    /** Used when a header is read back from a response message. */
    private HeaderRequest() {
    }

    public HeaderRequest(String serviceCode, String requestSystemCode, String messageId, String userCode,
                    String departmentCode, HeaderSecurity headerSecurity) {
        this.serviceCode = serviceCode;
        this.requestSystemCode = requestSystemCode;
        this.messageId = messageId;
        this.userCode = userCode;
        this.departmentCode = departmentCode;
        this.headerSecurity = headerSecurity;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public HeaderSecurity getHeaderSecurity() {
        return headerSecurity;
    }
}
