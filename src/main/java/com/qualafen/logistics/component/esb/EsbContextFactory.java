package com.qualafen.logistics.component.esb;

/**
 *
 * 封装ESB上下文的获取方式。
 *
 */
public interface EsbContextFactory {
    /**
     * 获得ESB上下文
     *
     * @return ESB上下文
     */
    public EsbContext getEsbContext();
    
    /**
     * 保存ESB上下文。
     * @param esbContext  封装ESB上下文
     */
    public void setEsbContext(EsbContext esbContext);
}
