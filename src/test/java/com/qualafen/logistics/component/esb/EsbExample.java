/*
 * Wires an EsbServiceImpl to an EsbServerStandIn on a free loopback port and logs in. The session
 * ID from the login answer is stored through the service's ESB context factory. A
 * session-requiring order query then runs, and the service switches to run model "2" to read local
 * test data. Body is both request and response type: the server echoes the request body back as
 * the response body, so a body's result fields decide what execute reports. The tests reuse wire
 * and login, so the call order is fixed: bind a request, wire, log in, then call services that
 * need a session.
 */
package com.qualafen.logistics.component.esb;

import com.qualafen.logistics.component.esb.model.ServiceConfig;
import com.qualafen.logistics.component.esb.service.impl.EsbServiceImpl;
import com.qualafen.logistics.framework.security.UserContext;

import java.util.Map;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import snsoft.chinacnd.erp.esb.util.esb.request.HeaderSecurity;
import snsoft.chinacnd.erp.esb.util.esb.request.IBodyRequest;
import snsoft.chinacnd.erp.esb.util.esb.response.IBodyResponse;
import stubs.esb.EsbServerStandIn;

/**
 * 示例：应用装配EsbServiceImpl，登录ESB，保存会话，调用需要会话的服务，再读取本地测试数据。
 * ESB服务器由stubs/下的替身在本机回环地址上扮演，Servlet容器绑定的请求由MockHttpServletRequest扮演。
 */
public class EsbExample {
    /**
     * The server is started with this key and compares it with the app key in each request's
     * header security; any other key gets the refusal "应用KEY被拒绝：<key>".
     */
    public static final String APP_KEY = "LOGISTICS-APP-KEY";
    /**
     * The service-config map keys differ from the service codes: this key maps to the config whose
     * code is "ERP_COMMON_LOGIN".
     */
    public static final String LOGIN = "SERVICE_ERP_COMMON_LOGIN";
    public static final String ORDER_QUERY = "SERVICE_ERP_ORDER_QUERY";

    /** 请求与响应的业务报文体。 */
    public static class Body implements IBodyRequest, IBodyResponse, IResult, IHeaderSecurityHolder {
        public String data;
        /**
         * A new Body counts as successful; setting resultCode "E01" and resultMessage "库存不足" makes
         * execute throw BusinessException "[E01]库存不足".
         */
        public String resultCode = "0";
        public String resultMessage = "成功";
        private HeaderSecurity headerSecurity;

        public Body() {
        }

        public Body(String data) {
            this.data = data;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        public HeaderSecurity getHeaderSecurity() {
            return headerSecurity;
        }

        public void setHeaderSecurity(HeaderSecurity headerSecurity) {
            this.headerSecurity = headerSecurity;
        }
    }

    /** 装配ESB服务：登录服务和一个需要会话的服务，用户代码和部门代码取自当前用户。 */
    public static EsbServiceImpl wire(String serviceUrl, String appKey) {
        ServiceConfig login = serviceConfig("ERP_COMMON_LOGIN", serviceUrl);
        ServiceConfig orderQuery = serviceConfig("ERP_ORDER_QUERY", serviceUrl);
        // Only the order query needs a session, so the login call can run first and obtain one.
        orderQuery.setRequiredSession(true);

        UserContext user = new UserContext();
        user.setUserCode("U001");
        user.setDepartmentCode("D01");

        EsbServiceImpl esbService = new EsbServiceImpl();
        esbService.setRequestSystemCode("LOGISTICS");
        esbService.setRequestAppKey(appKey);
        // Run model "1" posts to the server at serviceUrl; main and the tests switch to "2" to
        // read local test data instead.
        esbService.setRunModel("1");
        // Map.of gives an immutable map, but the ServiceConfig values inside it stay mutable,
        // which the tests rely on.
        esbService.setServiceConfigMap(Map.of(LOGIN, login, ORDER_QUERY, orderQuery));
        // The factory returns this same user on every call, so the macros resolve to "U001" and
        // "D01".
        esbService.setUserContextFactory(() -> user);
        esbService.setEsbContextFactory(new SessionEsbContextFactory());
        return esbService;
    }

    private static ServiceConfig serviceConfig(String serviceCode, String serviceUrl) {
        ServiceConfig serviceConfig = new ServiceConfig();
        serviceConfig.setServiceCode(serviceCode);
        serviceConfig.setServiceUrl(serviceUrl);
        // Kept as macros and resolved per call against the current UserContext, not fixed here.
        serviceConfig.setUserCode("${session.loginUser.userCode}");
        serviceConfig.setDepartmentCode("${session.loginUser.departmentCode}");
        return serviceConfig;
    }

    /** 登录ESB，并把返回的会话ID作为ESB上下文保存到Session中。 */
    public static String login(EsbServiceImpl esbService) {
        Body answer = esbService.execute(LOGIN, new Body("U001"), Body.class);
        EsbContext esbContext = new EsbContext();
        // Reads the session ID from the answer's header security; the server issues a new one
        // because a fresh request carries none.
        esbContext.setSessionId(answer.getHeaderSecurity().getSessionId());
        // Order queries succeed only after this store; without it they fail with
        // LoginTimeoutException.
        esbService.getEsbContextFactory().setEsbContext(esbContext);
        return esbContext.getSessionId();
    }

    public static void main(String[] args) throws Exception {
        EsbServerStandIn esb = new EsbServerStandIn(APP_KEY, 0);
        try {
            // Binds a mock servlet request to the current thread before any ESB call, as the
            // tests' setUp also does.
            RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
            EsbServiceImpl esbService = wire(esb.getUrl(), APP_KEY);

            System.out.println("ESB login session: " + login(esbService));
            Body order = esbService.execute(ORDER_QUERY, new Body("ORDER-0001"), Body.class);
            System.out.println(ORDER_QUERY + " answered: " + order.data + " (session "
                            + order.getHeaderSecurity().getSessionId() + ")");

            esbService.setRunModel("2");
            // Local mode takes a null body and still returns a Body with header security.
            Body local = esbService.execute(LOGIN, null, Body.class);
            System.out.println("Local " + LOGIN + ": " + local.getResultMessage() + " (session "
                            + local.getHeaderSecurity().getSessionId() + ")");
        } finally {
            // Stops the server even when a call above throws.
            esb.stop();
        }
    }
}
