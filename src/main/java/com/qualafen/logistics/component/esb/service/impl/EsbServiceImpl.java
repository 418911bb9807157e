/*
 * Sends ESB requests and turns the replies into typed body objects. execute calls invokeService,
 * which looks up the service's ServiceConfig by name. In run mode 0 or 1 it builds a header with
 * buildHeaderRequest, serializes it with the body and posts the JSON through
 * HttpClientRestfulUtil; in any other mode it reads a JSON file from the class path. execute then
 * checks the header return code and any IResult code, raising EsbException or BusinessException,
 * and hands the echoed header security to bodies that can hold it.
 */
package com.qualafen.logistics.component.esb.service.impl;

import com.qualafen.logistics.component.esb.EsbContext;
import com.qualafen.logistics.component.esb.EsbContextFactory;
import com.qualafen.logistics.component.esb.EsbException;
import com.qualafen.logistics.component.esb.IHeaderSecurityHolder;
import com.qualafen.logistics.component.esb.IResult;
import com.qualafen.logistics.component.esb.model.ServiceConfig;
import com.qualafen.logistics.component.esb.service.EsbService;
import com.qualafen.logistics.component.esb.util.HttpClientRestfulUtil;
import com.qualafen.logistics.framework.exception.BusinessException;
import com.qualafen.logistics.framework.exception.LoginTimeoutException;
import com.qualafen.logistics.framework.security.UserContext;
import com.qualafen.logistics.framework.security.UserContextFactory;
import com.qualafen.logistics.framework.support.ServiceSupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;

import snsoft.chinacnd.erp.esb.util.esb.request.HeaderRequest;
import snsoft.chinacnd.erp.esb.util.esb.request.HeaderSecurity;
import snsoft.chinacnd.erp.esb.util.esb.request.IBodyRequest;
import snsoft.chinacnd.erp.esb.util.esb.request.RequestMessageUtil;
import snsoft.chinacnd.erp.esb.util.esb.response.HeaderResponse;
import snsoft.chinacnd.erp.esb.util.esb.response.IBodyResponse;
import snsoft.chinacnd.erp.esb.util.esb.response.ResponseMessage;
import snsoft.chinacnd.erp.esb.util.esb.response.ResponseMessageUtil;

/**
 *
 * 负责具体的ESB服务调用和结果转化。
 *
 */
public class EsbServiceImpl extends ServiceSupport implements EsbService {

    /** 请求系统代码 Esb用于授权验证的请求系统代码 */
    private String requestSystemCode;
    /** 应用KEY值 */
    private String requestAppKey;
    /** 运行模式：0或1时调用远程服务并作为请求类型发送，其他值直接返回本地测试数据 */
    private String runModel;
    /** 服务配置Map。key:请求服务代码， value: 请求服务配置对象。 */
    private Map<String, ServiceConfig> serviceConfigMap;
    /** 用户上下文工厂 */
    private UserContextFactory userContextFactory;
    /** ESB上下文工厂 */
    private EsbContextFactory esbContextFactory;

    /**
     * Succeeds only when the header return code is 000000000; otherwise the header's return
     * message becomes an EsbException. On success, a body implementing IResult with a result code
     * other than "0" raises BusinessException as "[code]message", so code E01 with message "no
     * stock" gives "[E01]no stock". That check runs before the header security is copied, so a
     * failing result never receives it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <MODEL extends IBodyResponse> MODEL execute(String serviceName, IBodyRequest request,
                    Class<MODEL> responseClass) throws EsbException, BusinessException {
        ResponseMessage responseMessage = this.invokeService(serviceName, request, responseClass);
        HeaderResponse header = responseMessage.getMessageService().getServiceHeader().getHeaderResponse();
        if ("000000000".equals(header.getReturnCode())) {
            IBodyResponse response = responseMessage.getMessageService().getServiceBody().getBodyResponse();
            if (response instanceof IResult && !("0".equals(((IResult) response).getResultCode()))) {
                IResult result = (IResult) response;
                throw new BusinessException("[" + result.getResultCode() + "]" + result.getResultMessage());
            }
            if (response instanceof IHeaderSecurityHolder) {
                ((IHeaderSecurityHolder) response).setHeaderSecurity(responseMessage.getMessageService()
                                .getServiceHeader().getHeaderRequest().getHeaderSecurity());
            }
            // The unchecked cast holds because invokeService parsed the body with responseClass.
            return (MODEL) response;
        } else {
            throw new EsbException(header.getReturnMessage());
        }
    }

    /**
     * @param serviceName 请求服务名称
     * @param request 请求报文体对象
     * @return
     */
    private ResponseMessage invokeService(String serviceName, IBodyRequest request,
                    Class<? extends IBodyResponse> responseClass) {
        // The config is used only on the remote path, for the header and the URL; the local test
        // path needs just the service name.
        ServiceConfig serviceConfig = serviceConfigMap.get(serviceName);
        String responseJsonText = null;

        // 运行模式为0或1时调用远程服务，否则读取本地JSON文件
        if ("0".equals(runModel) || "1".equals(runModel)) {
            // The header and the business body are serialized together into one JSON request
            // message.
            String jsonData = RequestMessageUtil.getRequestMessageJson(this.buildHeaderRequest(serviceName, serviceConfig), request);

            // The guards avoid building the log strings when debug logging is off.
            if (logger.isDebugEnabled()) {
                logger.debug("发送ESB远程请求：" + jsonData);
            }
            responseJsonText = HttpClientRestfulUtil.postRequest(serviceConfig.getServiceUrl(), jsonData);
            if (logger.isDebugEnabled()) {
                logger.debug("ESB远程请求结束返回：" + responseJsonText);
            }
        } else {
            // Local mode never touches the network, the user context or the ESB context.
            responseJsonText = this.loadLocalTestData(serviceName);
        }

        // Both paths end here, so a test file must have the same JSON shape as a real ESB reply.
        return ResponseMessageUtil.parseResponseMessage(responseJsonText, responseClass);
    }

    /**
     * 从类路径中加载本地测试数据。
     *
     * @param serviceName
     * @return
     */
    private String loadLocalTestData(String serviceName) {
        // Reads testdata/esb/<serviceName>.json through the context class loader as UTF-8 and
        // joins the lines without line breaks. A missing resource, a resource that is not a plain
        // file on disk, or a read error leaves the result empty or partial. Errors are only
        // logged, never thrown.
        StringBuilder sb = new StringBuilder();
        InputStreamReader isr = null;
        BufferedReader bfr = null;

        try {
            String fileName = Thread.currentThread().getContextClassLoader().getResource(
                            "testdata/esb/" + serviceName + ".json").getFile();
            File file = new File(fileName);
            if (file.isFile() && file.exists()) {
                isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
                bfr = new BufferedReader(isr);
                String lineTxt = null;
                while ((lineTxt = bfr.readLine()) != null) {
                    sb.append(lineTxt);
                }
            }
        } catch (Throwable t) {
            logger.error("加载ESB服务[{}]的本地测试数据失败。", serviceName, t);
        } finally {
            // Each reader is closed on its own and close errors are ignored, so cleanup cannot
            // replace the result with an exception.
            if (bfr != null) {
                try {
                    bfr.close();
                } catch (IOException e) {
                    // ignore
                }
            }

            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        return sb.toString();
    }

    /**
     * 生成请求头对象。
     *
     * @param serviceName
     * @param serviceConfig
     * @return
     */
    private HeaderRequest buildHeaderRequest(String serviceName, ServiceConfig serviceConfig) {
        // Throws LoginTimeoutException only when the service requires a session, is not the login
        // service, and the user context or the ESB context is missing. Exempting the login service
        // lets it be called while neither context exists yet.
        UserContext userContext = userContextFactory.getUserContext();
        EsbContext esbContext = esbContextFactory.getEsbContext();
        if (!"SERVICE_ERP_COMMON_LOGIN".equals(serviceName) && serviceConfig.isRequiredSession()
                        && (userContext == null || esbContext == null)) {
            throw new LoginTimeoutException("用户登录超时，请重新登录。");
        }

        HeaderSecurity headerSecurity = new HeaderSecurity();
        // Without an ESB context, as on the login call, an empty session id is sent.
        headerSecurity.setSessionId(esbContext == null ? "" : esbContext.getSessionId());
        headerSecurity.setAppKey(this.requestAppKey);

        String serviceCode = serviceConfig.getServiceCode();
        String requestSystemCode = this.getRequestSystemCode();
        // Each request gets a fresh random message id.
        String messageId = UUID.randomUUID().toString();
        // A configured code may be a literal or a macro resolved from the user context; with no
        // user context, both codes come out null.
        String userCode = this.parseMacro(serviceConfig.getUserCode(), userContext);
        String departmentCode = this.parseMacro(serviceConfig.getDepartmentCode(), userContext);

        HeaderRequest headerRequest = new HeaderRequest(serviceCode, requestSystemCode, messageId, userCode,
                        departmentCode, headerSecurity);
        // invokeService calls this method only in these two modes, so on that path the request
        // type is always set to the run mode.
        if ("0".equals(runModel) || "1".equals(runModel)) {
            headerRequest.setReqType(this.runModel);
        }
        return headerRequest;
    }

    /**
     * 简单解析ESB配置中的宏变量 目前只支持${session.loginUser.【property_path】}的宏变量配置格式。
     *
     * @param propertyPath
     *            配置值
     * @param context
     *            用户上下文
     * @return 解析后的值
     */
    public String parseMacro(String propertyPath, UserContext context) {
        // Returns null when there is no user context, even for a plain configured value. A value
        // matching ${session.loginUser.name}, with optional surrounding whitespace, is replaced by
        // that bean property of the user context, read through PropertyUtils. For example, "
        // ${session.loginUser.deptCode} " reads the property deptCode. The name may contain only
        // word characters, so a dotted nested path does not match and is returned unchanged.
        if (context == null) {
            return null;
        }

        String pattern = "\\s*\\$\\{session\\.loginUser\\.(\\w+)\\}\\s*";
        Matcher matcher = Pattern.compile(pattern).matcher(propertyPath);
        if (matcher.matches()) {
            String userProperty = matcher.group(1);
            Object value = null;
            try {
                // A missing or unreadable property is swallowed and yields null rather than an
                // error.
                value = PropertyUtils.getProperty(context, userProperty);
            } catch (Throwable t) {
                // ignore
            }
            return value == null ? null : value.toString();
        } else {
            // Any text that is not exactly one macro, such as D01, is returned as configured.
            return propertyPath;
        }
    }

    public String getRequestSystemCode() {
        return requestSystemCode;
    }

    public void setRequestSystemCode(String requestSystemCode) {
        this.requestSystemCode = requestSystemCode;
    }

    public Map<String, ServiceConfig> getServiceConfigMap() {
        return serviceConfigMap;
    }

    /**
     * The keys are the service names passed to execute.
     */
    public void setServiceConfigMap(Map<String, ServiceConfig> serviceConfigMap) {
        this.serviceConfigMap = serviceConfigMap;
    }

    public String getRunModel() {
        return runModel;
    }

    /**
     * Any value other than "0" or "1", including null, makes execute read local test data.
     */
    public void setRunModel(String runModel) {
        this.runModel = runModel;
    }

    public String getRequestAppKey() {
        return requestAppKey;
    }

    public void setRequestAppKey(String requestAppKey) {
        this.requestAppKey = requestAppKey;
    }

    public UserContextFactory getUserContextFactory() {
        return userContextFactory;
    }

    public void setUserContextFactory(UserContextFactory userContextFactory) {
        this.userContextFactory = userContextFactory;
    }

    public EsbContextFactory getEsbContextFactory() {
        return esbContextFactory;
    }

    public void setEsbContextFactory(EsbContextFactory esbContextFactory) {
        this.esbContextFactory = esbContextFactory;
    }
}
