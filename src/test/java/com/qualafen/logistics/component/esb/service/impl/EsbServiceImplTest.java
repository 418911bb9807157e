/*
 * Each test gets its own server on a free loopback port, a mock request bound to the thread, and a
 * service wired by EsbExample.wire. tearDown undoes both, so tests share no session or port.
 */
package com.qualafen.logistics.component.esb.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.qualafen.logistics.component.esb.EsbException;
import com.qualafen.logistics.component.esb.EsbExample;
import com.qualafen.logistics.component.esb.EsbExample.Body;
import com.qualafen.logistics.framework.exception.BusinessException;
import com.qualafen.logistics.framework.exception.LoginTimeoutException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import stubs.esb.EsbServerStandIn;

public class EsbServiceImplTest {
    private EsbServerStandIn esb;
    private EsbServiceImpl esbService;

    @Before
    public void setUp() throws Exception {
        esb = new EsbServerStandIn(EsbExample.APP_KEY, 0);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
        esbService = EsbExample.wire(esb.getUrl(), EsbExample.APP_KEY);
    }

    @After
    public void tearDown() {
        // Unbinds the request so later code on this thread doesn't see this test's request.
        RequestContextHolder.resetRequestAttributes();
        esb.stop();
    }

    @Test
    public void remoteCallSendsTheLoginSession() {
        String sessionId = EsbExample.login(esbService);
        assertFalse(sessionId.isEmpty());

        Body answer = esbService.execute(EsbExample.ORDER_QUERY, new Body("ORDER-0001"), Body.class);
        assertEquals("ORDER-0001", answer.data);
        // The server mints a session ID only when the request carries none, so getting back the
        // login's ID shows the stored session was sent.
        assertEquals(sessionId, answer.getHeaderSecurity().getSessionId());
    }

    @Test
    public void localCallReadsTestData() {
        esbService.setRunModel("2");
        // Run model "2" answers from local test data; "SERVICE_TEST_LOCAL" isn't among the wired
        // configs.
        assertEquals("本地数据", esbService.execute("SERVICE_TEST_LOCAL", null, Body.class).data);
    }

    @Test
    public void errorPaths() {
        esbService.setRequestAppKey("WRONG-KEY");
        // The server answers with return code "100000001"; its message reaches the caller as
        // EsbException.
        EsbException refused = assertThrows(EsbException.class, () -> EsbExample.login(esbService));
        assertEquals("应用KEY被拒绝：WRONG-KEY", refused.getMessage());
        // Restores the accepted key so the later steps reach the business checks.
        esbService.setRequestAppKey(EsbExample.APP_KEY);

        Body failing = new Body("ORDER-0001");
        // The server echoes this body back, so its failing code comes back in the response and
        // becomes "[E01]库存不足".
        failing.resultCode = "E01";
        failing.resultMessage = "库存不足";
        BusinessException business = assertThrows(BusinessException.class,
                        () -> esbService.execute(EsbExample.LOGIN, failing, Body.class));
        assertEquals("[E01]库存不足", business.getMessage());

        // No session has been stored yet, because each earlier login failed before storing one.
        assertThrows(LoginTimeoutException.class,
                        () -> esbService.execute(EsbExample.ORDER_QUERY, new Body("ORDER-0001"), Body.class));
        esbService.getServiceConfigMap().get(EsbExample.LOGIN).setRequiredSession(true);
        EsbExample.login(esbService);

        esb.stop();
        // With the server stopped, the connection failure surfaces as EsbException too.
        assertThrows(EsbException.class, () -> EsbExample.login(esbService));
    }
}
