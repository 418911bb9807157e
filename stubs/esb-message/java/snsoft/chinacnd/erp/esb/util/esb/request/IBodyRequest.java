/*
 * Stand-in for the ESB message library, which no registry serves: only the members that the ESB
 * component calls, written from its callers.
 */
package snsoft.chinacnd.erp.esb.util.esb.request;

/**
 * The business body of a request message, written as JSON from its fields and getters.
 */
public interface IBodyRequest {
}
