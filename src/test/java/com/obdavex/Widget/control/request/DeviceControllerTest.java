/*
 * Runs two jupnp stacks in one process, both bound only to IPv4 loopback. One hosts a TV renderer
 * whose AVTransport service records each action it receives, and the other is handed to
 * DlnaServiceHolder as the phone's UPnP service. The test makes the phone stack fetch the TV's
 * description, waits for the device to reach the subscription listener and DeviceRegistry, and
 * selects it. It then checks that DeviceController's playUrl, pause and seek reach the TV in
 * order. The static received list is shared between the service instance jupnp creates and the
 * test, and tearDown releases the holder, shuts down both stacks and empties the list.
 */
package com.obdavex.Widget.control.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.obdavex.Widget.Dlna.service.ClingUpnpService;
import com.obdavex.Widget.Dlna.service.manager.DlnaServiceHolder;
import com.obdavex.Widget.callback.Listener;
import com.obdavex.Widget.registry.ActionResult;
import com.obdavex.Widget.registry.DeviceItem;
import com.obdavex.Widget.registry.DeviceRegistry;
import com.obdavex.Widget.registry.Holder;
import com.obdavex.Widget.subscription.SubscriptionListener;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.binding.annotations.UpnpAction;
import org.jupnp.binding.annotations.UpnpInputArgument;
import org.jupnp.binding.annotations.UpnpService;
import org.jupnp.binding.annotations.UpnpServiceId;
import org.jupnp.binding.annotations.UpnpServiceType;
import org.jupnp.binding.annotations.UpnpStateVariable;
import org.jupnp.binding.annotations.UpnpStateVariables;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.DiscoveryOptions;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.protocol.RetrieveRemoteDescriptors;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.DatagramIO;
import org.jupnp.transport.spi.MulticastReceiver;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceControllerTest {
    /**
     * A copy-on-write list, because actions are added on jupnp's server threads while the test
     * reads the list on its own thread.
     */
    static final List<String> received = new CopyOnWriteArrayList<>();

    /** The TV's AVTransport: records each action that reaches it. */
    @UpnpService(serviceId = @UpnpServiceId("AVTransport"), serviceType = @UpnpServiceType("AVTransport"))
    @UpnpStateVariables({
            // State variables declared for the binder: ui4 for the instance ids, and the string
            // type that the text arguments name through stateVariable.
            @UpnpStateVariable(name = "A_ARG_TYPE_InstanceID", datatype = "ui4", sendEvents = false),
            @UpnpStateVariable(name = "A_ARG_TYPE_Text", datatype = "string", sendEvents = false)})
    public static class Transport {
        @UpnpAction
        public void stop(@UpnpInputArgument(name = "InstanceID") UnsignedIntegerFourBytes id) {
            received.add("Stop");
        }

        @UpnpAction
        public void setAVTransportURI(@UpnpInputArgument(name = "InstanceID") UnsignedIntegerFourBytes id,
                                      @UpnpInputArgument(name = "CurrentURI", stateVariable = "A_ARG_TYPE_Text") String uri,
                                      @UpnpInputArgument(name = "CurrentURIMetaData", stateVariable = "A_ARG_TYPE_Text") String metadata) {
            // The URI is recorded too, so the final assertion shows the cast URL arrived
            // unchanged.
            received.add("SetAVTransportURI " + uri);
        }

        @UpnpAction
        public void play(@UpnpInputArgument(name = "InstanceID") UnsignedIntegerFourBytes id,
                         @UpnpInputArgument(name = "Speed", stateVariable = "A_ARG_TYPE_Text") String speed) {
            received.add("Play");
        }

        @UpnpAction
        public void pause(@UpnpInputArgument(name = "InstanceID") UnsignedIntegerFourBytes id) {
            received.add("Pause");
        }

        @UpnpAction
        public void seek(@UpnpInputArgument(name = "InstanceID") UnsignedIntegerFourBytes id,
                         @UpnpInputArgument(name = "Unit", stateVariable = "A_ARG_TYPE_Text") String unit,
                         @UpnpInputArgument(name = "Target", stateVariable = "A_ARG_TYPE_Text") String target) {
            // Unit and target are not recorded, so the test only checks that a seek arrives.
            received.add("Seek");
        }
    }

    /**
     * The renderer's stack; it listens on a port chosen before startup because the description URL
     * is built from it.
     */
    private UpnpServiceImpl tvStack;
    /**
     * The phone's stack, given to DlnaServiceHolder and used by DeviceController through it.
     */
    private UpnpServiceImpl phoneStack;

    /** A jupnp stack on 127.0.0.1 only: HTTP on the loopback address, no multicast and no datagrams. */
    private static UpnpServiceImpl loopbackStack(int port) {
        // The first argument is the HTTP listen port; the phone passes 0 so the system picks one.
        UpnpServiceImpl stack = new UpnpServiceImpl(new DefaultUpnpServiceConfiguration(port, 0, false) {
            @Override
            protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
                return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
                    @Override
                    protected boolean isUsableNetworkInterface(NetworkInterface networkInterface) throws Exception {
                        // Only loopback interfaces are used, so neither stack touches a real
                        // network.
                        return networkInterface.isLoopback();
                    }

                    @Override
                    protected boolean isUsableAddress(NetworkInterface networkInterface, InetAddress address) {
                        return address instanceof Inet4Address && address.isLoopbackAddress();
                    }
                };
            }

            @Override
            public MulticastReceiver createMulticastReceiver(NetworkAddressFactory networkAddressFactory) {
                // With no multicast receiver and no datagram IO, nothing is announced or searched
                // for; the test starts discovery by hand instead.
                return null;
            }

            @Override
            public DatagramIO createDatagramIO(NetworkAddressFactory networkAddressFactory) {
                return null;
            }
        });
        // startup binds the HTTP server before the stack is returned, so the port is live when a
        // test uses it.
        stack.startup();
        return stack;
    }

    @After
    public void tearDown() {
        // The singleton holder is released first, so state it holds does not carry over into the
        // next test.
        DlnaServiceHolder.getInstance().release();
        if (phoneStack != null) {
            phoneStack.shutdown();
        }
        if (tvStack != null) {
            tvStack.shutdown();
        }
        // The list is static, so it is emptied here to keep actions from one test out of the next.
        received.clear();
    }

    @Test
    public void castPauseAndSeekReachTheRenderer() throws Exception {
        int tvPort;
        // A socket on port 0 takes a free loopback port; it is closed at once so the TV stack can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            tvPort = socket.getLocalPort();
        }
        tvStack = loopbackStack(tvPort);
        LocalService<Transport> transport = new AnnotationLocalServiceBinder().read(Transport.class);
        // The manager creates the Transport instance that runs each incoming action.
        transport.setManager(new DefaultServiceManager<>(transport, Transport.class));
        // The UDN matches the remote identity built below, so the phone's device describes this
        // TV.
        LocalDevice tv = new LocalDevice(new DeviceIdentity(new UDN("test-tv")),
                new UDADeviceType("MediaRenderer"), new DeviceDetails("Test TV"), transport);
        // Registered without advertising; with multicast off there would be nothing to send
        // anyway.
        tvStack.getRegistry().addDevice(tv, new DiscoveryOptions(false));

        // the cast screen binds the UPnP service and hands it to DlnaServiceHolder
        phoneStack = loopbackStack(0);
        // Copied into a final local so the anonymous subclass's initializer can use it.
        final UpnpServiceImpl boundStack = phoneStack;
        // Filled by onAdded on a jupnp thread and drained by the test thread, hence a blocking
        // queue.
        final BlockingQueue<Holder> found = new LinkedBlockingQueue<>();
        DlnaServiceHolder.getInstance().setUpnpService(new ClingUpnpService() {
            {
                // The instance initializer sets the field that a bound service would hold,
                // pointing it at the phone stack.
                upnpService = boundStack;
            }
        }, new SubscriptionListener() {
            @Override
            public void onAdded(Holder device) {
                found.add(device);
            }

            @Override
            public void onRemoved(Holder device) {
            }
        });

        // the TV's alive announcement, as jupnp handles it: fetch and describe the device
        URL description = new URL("http://127.0.0.1:" + tvPort + phoneStack.getConfiguration().getNamespace().getDescriptorPathString(tv));
        // run() fetches and parses the description on this thread and adds the device to the
        // phone's registry, which reaches onAdded; 1800 is the max age in seconds.
        new RetrieveRemoteDescriptors(phoneStack, new RemoteDevice(new RemoteDeviceIdentity(
                new UDN("test-tv"), 1800, description, null, InetAddress.getLoopbackAddress()))).run();
        // Waits up to 10 seconds; a null here fails at device.get() below.
        DeviceItem device = (DeviceItem) found.poll(10, TimeUnit.SECONDS);
        // The listener received the same DeviceItem object that the registry holds for this
        // device.
        assertSame(device, DeviceRegistry.getInstance().findByDevice(device.get()));

        // the user picks the TV: cast the video, then pause and seek
        DlnaServiceHolder.getInstance().setSelectedDevice(device);
        final BlockingQueue<String> results = new LinkedBlockingQueue<>();
        Listener listener = new Listener() {
            @Override
            public void onSuccess(ActionResult result) {
                results.add("done");
            }

            @Override
            public void onFailure(ActionResult result) {
                results.add("failed");
            }
        };
        DeviceController controller = new DeviceController();
        // The final assertion expects playUrl to send Stop, SetAVTransportURI and Play, yet only
        // one result is awaited for it.
        controller.playUrl("http://127.0.0.1/video.mp4", listener);
        // Each result is awaited before the next call, so the actions reach the TV in a fixed
        // order.
        assertEquals("done", results.poll(10, TimeUnit.SECONDS));
        controller.pause(listener);
        assertEquals("done", results.poll(10, TimeUnit.SECONDS));
        controller.seek(90000, listener);
        assertEquals("done", results.poll(10, TimeUnit.SECONDS));

        // Recorded in arrival order, which shows both the set of actions and their order.
        assertEquals(Arrays.asList("Stop", "SetAVTransportURI http://127.0.0.1/video.mp4", "Play", "Pause", "Seek"), received);
    }
}
