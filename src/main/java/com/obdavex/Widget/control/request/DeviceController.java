/*
 * Sends UPnP RenderingControl and AVTransport actions through the shared jupnp control point. Each
 * action method asks DlnaHelper for the service and the control point and returns silently if
 * either is missing. Otherwise it executes a jupnp callback whose success or failure is passed to
 * the optional Listener, wrapped in a SubscribeRequest. playUrl chains stop, setTransportUrl and
 * play through these listeners. setTransportUrl attaches metadata that createMetadata builds from
 * a VideoItem, which buildDescription then renders as text.
 */
package com.obdavex.Widget.control.request;

import androidx.annotation.Nullable;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.Dlna.service.manager.DlnaServiceHolder;
import com.obdavex.Widget.callback.Listener;
import com.obdavex.Widget.registry.ActionResult;
import com.obdavex.Widget.registry.SubscribeRequest;
import com.obdavex.Widget.control.util.DlnaHelper;
import com.obdavex.Widget.control.util.TimeUtil;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.support.avtransport.callback.Pause;
import org.jupnp.support.avtransport.callback.Play;
import org.jupnp.support.avtransport.callback.Seek;
import org.jupnp.support.avtransport.callback.SetAVTransportURI;
import org.jupnp.support.avtransport.callback.Stop;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.ProtocolInfo;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.item.VideoItem;
import org.jupnp.support.renderingcontrol.callback.SetMute;
import org.jupnp.support.renderingcontrol.callback.SetVolume;
import org.jupnp.util.MimeType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceController {

    /**
     * Millisecond time of the previous setVolume call, used for the 500 ms drop window.
     */
    private long lastCallTime;

    /**
     * Defaults to 3; setMaxAttempts writes it only when the new value differs.
     */
    private int maxAttempts = 3;

    private static final String tag = DeviceController.class.getSimpleName();

    /**
     * These two strings open and close the text that buildDescription produces.
     */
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

    /**
     * Sends SetMute to the RenderingControl service. If the service or the control point is
     * missing, the method returns without ever calling callback, so callers get no result in that
     * case. When the action does run, its result arrives later through success or failure.
     */
    public void setMute(boolean mute, @Nullable final Listener callback) {
        Service service = DlnaHelper.findService(DlnaServiceHolder.RENDERING_CONTROL);

        if (TimeUtil.isNull(service)) {
            return;
        }

        ControlPoint controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        SetMute action = new SetMute(service, mute) {

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String cause) {
                if (TimeUtil.isNotNull(callback)) {
                    // A failure carries the invocation, the UPnP response and the cause text; a
                    // success carries only the invocation.
                    callback.onFailure(new SubscribeRequest(invocation, operation, cause));
                }
            }

            @Override
            public void success(ActionInvocation invocation) {

                if (TimeUtil.isNotNull(callback)) {
                    callback.onSuccess(new SubscribeRequest(invocation));
                }

            }
        };

        controller.execute(action);
    }

    /**
     * Sends SetVolume to the RenderingControl service, throttled by lastCallTime. A dropped call
     * never reaches callback.
     */
    public void setVolume(int volume, @Nullable final Listener callback) {
        Service service = DlnaHelper.findService(DlnaServiceHolder.RENDERING_CONTROL);

        if (TimeUtil.isNull(service)) {
            return;
        }

        ControlPoint controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        long currentTime = System.currentTimeMillis();

        // Calls closer than 500 ms to the previous one are dropped.
        if (currentTime > (lastCallTime + 500)) {
            SetVolume action = new SetVolume(service, volume) {

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String cause) {
                    if (TimeUtil.isNotNull(callback)) {
                        callback.onFailure(new SubscribeRequest(invocation, operation, cause));
                    }
                }

                @Override
                public void success(ActionInvocation invocation) {

                    if (TimeUtil.isNotNull(callback)) {
                        callback.onSuccess(new SubscribeRequest(invocation));
                    }

                }
            };

            controller.execute(action);
        }

        // The time is updated even when the call was dropped, so the window counts from the latest
        // call rather than the latest one sent. For example, calls at 0, 400 and 800 ms send only
        // the first.
        lastCallTime = currentTime;
    }

    /**
     * Sends AVTransport Stop. On success, super.success runs before the listener is notified, as
     * it does in pause, play, setTransportUrl and seek.
     */
    public void stop(final Listener callback) {
        Service service = DlnaHelper.findService(DlnaServiceHolder.AV_TRANSPORT);

        if (TimeUtil.isNull(service)) {
            return;
        }

        ControlPoint controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        Stop action = new Stop(service) {

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String cause) {
                if (TimeUtil.isNotNull(callback)) {
                    callback.onFailure(new SubscribeRequest(invocation, operation, cause));
                }
            }

            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                if (TimeUtil.isNotNull(callback)) {
                    callback.onSuccess(new SubscribeRequest(invocation));
                }
            }
        };

        controller.execute(action);
    }

    /**
     * Sends AVTransport Pause, with the same early returns and callback forwarding as stop.
     */
    public void pause(final Listener callback) {
        Service service = DlnaHelper.findService(DlnaServiceHolder.AV_TRANSPORT);

        if (TimeUtil.isNull(service)) {
            return;
        }

        ControlPoint controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        Pause action = new Pause(service) {

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String cause) {
                if (TimeUtil.isNotNull(callback)) {
                    callback.onFailure(new SubscribeRequest(invocation, operation, cause));
                }
            }

            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                if (TimeUtil.isNotNull(callback)) {
                    callback.onSuccess(new SubscribeRequest(invocation));
                }
            }
        };

        controller.execute(action);
    }

    /**
     * Sends AVTransport Play, with the same early returns and callback forwarding as stop.
     */
    public void play(final Listener callback) {
        Service service = DlnaHelper.findService(DlnaServiceHolder.AV_TRANSPORT);

        if (TimeUtil.isNull(service)) {
            return;
        }

        ControlPoint controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        Play action = new Play(service) {

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String cause) {
                if (TimeUtil.isNotNull(callback)) {
                    callback.onFailure(new SubscribeRequest(invocation, operation, cause));
                }
            }

            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                if (TimeUtil.isNotNull(callback)) {
                    callback.onSuccess(new SubscribeRequest(invocation));
                }
            }
        };

        controller.execute(action);
    }

    // Runs stop, then setTransportUrl, then play, each after the previous one succeeded.
    public void playUrl(final String url, final Listener callback) {
        // A failure at any step goes to callback and ends the chain. If a step returns early
        // because its service or control point is missing, neither its listener nor callback is
        // called, and the chain stops silently.
        stop(new Listener() {

            @Override
            public void onFailure(ActionResult result) {
                if (TimeUtil.isNotNull(callback)) {
                    callback.onFailure(result);
                }
            }

            @Override
            public void onSuccess(ActionResult result) {
                setTransportUrl(url, new Listener() {

                    @Override
                    public void onFailure(ActionResult urlResult) {
                        if (TimeUtil.isNotNull(callback)) {
                            callback.onFailure(urlResult);
                        }
                    }

                    @Override
                    public void onSuccess(ActionResult urlResult) {
                        // play's own success or failure goes straight to the caller's callback.
                        // When every step runs, callback therefore receives exactly one result.
                        play(callback);
                    }
                });
            }
        });
    }

    /**
     * Sets the AVTransport URI to url and sends metadata describing it as a video item. A null url
     * returns before anything is built and without calling callback.
     */
    final void setTransportUrl(String url, final Listener callback) {
        if (TimeUtil.isNull(url)) {
            return;
        }

        String did = StringDecoder.decrypt("");
        String rid = StringDecoder.decrypt("");
        String uid = StringDecoder.decrypt("");
        // The metadata is built before the service lookup, so it is computed even when the method
        // then returns early.
        String metadata = createMetadata(url, did, rid, uid);

        Service service = DlnaHelper.findService(DlnaServiceHolder.AV_TRANSPORT);

        if (TimeUtil.isNull(service)) {
            return;
        }

        ControlPoint controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        SetAVTransportURI action = new SetAVTransportURI(service, url, metadata) {

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String cause) {
                if (TimeUtil.isNotNull(callback)) {
                    callback.onFailure(new SubscribeRequest(invocation, operation, cause));
                }
            }

            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                if (TimeUtil.isNotNull(callback)) {
                    callback.onSuccess(new SubscribeRequest(invocation));
                }
            }
        };

        controller.execute(action);
    }

    /**
     * Seeks the AVTransport service to position. TimeUtil.formatTime turns position into the
     * target string that Seek sends.
     */
    public void seek(int position, final Listener callback) {
        Service service = DlnaHelper.findService(DlnaServiceHolder.AV_TRANSPORT);

        if (TimeUtil.isNull(service)) {
            return;
        }

        ControlPoint controller = DlnaHelper.getController();

        if (TimeUtil.isNull(controller)) {
            return;
        }

        String target = TimeUtil.formatTime(position);
        String url = StringDecoder.decrypt("") + position + StringDecoder.decrypt("") + target;

        Seek action = new Seek(service, target) {

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String cause) {
                if (TimeUtil.isNotNull(callback)) {
                    callback.onFailure(new SubscribeRequest(invocation, operation, cause));
                }
            }

            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                if (TimeUtil.isNotNull(callback)) {
                    callback.onSuccess(new SubscribeRequest(invocation));
                }
            }
        };

        controller.execute(action);
    }

    /**
     * Builds the item's description by appending formatted pieces in order: the header, a line
     * with id, parent id and restricted flag, then title, creator, class, the current time, the
     * first resource if present, a closing piece and the footer.
     */
    private String buildDescription(DIDLObject item) {
        StringBuilder description = new StringBuilder();
        description.append(header);

        description.append(String.format(StringDecoder.decrypt(""),
                item.getId(), item.getParentID(),
                StringDecoder.decrypt(item.isRestricted() ? "" : "")
        ));

        description.append(String.format(StringDecoder.decrypt(""), item.getTitle()));

        String creator = item.getCreator();

        if (creator != null) {
            // Two pattern replacements run on the creator before it is formatted. A null creator
            // skips them and goes to the format as null.
            creator = creator.replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt("")).replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }

        description.append(String.format(StringDecoder.decrypt(""), creator));
        description.append(String.format(StringDecoder.decrypt(""), item.getClazz().getValue()));

        String dateFormat = StringDecoder.decrypt("");
        // The timestamp is the moment the description is built, formatted in the device's default
        // locale, and does not come from the item.
        String timeStamp = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date());
        description.append(String.format(StringDecoder.decrypt(""), timeStamp));

        Res res = item.getFirstResource();

        // If the item has no resource, the whole resource section is skipped.
        if (res != null) {
            String protocolInfo;
            String resolution;
            String duration;

            ProtocolInfo info = res.getProtocolInfo();

            if (info != null) {
                // Protocol, network, content format and additional info are formatted in that
                // order. A missing ProtocolInfo leaves this string empty.
                protocolInfo = String.format(StringDecoder.decrypt(""), info.getProtocol(), info.getNetwork(), info.getContentFormat(), info.getAdditionalInfo());
            } else {
                protocolInfo = "";
            }

            String prefixedProtocolInfo = StringDecoder.decrypt("") + protocolInfo;

            // Resolution and duration each become empty when null or zero-length, so the resource
            // format always receives three arguments.
            if (res.getResolution() == null || res.getResolution().length() <= 0) {
                resolution = "";
            } else {
                resolution = String.format(StringDecoder.decrypt(""), res.getResolution());
            }

            if (res.getDuration() != null && res.getDuration().length() > 0) {
                duration = String.format(StringDecoder.decrypt(""), res.getDuration());
            } else {
                duration = "";
            }

            description.append(String.format(StringDecoder.decrypt(""), protocolInfo, resolution, duration));
            // When called from createMetadata, the resource value is the media url passed to Res.
            description.append(res.getValue());
            description.append(StringDecoder.decrypt(""));

        }

        description.append(StringDecoder.decrypt(""));
        description.append(footer);

        return description.toString();
    }

    /**
     * Wraps url in a Res of size 0 with a decoded MIME type, builds a VideoItem around it and
     * returns buildDescription's text. The uid parameter becomes the item id and the rid parameter
     * becomes its title.
     */
    private String createMetadata(String url, String uid, String rid, String did) {

        String mimeType = StringDecoder.decrypt("");
        String mimeSubtype = StringDecoder.decrypt("");
        Res res = new Res(new MimeType(mimeType, mimeSubtype), 0L, url);

        String creator = StringDecoder.decrypt("");
        String version = StringDecoder.decrypt("");

        VideoItem item = new VideoItem(uid, StringDecoder.decrypt(""), rid, creator, res);

        String description = buildDescription(item);

        String message = StringDecoder.decrypt("") + description;

        return description;
    }
}
