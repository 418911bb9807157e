/*
 * Stand-in for the ESB message library, which no registry serves: only the members that the ESB
 * component calls, written from its callers.
 */
package snsoft.chinacnd.erp.esb.util.esb.response;

/**
 * The ESB's answer in a response header: its return code and message.
 */
public class HeaderResponse {
    private String returnCode;
    private String returnMessage;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }
}
