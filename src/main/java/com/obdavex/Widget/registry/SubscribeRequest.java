/*
 * Carries the outcome of a jupnp action as an ActionResult. The one-argument constructor records
 * only the invocation; the other also records the UPnP response and a cause string.
 */
package com.obdavex.Widget.registry;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;

/**
 * purpose: 订阅请求封装类
 */
public class SubscribeRequest implements ActionResult<ActionInvocation> {
    private ActionInvocation invocation;
    private UpnpResponse response;
    private String cause;

    public SubscribeRequest(ActionInvocation invocation) {
        this.invocation = invocation;
    }

    public SubscribeRequest(ActionInvocation invocation, UpnpResponse response, String cause) {
        this.invocation = invocation;
        this.response = response;
        this.cause = cause;
    }
}
