package com.obdavex.Widget.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.obdavex.Widget.registry.DeviceItem;
import com.obdavex.Widget.registry.DeviceRegistry;
import com.obdavex.Widget.registry.DeviceRegistryTest;
import com.obdavex.Widget.registry.Holder;

import org.jupnp.model.meta.RemoteDevice;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionCallbackTest {

    @After
    public void tearDown() {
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
        DeviceItem tv = new DeviceItem(DeviceRegistryTest.describeRenderer("tv-1", "Living room"));
        DeviceRegistry.getInstance().add(tv);

        // jupnp's registry reports a device it never listed: nothing to drop
        callback.remoteDeviceRemoved(null, DeviceRegistryTest.describeRenderer("tv-9", "Kitchen"));
        assertEquals(0, removed.size());

        RemoteDevice gone = DeviceRegistryTest.describeRenderer("tv-1", "Living room");
        callback.remoteDeviceRemoved(null, gone);
        assertEquals(1, removed.size());
        assertSame(tv, removed.get(0));
        assertNull(DeviceRegistry.getInstance().findByDevice(gone));
    }
}
