package com.obdavex.Widget.registry;

import static org.junit.Assert.assertNull;

import org.jupnp.binding.xml.UDA10DeviceDescriptorBinderImpl;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.types.UDN;
import org.junit.After;
import org.junit.Test;

import java.net.InetAddress;
import java.net.URL;

public class DeviceRegistryTest {

    /** A renderer as jupnp describes it from the device description that a TV serves. */
    public static RemoteDevice describeRenderer(String uuid, String name) throws Exception {
        String xml = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                + "<friendlyName>" + name + "</friendlyName><manufacturer>test</manufacturer><modelName>test</modelName>"
                + "<UDN>uuid:" + uuid + "</UDN><serviceList><service>"
                + "<serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>"
                + "<serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>"
                + "<SCPDURL>/avt.xml</SCPDURL><controlURL>/avt/control</controlURL><eventSubURL>/avt/event</eventSubURL>"
                + "</service></serviceList></device></root>";
        RemoteDevice undescribed = new RemoteDevice(new RemoteDeviceIdentity(new UDN(uuid), 1800,
                new URL("http://127.0.0.1:49152/" + uuid + ".xml"), null, InetAddress.getLoopbackAddress()));
        return new UDA10DeviceDescriptorBinderImpl().describe(undescribed, xml);
    }

    @After
    public void tearDown() {
        DeviceRegistry.getInstance().clear();
    }

    @Test
    public void findsNothingAfterClear() throws Exception {
        DeviceRegistry registry = DeviceRegistry.getInstance();
        DeviceItem tv = new DeviceItem(describeRenderer("tv-1", "Living room"));
        registry.add(tv);
        registry.clear();

        assertNull(registry.findByDevice(tv.get()));
    }
}
