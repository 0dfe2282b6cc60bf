package com.obdavex.Widget.registry;

import f.c.a.g.b_2;

/**
 * purpose: 控制器的提供者，提供实例化的控制器
 */
public class ControllerHolder implements Supplier<b_2> {
    private static ControllerHolder instance;
    private b_2 controller;

    private ControllerHolder() {
    }

    public static ControllerHolder getInstance() {
        if (instance == null) {
            instance = new ControllerHolder();
        }
        return instance;
    }

    @Override
    public  b_2 get() {
        return controller;
    }

    public void setController(b_2 controller) {
        this.controller = controller;
    }
}
