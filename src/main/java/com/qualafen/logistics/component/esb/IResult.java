/*
 * Business result code and message; EsbServiceImpl treats any code but "0" as failure.
 */
package com.qualafen.logistics.component.esb;

/**
 * ESB返回结果码和结果消息。
 *
 */
public interface IResult {
    public String getResultCode();
    public String getResultMessage();
}
