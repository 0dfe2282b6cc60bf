package com.obdavex.Widget.registry;

import f.c.a.h.n.e_2;
import f.c.a.h.p.j;

/**
 * purpose: 订阅请求封装类
 */
public class SubscribeRequest implements Callback2<e_2> {
    private e_2 service;
    private j endpoint;
    private String sid;

    public SubscribeRequest(e_2 service) {
        this.service = service;
    }

    public SubscribeRequest(e_2 service, j endpoint, String sid) {
        this.service = service;
        this.endpoint = endpoint;
        this.sid = sid;
    }
}
