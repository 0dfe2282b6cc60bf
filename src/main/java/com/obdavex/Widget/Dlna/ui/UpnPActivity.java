/*
 * Casting screen: binds ClingUpnpService, and once connected hands it to DlnaServiceHolder with
 * this activity as listener, so discovered renderers arrive in onAdded and onRemoved and fill the
 * device list. Tapping a device selects it, subscribes to its play state and volume, and sends the
 * video address through DeviceController; the buttons and seek bars send further commands the same
 * way. State changes come back as broadcasts that stateReceiver turns into status text and seek
 * bar values. onDestroy undoes the subscriptions, receiver, binding and holder state.
 */
package com.obdavex.Widget.Dlna.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.obdavex.R;
import com.obdavex.StringDecoder;
import com.obdavex.Widget.Dlna.service.ClingUpnpService;
import com.obdavex.Widget.Dlna.service.manager.DlnaServiceHolder;
import com.obdavex.Widget.callback.Listener;
import com.obdavex.Widget.control.request.DeviceController;
import com.obdavex.Widget.control.request.ServiceManager;
import com.obdavex.Widget.registry.ActionResult;
import com.obdavex.Widget.registry.DeviceItem;
import com.obdavex.Widget.registry.Holder;
import com.obdavex.Widget.subscription.SubscriptionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * purpose: 投屏界面, 列出发现的电视并把视频投过去, 控制播放、进度与音量
 */
public class UpnPActivity extends AppCompatActivity implements SubscriptionListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Broadcast actions the receiver listens for; the duration and volume ones carry their number
     * as an int extra under EXTRA_VALUE.
     */
    private static final String ACTION_PLAYING = StringDecoder.decrypt("");
    private static final String ACTION_PAUSED = StringDecoder.decrypt("");
    private static final String ACTION_STOPPED = StringDecoder.decrypt("");
    private static final String ACTION_TRANSITIONING = StringDecoder.decrypt("");
    private static final String ACTION_DURATION = StringDecoder.decrypt("");
    private static final String ACTION_VOLUME = StringDecoder.decrypt("");
    private static final String EXTRA_VALUE = StringDecoder.decrypt("");

    private String videoUrl;
    private TextView statusView;
    private SeekBar progressBar;
    private SeekBar volumeBar;
    private ArrayAdapter<String> deviceAdapter;
    /**
     * Kept index-aligned with deviceAdapter, which holds only display names, so a list position
     * maps to a device here.
     */
    private final List<DeviceItem> devices = new ArrayList<>();
    private final DeviceController controller = new DeviceController();
    private final ServiceManager serviceManager = new ServiceManager();

    /**
     * Shared result callback for every command; both branches post to the UI thread, so they work
     * on whatever thread reports the result.
     */
    private final Listener actionListener = new Listener() {
        @Override
        public void onSuccess(ActionResult result) {
            runOnUiThread(() -> statusView.setText(getString(R.string.dlna_done)));
        }

        @Override
        public void onFailure(ActionResult result) {
            runOnUiThread(() -> Toast.makeText(UpnPActivity.this, getString(R.string.dlna_failed), Toast.LENGTH_SHORT).show());
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Casting to LocalBinder gives the service object itself; the holder then replays
            // already known devices into onAdded.
            DlnaServiceHolder.getInstance().setUpnpService(((ClingUpnpService.LocalBinder) binder).getService(), UpnPActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the connection is lost, not on unbindService.
            DlnaServiceHolder.getInstance().release();
        }
    };

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_DURATION.equals(action)) {
                // Duration becomes the progress bar's maximum; a missing extra gives 0.
                progressBar.setMax(intent.getIntExtra(EXTRA_VALUE, 0));
            } else if (ACTION_VOLUME.equals(action)) {
                // Set in code, so onProgressChanged sees fromUser false and sends no volume
                // command back.
                volumeBar.setProgress(intent.getIntExtra(EXTRA_VALUE, 0));
            } else if (ACTION_PLAYING.equals(action)) {
                statusView.setText(getString(R.string.dlna_playing));
            } else if (ACTION_PAUSED.equals(action)) {
                statusView.setText(getString(R.string.dlna_paused));
            } else if (ACTION_STOPPED.equals(action)) {
                statusView.setText(getString(R.string.dlna_stopped));
            } else if (ACTION_TRANSITIONING.equals(action)) {
                statusView.setText(getString(R.string.dlna_loading));
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upnp);
        Intent intent = getIntent();
        String videoName = intent.getStringExtra(StringDecoder.decrypt(""));
        long duration = intent.getLongExtra(StringDecoder.decrypt(""), 0);
        videoUrl = intent.getStringExtra(StringDecoder.decrypt(""));
        ((TextView) findViewById(R.id.upnp_title)).setText(videoName);
        statusView = findViewById(R.id.upnp_status);
        progressBar = findViewById(R.id.upnp_progress);
        // Starting maximum from the intent's duration; a later duration broadcast replaces it.
        progressBar.setMax((int) duration);
        progressBar.setOnSeekBarChangeListener(this);
        volumeBar = findViewById(R.id.upnp_volume);
        volumeBar.setOnSeekBarChangeListener(this);
        deviceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView deviceList = findViewById(R.id.upnp_devices);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PLAYING);
        filter.addAction(ACTION_PAUSED);
        filter.addAction(ACTION_STOPPED);
        filter.addAction(ACTION_TRANSITIONING);
        filter.addAction(ACTION_DURATION);
        filter.addAction(ACTION_VOLUME);
        // Not exported, so broadcasts from other apps cannot reach the receiver.
        ContextCompat.registerReceiver(this, stateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // BIND_AUTO_CREATE starts the service if needed; devices appear only after
        // onServiceConnected.
        bindService(new Intent(this, ClingUpnpService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onAdded(Holder device) {
        runOnUiThread(() -> {
            devices.add((DeviceItem) device);
            // Both lists change together on the UI thread, so they stay aligned.
            deviceAdapter.add(((DeviceItem) device).get().getDetails().getFriendlyName());
        });
    }

    @Override
    public void onRemoved(Holder device) {
        runOnUiThread(() -> {
            // The position is looked up in devices, and the same position is removed from both
            // lists.
            int position = devices.indexOf(device);
            if (position >= 0) {
                devices.remove(position);
                deviceAdapter.remove(deviceAdapter.getItem(position));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceItem device = devices.get(position);
        // Marks the device selected in the shared holder, then subscribes to its play state and
        // volume and sends the video address.
        DlnaServiceHolder.getInstance().setSelectedDevice(device);
        serviceManager.subscribePlayState(device, this);
        serviceManager.subscribeVolume(device, this);
        controller.playUrl(videoUrl, actionListener);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.upnp_play) {
            controller.play(actionListener);
        } else if (id == R.id.upnp_pause) {
            controller.pause(actionListener);
        } else if (id == R.id.upnp_stop) {
            controller.stop(actionListener);
        } else if (id == R.id.upnp_mute) {
            // The checkbox has already toggled when the click arrives, so isChecked is the new
            // mute state.
            controller.setMute(((CheckBox) view).isChecked(), actionListener);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only a user drag of the volume bar sends a command; the progress bar waits for release.
        if (fromUser && seekBar == volumeBar) {
            controller.setVolume(progress, actionListener);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == progressBar) {
            // Seeks once when the thumb is let go, to the value the bar ends on, rather than on
            // every step.
            controller.seek(seekBar.getProgress(), actionListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super: subscriptions, then receiver, then binding; the holder is
        // released here too, because unbinding does not trigger onServiceDisconnected.
        serviceManager.release();
        unregisterReceiver(stateReceiver);
        unbindService(connection);
        DlnaServiceHolder.getInstance().release();
        super.onDestroy();
    }
}
