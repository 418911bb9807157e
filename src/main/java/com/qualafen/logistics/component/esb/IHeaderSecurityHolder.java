/*
 * Lets a response body receive the header security echoed back in the ESB reply.
 */
package com.qualafen.logistics.component.esb;

import snsoft.chinacnd.erp.esb.util.esb.request.HeaderSecurity;

public interface IHeaderSecurityHolder {
    public HeaderSecurity getHeaderSecurity();
    public void setHeaderSecurity(HeaderSecurity headerSecurity);
}
