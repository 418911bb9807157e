/*
 * Stand-in for the ESB message library, which no registry serves: only the members that the ESB
 * component calls, written from its callers.
 */
package snsoft.chinacnd.erp.esb.util.esb.response;

/**
 * The business body of a response message, read from JSON into the class that the caller names.
 */
public interface IBodyResponse {
}
