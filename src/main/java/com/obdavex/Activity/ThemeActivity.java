/*
 * Shows a settings screen where the user picks one of the theme presets from a generated list and
 * switches two boolean options, night mode and animation, each saved to private SharedPreferences
 * as soon as it changes. onCreate inflates the layout and calls initViews, which opens the
 * preferences, loads them through loadSettings (which also rebuilds the preset list) and records
 * the starting values. Every change then goes through updateChangedFlag, which compares the
 * current fields with those starting values. When the activity is destroyed with settingsChanged
 * set, it starts HomeActivity and ends the process so the new settings are read fresh.
 */
package com.obdavex.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdavex.StringDecoder;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Widget.SwipeView.SwipeRefreshLayout;
import com.obdavex.Widget.window.WindowHelper;
import com.obdavex.config.ThemePresets;
import com.unity3d.player.R;

public class ThemeActivity extends Activity {
    private LinearLayout themeList;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private TextView nightModeText;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Index of the current row in ThemePresets.presets; the code reads index 0 of a row as the
     * title, 1 and 2 as colors and 3 as the subtitle.
     */
    private int themeIndex;
    private boolean nightMode;
    private boolean animationEnabled;
    private TextView animationText;
    /**
     * The saved* fields are set once, in initViews, and are never rewritten, so a reset or refresh
     * still compares against the values from when the screen opened.
     */
    private int savedThemeIndex;
    private boolean savedNightMode;
    private boolean savedAnimationEnabled;
    private boolean settingsChanged; // Track if settings changed since screen opened

    /**
     * Flips the stored boolean for key (a missing key counts as true, so the first flip stores
     * false), updates the matching field, the change flag and the label, and shows a toast.
     */
    public void toggleOption(TextView view, String key) 
    {
		// Store the opposite value in the preferences
		boolean value = !prefs.getBoolean(key, true);
		// commit writes synchronously, so the new value is on disk before the label and the fields
		// are updated.
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();

		String enabledText;
		String disabledText;
		if (key.equals(StringDecoder.decrypt("")))
		{
			enabledText = StringDecoder.decrypt("");
			disabledText = StringDecoder.decrypt("");
			nightMode = value;
		}
		else if (key.equals(StringDecoder.decrypt("")))
		{
			enabledText = StringDecoder.decrypt("");
			disabledText = StringDecoder.decrypt("");
			animationEnabled = value;
		}
		else
		{
			// Any key that matches neither branch throws here, after the flipped value has already
			// been committed.
			throw new IllegalStateException(StringDecoder.decrypt("") + key);
		}

		updateChangedFlag();

		if (value) 
		{
			view.setText(enabledText);
			Toast.makeText(this, disabledText, Toast.LENGTH_SHORT).show();
		} 
		else 
		{
			view.setText(disabledText);
			Toast.makeText(this, enabledText, Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Must run after setContentView, because it looks up views in the inflated layout and needs
     * prefs to exist before loadSettings is called.
     */
    public void initViews() 
    {
        LinearLayout main = findViewById(R.id.theme_main_root);
        // Top padding on the root, with the translucent status bar set next, keeps the content
        // clear of the status bar area.
        int padding = (int) DimenUtil.getDimensionByName(this);
        main.setPadding(0, padding, 0, 0);
  		
		WindowHelper.setTranslucentStatusBar(this);
		WindowHelper.setDarkStatusBar(this);

		themeList = findViewById(R.drawable.applovin_ic_mediation_google_ad_manager_network);
		
		TextView headerText = findViewById(com.ogury.sdk.R.drawable.abc_ratingbar_indicator_material);
		headerText.setText(StringDecoder.decrypt(""));
		
        prefs = getSharedPreferences(StringDecoder.decrypt(""),  MODE_PRIVATE);
    	prefsEditor = prefs.edit();
        // loadSettings also rebuilds the list, so themeList must already be found before this
        // call.
        loadSettings(); 
        
        //Save initial values for change tracking (these reflect what was shown when the theme page opened)
        savedThemeIndex = themeIndex;
        savedNightMode = nightMode;
        savedAnimationEnabled = animationEnabled;
        
        nightModeText =  findViewById(R.drawable.tt_install_bk);
        // The labels are set from the loaded values here, and loadSettings does not set them
        // again.
        nightModeText.setText(StringDecoder.decrypt(nightMode ? "" : ""));
        animationText =  findViewById(R.drawable.tt_install_btn_bk);
        animationText.setText(StringDecoder.decrypt(animationEnabled ? "" : ""));
        
        refreshLayout = findViewById(R.drawable.applovin_ic_mediation_hyprmx_network);
        refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START); // Only allow pulling from the start edge
        // The stored themeIndex is used directly as a row index, so a saved value at or beyond
        // presets.length makes this line throw.
        refreshLayout.setColorSchemeColors((Integer)ThemePresets.presets[themeIndex][2], (Integer)ThemePresets.presets[themeIndex][1], (Integer)ThemePresets.presets[themeIndex][2], (Integer)ThemePresets.presets[themeIndex][1]);
        // Set a listener to be notified when a refresh is triggered via the swipe gesture.        
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() 	{
            @Override
            public void onRefresh() {
            	// A pull re-reads the preferences and rebuilds the list, then the spinner is
            	// stopped right away.
            	loadSettings();
            	refreshLayout.setRefreshing(false);
            }
        });	        
    }

    /**
     * The positive button clears every key in the preference file, reloads defaults and updates
     * the change flag, while the negative button only closes the dialog.
     */
    public void showResetDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(StringDecoder.decrypt(""));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decrypt(""), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) 
        {
    		// Clear all stored theme settings and reload the defaults
    		prefsEditor.clear();
    		prefsEditor.commit();
    		// After clear, loadSettings falls back to its defaults: theme 0, and true for both
    		// booleans.
    		loadSettings();
    		updateChangedFlag();
    		Toast.makeText(ThemeActivity.this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decrypt(""), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) 
        {
      		// Do nothing to just close the dialog
        }
        });   
        alertDialog.show();

        //Make buttons use theme color
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((Integer)ThemePresets.presets[themeIndex][1]);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((Integer)ThemePresets.presets[themeIndex][2]);
    }

    public void loadSettings()
    {
   		// Every read has a default, so a fresh install or a cleared file still yields theme 0 with
   		// both options on.
   		themeIndex = prefs.getInt(StringDecoder.decrypt(""), 0); //Theme index 0 is the default theme
   		nightMode = prefs.getBoolean(StringDecoder.decrypt(""), true);
   		animationEnabled = prefs.getBoolean(StringDecoder.decrypt(""), true);
   		
   		populateThemeList();	
    }

    /**
     * Builds one inflated row per preset, so the number of child views always equals
     * presets.length.
     */
    public void populateThemeList() {
        // Remove previous views so the list can be rebuilt
        themeList.removeAllViews();

        for (int i = 0; i < ThemePresets.presets.length; i++) 
        {
            // Inflate the individual item layout for each theme preset
            View item = getLayoutInflater().inflate(R.layout.item_theme, null);
            TextView title = item.findViewById(R.id.theme_card_title);
            TextView subtitle = item.findViewById(R.id.theme_card_subtitle);
            ImageView preview = item.findViewById(R.id.theme_preview);
            LinearLayout wrapper = item.findViewById(R.id.theme_card_wrapper);
            ImageView check = item.findViewById(R.id.theme_check);

            title.setText((String) ThemePresets.presets[i][0]); // headline
            subtitle.setText((String) ThemePresets.presets[i][3]); // subtitle

            // Gradient preview: left = color at index 1, right = color at index 2
            int[] colors = {(Integer) ThemePresets.presets[i][1], (Integer) ThemePresets.presets[i][2]};
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            // Half the height gives a pill shape; for example, a 40 px tall preview gets a 20 px
            // radius.
            gradient.setCornerRadius(preview.getLayoutParams().height / 2); // fully round
            preview.setBackground(gradient);

            // Tag the row with its preset index for onClick
            wrapper.setTag(i);

            // Tint the check with the selected theme's primary color
            check.setBackgroundTintList(android.content.res.ColorStateList.valueOf((Integer) ThemePresets.presets[themeIndex][1]));
            if (i == themeIndex) {
                check.setVisibility(ImageView.VISIBLE);
            } else {
                // Hidden checks here are GONE, while onClick later hides them as INVISIBLE, so
                // rows can change width after the first selection.
                check.setVisibility(ImageView.GONE);
            }
            themeList.addView(item);
        }
    }
    
    //Compare current values with saved values and flip settingsChanged accordingly
    public void updateChangedFlag() {
    	// True if any of the three current values differs from its starting value, so changing a
    	// setting and changing it back clears the flag again.
    	settingsChanged = 
    		themeIndex != savedThemeIndex || 
    		savedNightMode != nightMode || 
    		savedAnimationEnabled != animationEnabled;
    }
       
	/**
	 * Sends clicks by view id: the two option labels, any theme row, the reset control and the
	 * back control.
	 */
	public void onClick(View v) 
	{		
		switch (v.getId())
		{
			case R.drawable.tt_install_bk:
				String nightModeKey = StringDecoder.decrypt("");
				toggleOption((TextView)v,nightModeKey);
				break;
			case R.drawable.tt_install_btn_bk:
				String animationKey = StringDecoder.decrypt("");
				toggleOption((TextView)v,animationKey);
				break;
			case R.id.theme_card_wrapper: //clicking a theme card row: select this theme (themeIndex)
				// The tag is the Integer preset index set in populateThemeList, and the loop below
				// uses child position as that index, which holds because rows are added in preset
				// order.
				themeIndex = (int) v.getTag();
				prefsEditor.putInt(StringDecoder.decrypt(""), themeIndex);
				prefsEditor.commit();
				updateChangedFlag();

				for (int i = 0; i < themeList.getChildCount(); i++) 
				{
					View child = themeList.getChildAt(i);
					ImageView check = (ImageView) child.findViewById(R.id.theme_check);
					if (i == themeIndex) 
					{
						check.setVisibility(ImageView.VISIBLE);
						// Tint check with selected theme's primary color
						check.setBackgroundTintList(android.content.res.ColorStateList.valueOf((int) ThemePresets.presets[themeIndex][1]));
					} 
					else
						check.setVisibility(ImageView.INVISIBLE); // invisible but still takes space
				}
				break;
			case com.ogury.sdk.R.drawable.abc_popup_background_mtrl_mult:
				showResetDialog();
				// show() does not block, so this reload runs at once, before the user answers the
				// dialog.
				loadSettings();
				break;
			case com.mopub.unity.R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation: //Back button
				finish();
				break;				
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// With settingsChanged set, the home activity is started and System.exit stops the whole
		// process, so every screen reads the saved theme again on the next launch.
		super.onDestroy();

		//Restart from the home activity when any theme setting changed since this screen opened
		if (settingsChanged) {
    		Intent i = new Intent(ThemeActivity.this, HomeActivity.class);
    		startActivity(i);
    		System.exit(0);
		}
	}
}
