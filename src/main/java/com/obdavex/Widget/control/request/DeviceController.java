package com.obdavex.Widget.control.request;

import androidx.annotation.Nullable;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.Dlna.service.type.DlnaServiceHolder;
import com.obdavex.Widget.control.registry.ActionResult;
import com.obdavex.Widget.control.registry.SubscribeRequest;
import com.obdavex.Widget.control.request.callback.Listener;
import com.obdavex.Widget.control.util.DlnaHelper;
import com.obdavex.Widget.control.util.TimeUtil;

import f.c.a.h.p.j;
import f.c.a.h.q.n;
import f.c.a.k.c.d_2;
import f.c.a.k.c.e_2;
import f.e.b.c_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceController {

    private long lastCallTime;

    private int maxAttempts = 3;

    private static final String tag = DeviceController.class.getSimpleName();

    private static final String header = StringDecoder.decrypt("");
    private static final String footer = StringDecoder.decrypt("");

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public void setMaxAttempts(int maxAttempts) {
        if (this.maxAttempts != maxAttempts) {
            this.maxAttempts = maxAttempts;
        }
    }

    public void subscribeWithFlag(boolean newFlag, @Nullable final Listener callback) {
        n service = DlnaHelper.findService(DlnaServiceHolder.RENDERING_CONTROL);

        if (TimeUtil.isNull(service)) {
            return;
        }

        f.c.a.g.b_2 controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        f.c.a.k.d.a.a_2 subscription = new f.c.a.k.d.a.a_2(service, newFlag) {

            @Override
            public void d(f.c.a.h.n.e_2 baseLocalDeviceService, j subscription, String cause) {
                if (TimeUtil.isNotNull(callback)) {
                    callback.onRemoved(new SubscribeRequest(baseLocalDeviceService, subscription, cause));
                }
            }

            @Override
            public void h(f.c.a.h.n.e_2 remoteClientInfo) {

                if (TimeUtil.isNotNull(callback)) {
                    callback.onAdded(new SubscribeRequest(remoteClientInfo));
                }

            }
        };

        controller.e(subscription);
    }

    public void subscribeThrottled(int newElapsedSecs, @Nullable final Listener callback) {
        n service = DlnaHelper.findService(DlnaServiceHolder.RENDERING_CONTROL);

        if (TimeUtil.isNull(service)) {
            return;
        }

        f.c.a.g.b_2 controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        long currentTime = System.currentTimeMillis();

        // Calls closer than 500 ms to the previous one are dropped.
        if (currentTime > (lastCallTime + 500)) {
            f.c.a.k.d.a.b_2 subscription = new f.c.a.k.d.a.b_2(service, newElapsedSecs) {

                @Override
                public void d(f.c.a.h.n.e_2 baseLocalDeviceService, j subscription, String cause) {
                    if (TimeUtil.isNotNull(callback)) {
                        callback.onRemoved(new SubscribeRequest(baseLocalDeviceService, subscription, cause));
                    }
                }

                @Override
                public void h(f.c.a.h.n.e_2 remoteClientInfo) {

                    if (TimeUtil.isNotNull(callback)) {
                        callback.onAdded(new SubscribeRequest(remoteClientInfo));
                    }

                }
            };

            controller.e(subscription);
        }

        lastCallTime = currentTime;
    }

    public void subscribeAll(final Listener callback) {
        n service = DlnaHelper.findService(DlnaServiceHolder.AV_TRANSPORT);

        if (TimeUtil.isNull(service)) {
            return;
        }

        f.c.a.g.b_2 controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        f.c.a.k.a.a.e_2 subscription = new f.c.a.k.a.a.e_2(service) {

            @Override
            public void d(f.c.a.h.n.e_2 baseLocalDeviceService, j subscription, String cause) {
                if (TimeUtil.isNotNull(callback)) {
                    callback.onRemoved(new SubscribeRequest(baseLocalDeviceService, subscription, cause));
                }
            }

            @Override
            public void h(f.c.a.h.n.e_2 remoteClientInfo) {
                super.h(remoteClientInfo);
                if (TimeUtil.isNotNull(callback)) {
                    callback.onAdded(new SubscribeRequest(remoteClientInfo));
                }
            }
        };

        controller.e(subscription);
    }

    public void subscribeConnection(final Listener callback) {
        n service = DlnaHelper.findService(DlnaServiceHolder.AV_TRANSPORT);

        if (TimeUtil.isNull(service)) {
            return;
        }

        f.c.a.g.b_2 controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        f.c.a.k.a.a.a_2 subscription = new f.c.a.k.a.a.a_2(service) {

            @Override
            public void d(f.c.a.h.n.e_2 baseLocalDeviceService, j subscription, String cause) {
                if (TimeUtil.isNotNull(callback)) {
                    callback.onRemoved(new SubscribeRequest(baseLocalDeviceService, subscription, cause));
                }
            }

            @Override
            public void h(f.c.a.h.n.e_2 remoteClientInfo) {
                super.h(remoteClientInfo);
                if (TimeUtil.isNotNull(callback)) {
                    callback.onAdded(new SubscribeRequest(remoteClientInfo));
                }
            }
        };

        controller.e(subscription);
    }

    public void subscribeDevices(final Listener callback) {
        n service = DlnaHelper.findService(DlnaServiceHolder.AV_TRANSPORT);

        if (TimeUtil.isNull(service)) {
            return;
        }

        f.c.a.g.b_2 controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        f.c.a.k.a.a.b_2 subscription = new f.c.a.k.a.a.b_2(service) {

            @Override
            public void d(f.c.a.h.n.e_2 baseLocalDeviceService, j subscription, String cause) {
                if (TimeUtil.isNotNull(callback)) {
                    callback.onRemoved(new SubscribeRequest(baseLocalDeviceService, subscription, cause));
                }
            }

            @Override
            public void h(f.c.a.h.n.e_2 remoteClientInfo) {
                super.h(remoteClientInfo);
                if (TimeUtil.isNotNull(callback)) {
                    callback.onAdded(new SubscribeRequest(remoteClientInfo));
                }
            }
        };

        controller.e(subscription);
    }

    // Runs subscribeAll, then subscribeByUrl, then subscribeDevices, each after the previous one succeeded.
    public void subscribeUrlChained(final String url, final Listener callback) {
        subscribeAll(new Listener() {

            @Override
            public void onRemoved(ActionResult result) {
                if (TimeUtil.isNotNull(callback)) {
                    callback.onRemoved(result);
                }
            }

            @Override
            public void onAdded(ActionResult result) {
                subscribeByUrl(url, new Listener() {

                    @Override
                    public void onRemoved(ActionResult urlResult) {
                        if (TimeUtil.isNotNull(callback)) {
                            callback.onRemoved(urlResult);
                        }
                    }

                    @Override
                    public void onAdded(ActionResult urlResult) {
                        subscribeDevices(callback);
                    }
                });
            }
        });
    }

    final void subscribeByUrl(String url, final Listener callback) {
        if (TimeUtil.isNull(url)) {
            return;
        }

        String did = StringDecoder.decrypt("");
        String rid = StringDecoder.decrypt("");
        String uid = StringDecoder.decrypt("");
        String metadata = createMessage(url, did, rid, uid);

        n service = DlnaHelper.findService(DlnaServiceHolder.AV_TRANSPORT);

        if (TimeUtil.isNull(service)) {
            return;
        }

        f.c.a.g.b_2 controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        f.c.a.k.a.a.d_2 subscription = new f.c.a.k.a.a.d_2(service, url, metadata) {

            @Override
            public void d(f.c.a.h.n.e_2 baseLocalDeviceService, j subscription, String cause) {
                if (TimeUtil.isNotNull(callback)) {
                    callback.onRemoved(new SubscribeRequest(baseLocalDeviceService, subscription, cause));
                }
            }

            @Override
            public void h(f.c.a.h.n.e_2 remoteClientInfo) {
                super.h(remoteClientInfo);
                if (TimeUtil.isNotNull(callback)) {
                    callback.onAdded(new SubscribeRequest(remoteClientInfo));
                }
            }
        };

        controller.e(subscription);
    }

    public void subscribeById(int id, final Listener callback) {
        n service = DlnaHelper.findService(DlnaServiceHolder.AV_TRANSPORT);

        if (TimeUtil.isNull(service)) {
            return;
        }

        f.c.a.g.b_2 controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        String timeout = TimeUtil.formatTime(id);
        String url = StringDecoder.decrypt("") + id + StringDecoder.decrypt("") + timeout;

        f.c.a.k.a.a.c_2 subscription = new f.c.a.k.a.a.c_2(service, timeout) {

            @Override
            public void d(f.c.a.h.n.e_2 baseLocalDeviceService, j subscription, String cause) {
                if (TimeUtil.isNotNull(callback)) {
                    callback.onRemoved(new SubscribeRequest(baseLocalDeviceService, subscription, cause));
                }
            }

            @Override
            public void h(f.c.a.h.n.e_2 remoteClientInfo) {
                super.h(remoteClientInfo);
                if (TimeUtil.isNotNull(callback)) {
                    callback.onAdded(new SubscribeRequest(remoteClientInfo));
                }
            }
        };

        controller.e(subscription);
    }

    private String buildDescription(f.c.a.k.c.b_2 item) {
        StringBuilder description = new StringBuilder();
        description.append(header);

        description.append(String.format(StringDecoder.decrypt(""),
                item.d(), item.e(),
                StringDecoder.decrypt(item.g() ? "" : "")
        ));

        description.append(String.format(StringDecoder.decrypt(""), item.f()));

        String title = item.b();

        if (title != null) {
            title = title.replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt("")).replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }

        description.append(String.format(StringDecoder.decrypt(""), title));
        description.append(String.format(StringDecoder.decrypt(""), item.a().a()));

        String dateFormat = StringDecoder.decrypt("");
        String timeStamp = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date());
        description.append(String.format(StringDecoder.decrypt(""), timeStamp));

        e_2 item2 = item.c();

        if (item2 != null) {
            String duration;
            String bitrate;
            String size;

            d_2 resource = item2.b();

            if (resource != null) {
                duration = String.format(StringDecoder.decrypt(""), resource.d(), resource.c(), resource.b(), resource.a());
            } else {
                duration = "";
            }

            String prefixedDuration = StringDecoder.decrypt("") + duration;

            if (item2.c() == null || item2.c().length() <= 0) {
                bitrate = "";
            } else {
                bitrate = String.format(StringDecoder.decrypt(""), item2.c());
            }

            if (item2.a() != null && item2.a().length() > 0) {
                size = String.format(StringDecoder.decrypt(""), item2.a());
            } else {
                size = "";
            }

            description.append(String.format(StringDecoder.decrypt(""), duration, bitrate, size));
            description.append(item2.d());
            description.append(StringDecoder.decrypt(""));

        }

        description.append(StringDecoder.decrypt(""));
        description.append(footer);

        return description.toString();
    }

    private String createMessage(String url, String uid, String rid, String did) {

        String authority = StringDecoder.decrypt("");
        String scheme = StringDecoder.decrypt("");
        e_2 item2 = new e_2(new c_2(authority, scheme), 0L, url);

        String ref = StringDecoder.decrypt("");
        String version = StringDecoder.decrypt("");

        f.c.a.k.c.i.b_2 item = new f.c.a.k.c.i.b_2(uid, StringDecoder.decrypt(""), rid, ref, item2);

        String description = buildDescription(item);

        String message = StringDecoder.decrypt("") + description;

        return description;
    }
}
