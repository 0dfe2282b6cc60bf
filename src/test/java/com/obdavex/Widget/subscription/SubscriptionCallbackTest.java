/*
 * A plain JUnit test that builds jupnp RemoteDevices from an inline device description. It
 * registers one of them in the DeviceRegistry singleton as a DeviceItem, then calls
 * remoteDeviceRemoved twice: once for a device that was never listed and once for a newly built
 * copy of the listed one. A separately built RemoteDevice with the same UUID is enough to find the
 * registered item, drop it and hand it to onRemoved. tearDown clears the singleton so entries do
 * not leak between tests.
 */
package com.obdavex.Widget.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.obdavex.Widget.registry.DeviceItem;
import com.obdavex.Widget.registry.DeviceRegistry;
import com.obdavex.Widget.registry.Holder;

import org.jupnp.binding.xml.UDA10DeviceDescriptorBinderImpl;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.types.UDN;
import org.junit.After;
import org.junit.Test;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SubscriptionCallbackTest {

    @After
    public void tearDown() {
        // The registry is a process-wide singleton, so it is cleared after each test.
        DeviceRegistry.getInstance().clear();
    }

    @Test
    public void deviceThatLeavesTheNetworkLeavesTheList() throws Exception {
        final List<Holder> removed = new ArrayList<>();
        SubscriptionCallback callback = new SubscriptionCallback();
        callback.setListener(new SubscriptionListener() {
            @Override
            public void onAdded(Holder device) {
            }

            @Override
            public void onRemoved(Holder device) {
                removed.add(device);
            }
        });
        DeviceItem tv = new DeviceItem(describeRenderer("tv-1", "Living room"));
        DeviceRegistry.getInstance().add(tv);

        // jupnp's registry reports a device it never listed: nothing to drop
        callback.remoteDeviceRemoved(null, describeRenderer("tv-9", "Kitchen"));
        assertEquals(0, removed.size());

        // A different RemoteDevice object with the same UUID as the listed TV.
        RemoteDevice gone = describeRenderer("tv-1", "Living room");
        callback.remoteDeviceRemoved(null, gone);
        assertEquals(1, removed.size());
        // The listener receives the registry's DeviceItem, the very object added above, not the
        // RemoteDevice passed in.
        assertSame(tv, removed.get(0));
        // After removal, the registry no longer finds a device for that UUID.
        assertNull(DeviceRegistry.getInstance().findByDevice(gone));
    }

    /** A renderer as jupnp describes it from the device description that a TV serves. */
    private static RemoteDevice describeRenderer(String uuid, String name) throws Exception {
        // A minimal UDA 1.0 MediaRenderer description with one AVTransport service; name and uuid
        // go into the XML as they are, so callers pass plain text.
        String xml = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                + "<friendlyName>" + name + "</friendlyName><manufacturer>test</manufacturer><modelName>test</modelName>"
                + "<UDN>uuid:" + uuid + "</UDN><serviceList><service>"
                + "<serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>"
                + "<serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>"
                + "<SCPDURL>/avt.xml</SCPDURL><controlURL>/avt/control</controlURL><eventSubURL>/avt/event</eventSubURL>"
                + "</service></serviceList></device></root>";
        // The descriptor URL only goes into the identity; describe builds the device from the XML
        // string given, with 1800 as the max age in seconds.
        RemoteDevice undescribed = new RemoteDevice(new RemoteDeviceIdentity(new UDN(uuid), 1800,
                new URL("http://127.0.0.1:49152/" + uuid + ".xml"), null, InetAddress.getLoopbackAddress()));
        return new UDA10DeviceDescriptorBinderImpl().describe(undescribed, xml);
    }
}
