package com.obdavex.Widget.registry;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;

/**
 * purpose: 订阅请求封装类
 */
public class SubscribeRequest implements Callback2<ActionInvocation> {
    private ActionInvocation service;
    private UpnpResponse endpoint;
    private String sid;

    public SubscribeRequest(ActionInvocation service) {
        this.service = service;
    }

    public SubscribeRequest(ActionInvocation service, UpnpResponse endpoint, String sid) {
        this.service = service;
        this.endpoint = endpoint;
        this.sid = sid;
    }
}
