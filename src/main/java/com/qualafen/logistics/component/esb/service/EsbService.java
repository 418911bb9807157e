package com.qualafen.logistics.component.esb.service;

import com.qualafen.logistics.component.esb.EsbException;
import com.qualafen.logistics.framework.exception.BusinessException;

import snsoft.chinacnd.erp.esb.util.esb.request.IBodyRequest;
import snsoft.chinacnd.erp.esb.util.esb.response.IBodyResponse;

/**
 * ESB服务。
 *
 */
public interface EsbService {
    /**
     * 根据服务名、请求消息体，执行远程服务调用。
     *
     * @param serviceName 服务名
     * @param request 业务请求消息体。
     * @param responseClass 返回类
     *
     * @return 远程服务的结果。
     */
    public <MODEL extends IBodyResponse> MODEL execute(String serviceName, IBodyRequest request,
                    Class<MODEL> responseClass) throws EsbException, BusinessException;
}
