/*
 * Main screen. onCreate builds the layout once, wires each button and the clock area to onClick,
 * and starts ad loading. onResume re-inflates the clock preview from the layout chosen by
 * "pref_key_clock_type0", so a type picked in SettingActivity appears on return. onClick vibrates
 * first, then dispatches by view id to the widget or live wallpaper dialogs, the system alarm
 * screen, settings, or the blog screen.
 */
package org.garvivo.android.pesowoodenclock;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

public class MainActivity extends PesoBaseActivity implements OnClickListener {
	/**
	 * Container that updateViews() empties and refills; it is set in setupViews(), which onCreate
	 * runs before any onResume.
	 */
	private LinearLayout mLayoutClock = null;
	private LayoutInflater mInflater = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
        
        ArtsAdManager adManager = new ArtsAdManager(this);
        adManager.start();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
        updateViews();
    }

    private void setupViews() {
        setContentView(R.layout.main);
        
        mInflater = LayoutInflater.from(this);
        
        findViewById(R.id.ButtonSetAlarm).setOnClickListener(this);
        findViewById(R.id.ButtonSetWGT).setOnClickListener(this);
        findViewById(R.id.ButtonSetLWP).setOnClickListener(this);
        findViewById(R.id.ButtonBlog).setOnClickListener(this);
        
        mLayoutClock = (LinearLayout)findViewById(R.id.LayoutClock);
        mLayoutClock.setOnClickListener(this);

        // The hint stays visible until the clock area has been tapped once, which stores first_tap
        // as true.
        boolean firstTap = ArtsConfig.getInstance().read("first_tap", false);
        if (!firstTap) {
        	findViewById(R.id.TextInitTap).setVisibility(View.VISIBLE);
        }
    }

    private void updateViews() {
    	// Index into Config.sLayoutIds; the default 0 selects the first clock layout.
    	int index = ArtsConfig.getInstance().read("pref_key_clock_type0", 0);
    	mLayoutClock.removeAllViews();
    	// Inflating with a null parent means the root layout parameters in the layout file are not
    	// applied.
    	mLayoutClock.addView(mInflater.inflate(Config.sLayoutIds[index], null));
    }

    public void onClick(View v) {
    	vibrate();

    	int id = v.getId();

    	// Only one branch runs, chosen by the id of the clicked view.
    	if (id == R.id.ButtonSetWGT) {
        	// ウィジェット設定ダイアログ
    		View view = mInflater.inflate(R.layout.wgt_dialog, null);
        	final GarvivoDialog dialog = new GarvivoDialog(this);
			dialog.setView(view);
			dialog.show();
        	
			view.findViewById(R.id.ButtonBack).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					vibrate();
					dialog.cancel();
				}
			});
        }
        else if (id == R.id.ButtonSetLWP) {
        	// ライブ壁紙選択ダイアログ
        	View view = mInflater.inflate(R.layout.lwp_dialog, null);
        	final GarvivoDialog dialog = new GarvivoDialog(this);
			dialog.setView(view);
			dialog.show();
			
			view.findViewById(R.id.ButtonYes).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Any failure to open the chooser is swallowed, so the dialog still closes and
					// vibrates.
					try {
	        			Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
	        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        			startActivity(intent);
	        		}
	        		catch (Exception e) {
	        		}
	        		vibrate();
	                dialog.cancel();
				}
			});
			view.findViewById(R.id.ButtonNo).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					vibrate();
	                dialog.cancel();
				}
			});
        }
        else if (id == R.id.ButtonSetAlarm) {
        	// 目覚まし設定画面
        	try {
                Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                startActivity(intent);
        	}
        	catch (Exception e) {
        		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            	dialog.setTitle(R.string.app_name);
            	dialog.setIcon(R.drawable.icon);
            	dialog.setMessage(R.string.alarm_limited_msg);
            	dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int which) {
            			vibrate();
            		}
            	});
            	dialog.show();
        	}
        }
        else if (id == R.id.LayoutClock) {
        	Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
        	startActivity(intent);
        	// The flag is written on every tap, but it only hides the hint the next time
        	// setupViews runs.
        	ArtsConfig.getInstance().write("first_tap", true);
        }
        else if (id == R.id.ButtonBlog) {
        	Intent intent = new Intent(getApplicationContext(), BlogActivity.class);
    		startActivity(intent);
        }
    }
}
