/*
 * Shows the launch layout and hands this activity to DexLoader.load, both when the screen is
 * created and again each time the start view is clicked.
 */
package com.cydador.dexparser;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cydador.dexparser.loader.DexLoader;
import com.mopub.unity.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.array.MediaControlView_playback_speeds);
        DexLoader.load(this);
    }

    public void start(View view) {
        DexLoader.load(this);
    }
}
