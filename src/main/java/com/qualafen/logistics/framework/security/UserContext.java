/*
 * Mutable holder for the current user's user code and department code, both null until set;
 * parseMacro resolves ${session.loginUser.userCode} against it.
 */
package com.qualafen.logistics.framework.security;

/**
 * 当前登录用户。
 *
 */
public class UserContext {
    /** 用户代码 */
    private String userCode;
    /** 部门代码 */
    private String departmentCode;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }
}
