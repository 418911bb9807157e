package com.qualafen.logistics.component.esb.model;

/**
 *
 * 封装ESB各远程服务的配置信息。
 *
 */
public class ServiceConfig {
    /** 是否需要保持session */
    private boolean requiredSession = false;
    /** 远程服务URL */
    private String serviceUrl;
    /** 远程服务代码 */
    private String serviceCode;
    /** 用户代码 */
    private String userCode;
    /** 部门代码 */
    private String departmentCode;

    /**
     * When false, the call goes out even with no logged-in user or ESB context. The login service
     * is exempt from this check either way.
     */
    public boolean isRequiredSession() {
        return requiredSession;
    }

    public void setRequiredSession(boolean requiredSession) {
        this.requiredSession = requiredSession;
    }

    /**
     * @return the serviceUrl
     */
    public String getServiceUrl() {
        return serviceUrl;
    }

    /**
     * @param serviceUrl the serviceUrl to set
     */
    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    /**
     * @return the serviceCode
     */
    public String getServiceCode() {
        return serviceCode;
    }

    /**
     * @param serviceCode the serviceCode to set
     */
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    /**
     * @return the userCode
     */
    public String getUserCode() {
        // The user and department codes may hold a ${session.loginUser.property} macro, which is
        // resolved against the current user on each request. A null current user makes the code
        // null.
        return userCode;
    }

    /**
     * @param userCode the userCode to set
     */
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * @return the departmentCode
     */
    public String getDepartmentCode() {
        return departmentCode;
    }

    /**
     * @param departmentCode the departmentCode to set
     */
    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }
}
