/*
 * Process-wide, lazily created holder that exposes the jupnp ControlPoint through the Supplier
 * interface. get returns null until setController is called.
 */
package com.obdavex.Widget.registry;

import org.jupnp.controlpoint.ControlPoint;

/**
 * purpose: 控制器的提供者，提供实例化的控制器
 */
public class ControllerHolder implements Supplier<ControlPoint> {
    private static ControllerHolder instance;
    private ControlPoint controller;

    private ControllerHolder() {
    }

    public static ControllerHolder getInstance() {
        if (instance == null) {
            instance = new ControllerHolder();
        }
        return instance;
    }

    @Override
    public  ControlPoint get() {
        return controller;
    }

    public void setController(ControlPoint controller) {
        this.controller = controller;
    }
}
