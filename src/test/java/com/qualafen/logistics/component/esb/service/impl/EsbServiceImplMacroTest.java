/*
 * Checks parseMacro: surrounding spaces are ignored, so " ${session.loginUser.userCode} " gives
 * "U001"; a non-macro value passes through unchanged; a macro gives null when there is no user or
 * names an unknown property.
 */
package com.qualafen.logistics.component.esb.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qualafen.logistics.framework.security.UserContext;

import org.junit.Test;

public class EsbServiceImplMacroTest {

    @Test
    public void parseMacro() {
        EsbServiceImpl esbService = new EsbServiceImpl();
        UserContext user = new UserContext();
        user.setUserCode("U001");

        assertEquals("U001", esbService.parseMacro(" ${session.loginUser.userCode} ", user));
        assertEquals("D01", esbService.parseMacro("D01", user));
        assertNull(esbService.parseMacro("${session.loginUser.userCode}", null));
        assertNull(esbService.parseMacro("${session.loginUser.password}", user));
    }
}
