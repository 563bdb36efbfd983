/*
 * Presents a power-saving screen that reads the current Wi-Fi, Bluetooth, screen brightness,
 * screen timeout and ringer states, shows them, and lets each be changed with a tap. onCreate
 * binds the views, starts a background thread that steps the progress bar toward 100 about every
 * 45 ms, runs the five scan_ methods in order, and then draws the battery fill from the sticky
 * battery broadcast. The brightness and timeout scans turn a system setting into a list index and
 * pass it to a single-choice dialog that writes the chosen value back. The cancel button either
 * closes the activity or, when its label is the "no" string, waits three seconds and then frees
 * storage and kills other running processes.
 */
package com.pridator.qcprocessorbooster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BT_Optimize_screen extends Activity{
	private ProgressBar pb_optimize;
	private Button btncancel;
	private int progress = 0;
	/**
	 * Passed as the first argument of the reflected freeStorage call in app_restart.
	 */
	static final private long CACHE_APP = Long.MAX_VALUE;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Read from default preferences with 0 as the default; 3 or more makes the silent-mode button
	 * step media volume, anything lower makes it cycle the ringer mode.
	 */
	private int devicesize_flag;
	private TextView txtSaver_Recommendations,txtpower_consumption,txtbattery_text;
	private LinearLayout llwifi_data,llbluetooth_data,llscreen_brightness,llscreen_timeout,llsilent_mode;
	private WifiManager wifiManager;
	private Button btnbluetoothdata,btnwifidata;
	private BluetoothAdapter mBluetoothAdapter ;
	/**
	 * Dialog index 0..4 derived from the system brightness; it keeps its previous value when the
	 * setting reads 0 or above 255.
	 */
	private int brighnessvalue = 0;
	private Window window ;
	private WindowManager.LayoutParams lp ;
	/**
	 * Last brightness read from system settings, reset to 25 when the setting cannot be found.
	 */
	private int curBrightnessValue = 25;
	/**
	 * Holds the raw timeout in milliseconds right after each read, then is overwritten with a
	 * dialog index 0..5 when the value is recognised.
	 */
	private int setTimeout = 0;
	private ActivityManager activityManager;
	
	private Handler handler;
	private AudioManager audio_mngr;
	/**
	 * Holds either a ringer mode or a media volume level, depending on devicesize_flag.
	 */
	private int sound_mode = 0;
	private TimerTask timerTask_optimize_screen;
	private Timer timer_optimze_screen;
	private long codeSize = 0,cacheSize = 0;
	private Animation fade_out;
	private ImageButton imgbtnscreen_brightness,imgbtnscreen_timeout,imgbtnsilent_mode;
	private ImageView imgfill;
	private FrameLayout llfillrect;
	private GridView gridView;
	/**
	 * Size of the battery fill frame as given by its layout params, used in baterrylevel to scale
	 * the fill height to the charge level.
	 */
	private int paramsheightvaleu,paramswidthvaleu;
	/**
	 * Shared with the progress thread started in onCreate, which is the only code that advances
	 * it.
	 */
	private int progress_counter = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_optimize);
		preferences = PreferenceManager.getDefaultSharedPreferences(BT_Optimize_screen.this);
		editor = preferences.edit();
		
		devicesize_flag = preferences.getInt("devicesize_flag", 0);
		handler = new Handler();
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		audio_mngr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		pb_optimize = (ProgressBar)findViewById(R.id.pb_optimize);
		btncancel = (Button)findViewById(R.id.btncancel);
		txtSaver_Recommendations = (TextView)findViewById(R.id.txtSaver_Recommendations);
		txtpower_consumption = (TextView)findViewById(R.id.txtpower_consumption);
		txtbattery_text = (TextView)findViewById(R.id.txtbattery_text);
		llwifi_data = (LinearLayout)findViewById(R.id.llwifi_data);
		llbluetooth_data = (LinearLayout)findViewById(R.id.llbluetooth_data);
		llscreen_brightness = (LinearLayout)findViewById(R.id.llscreen_brightness);
		llscreen_timeout = (LinearLayout)findViewById(R.id.llscreen_timeout);
		llsilent_mode = (LinearLayout)findViewById(R.id.llsilent_mode);
		btnwifidata = (Button)findViewById(R.id.btnwifidata);
		btnbluetoothdata  = (Button)findViewById(R.id.btnbluetoothdata);
		imgbtnscreen_brightness = (ImageButton)findViewById(R.id.imgbtnscreen_brightness);
		imgbtnscreen_timeout = (ImageButton)findViewById(R.id.imgbtnscreen_timeout);
		imgbtnsilent_mode = (ImageButton)findViewById(R.id.imgbtnsilent_mode);
		pb_optimize.setProgress(0);
		imgfill = (ImageView)findViewById(R.id.imgfill);
		llfillrect = (FrameLayout)findViewById(R.id.llfillrect);
		ViewGroup.LayoutParams params = llfillrect.getLayoutParams();
		// A fixed layout size arrives here in pixels, while MATCH_PARENT or WRAP_CONTENT would
		// arrive as their negative constants.
		paramsheightvaleu = params.height;
		paramswidthvaleu = params.width;
		gridView = (GridView)findViewById(R.id.gridView1);
		// The counter is raised before each 45 ms sleep, so the loop runs 101 times, about 4.5
		// seconds, and its final pass raises the counter to 101.
		final Thread t = new Thread(new Runnable()
        {
          public void run(){  
        	  while( progress_counter <=100){
        		  progress_counter++;
        		  try {
						Thread.sleep(45);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
        		  // Skips the value 101 from the final pass so the bar never gets past 100.
        		  if(progress_counter <=100)
        		  pb_optimize.setProgress(progress_counter);
        	  }
          }
        });
		
		// Started before the scans run and never joined, so the scans and the battery drawing
		// happen while the bar is still filling.
		t.start();
		btncancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Cancels the timer first when one was created, so no scheduled task runs after
				// the choice made here.
				if(timer_optimze_screen != null)
				timer_optimze_screen.cancel();
				
				// The button's current label picks the action, compared case-insensitively with
				// the string resources; any label other than "no" ends in finish().
				String strtext_view = btncancel.getText().toString();
				
				if(strtext_view.equalsIgnoreCase(getResources().getString(R.string.yes))){
					finish();
				}
				else if(strtext_view.equalsIgnoreCase(getResources().getString(R.string.no))){
					// Runs the delayed restart off the UI thread so the three-second pause does
					// not block the screen.
					Thread t = new Thread() {
					    public void run() {
					        try {
					            // wait() may only be called while holding the monitor of the
					            // object it is called on, which is this thread object.
					            synchronized (this) {
					                wait(3000);
					                // app_restart is posted back to the UI thread once the wait
					                // ends; an interrupt during the wait skips it.
					                BT_Optimize_screen.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
					                	app_restart();
                                        }
                                    });
					            }
					        } catch (InterruptedException e) {
					            e.printStackTrace();
					        } 
					    }
					};
					t.start();
				}
				else if(strtext_view.equalsIgnoreCase(getResources().getString(R.string.title))){
					finish();
				}
				else{
					finish();
				}
				
			}
		});
		
		// Each scan shows its row, sets its initial label or icon, and attaches that row's click
		// handler.
		scan_wifi_data();
		scan_bluetooth_data();
		scan_screen_brightness_data();
		scan_screen_timeout_data();
		scan_silent_mode_data();
		// Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
		// without keeping a registration.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Missing extras fall back to level 0 and scale 100.
		baterrylevel(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0), battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
	}
	
	/**
	 * True when the FLAG_SYSTEM bit is set in the package's application flags; here its result is
	 * only logged.
	 */
	private boolean isSystemPackage(PackageInfo pkgInfo) {
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ? true
                : false;
    }
	
	@SuppressLint("NewApi")
	private void app_restart() { 
		final PackageManager pm = getPackageManager();
		// Invoke the hidden freeStorage method via reflection to clear caches
		Method[] declaredMethods = pm.getClass().getDeclaredMethods();
		for (Method method : declaredMethods) {
			Log.e("methods", ""+method.getName());
		    if (method.getName().equals("freeStorage")) {
		        try {
		            // Any failure of the reflective call is swallowed, and the break stops the
		            // search after the first freeStorage match whether or not the call succeeded.
		            method.invoke(pm, CACHE_APP, null);
		        } catch (Exception e) { }
		        break;
		    }
		}
		
		List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();
		String packageName;
		Log.e("procInfo.size()", ""+procInfo.size());
		
		for(int i = 0; i<procInfo.size(); i++)
		{
			ActivityManager.RunningAppProcessInfo rprocEntry = procInfo.get(i);
			packageName = rprocEntry.processName;
			// Drops a ":suffix" process name part, so "com.example.app:remote" yields the package
			// "com.example.app".
			String[] nameParts = packageName.split(":");
			packageName = nameParts[0];
			
			
			Log.e("packageName", ""+packageName);

			
			
			// Compares the full process name rather than the stripped package name, so only a
			// process with exactly this name is skipped.
			if(!rprocEntry.processName.equals("com.microapksoftwares.batterysaverlite"))
			{	
				PackageInfo pkg_info;
				try {
					// Looks up the full process name; when no package has that name the exception
					// is caught and the kill calls below still run.
					pkg_info = pm.getPackageInfo(rprocEntry.processName, 0);
					Log.e("pkg_info", ""+isSystemPackage(pkg_info));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				} 
				
				// Both calls receive the stripped package name rather than the process name.
				activityManager.killBackgroundProcesses(packageName);
				activityManager.restartPackage(packageName);
			}
			
		}
		
	}
	
	/**
	 * Labels the Wi-Fi button yes or no from the current state; each tap flips the radio and
	 * relabels the button at once, without waiting for the change to take effect.
	 */
	public void scan_wifi_data() {
		
		if(wifiManager.isWifiEnabled ()){
			btnwifidata.setText(getString(R.string.yes));
			
		}
		else{ 
			btnwifidata.setText(getString(R.string.no));
		}
		
		llwifi_data.setVisibility(View.VISIBLE);
		llwifi_data.setAnimation(fade_out);
		
		btnwifidata.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(wifiManager.isWifiEnabled ()){
					wifiManager.setWifiEnabled(false);
					btnwifidata.setText(getString(R.string.no));
				}
				else{
					wifiManager.setWifiEnabled(true);
					btnwifidata.setText(getString(R.string.yes));
				}
			}
		});
	}
	
	
	
	/**
	 * Only the ON, OFF and TURNING_OFF states set a label, so TURNING_ON or a missing adapter
	 * leaves the layout's text. On tap, ON disables the adapter, OFF or TURNING_OFF enables it,
	 * and TURNING_ON does nothing.
	 */
	private void scan_bluetooth_data() {
		llbluetooth_data.setVisibility(View.VISIBLE);
		llbluetooth_data.setAnimation(fade_out);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				btnbluetoothdata.setText(getString(R.string.yes));
			}
			else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
				btnbluetoothdata.setText(getString(R.string.no));
			}
			else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
				btnbluetoothdata.setText(getString(R.string.no));
			}
		}
		
		btnbluetoothdata.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (mBluetoothAdapter == null) {
					Toast.makeText(BT_Optimize_screen.this, getResources().getString(R.string.yes), Toast.LENGTH_SHORT).show()	;
				}
				else{
					if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) { 
						mBluetoothAdapter.disable();
						btnbluetoothdata.setText(getString(R.string.no));
					}
					else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
						mBluetoothAdapter.enable();
						btnbluetoothdata.setText(getString(R.string.yes));
					}
					else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
						mBluetoothAdapter.enable();
						btnbluetoothdata.setText(getString(R.string.yes));
					}
				}
			}
		});
	}
	
	/**
	 * The initial read marks the button only for values up to 63 and assigns levels 0 or 1; the
	 * full five-level mapping is redone on every click.
	 */
	private void scan_screen_brightness_data() {
		llscreen_brightness.setVisibility(View.VISIBLE);
		llscreen_brightness.setAnimation(fade_out);
		
		// Window and its attributes are kept in fields so the brightness dialog can change this
		// window's brightness as well as the system setting.
		window = getWindow();
		lp =window.getAttributes();

		try {
			curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS);
			Log.e("curBrightnessValue", ""+curBrightnessValue);
		} 
		catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			
			
			Log.e("SettingNotFoundException", e.toString());
			// Falls back to 25, which maps to level 0 below, and shows a toast.
			curBrightnessValue = 25 ;
			Toast.makeText(BT_Optimize_screen.this, getResources().getString(R.string.yes), Toast.LENGTH_SHORT).show()	;
		}
		
		if(curBrightnessValue == 0){
			imgbtnscreen_brightness.setBackgroundResource(R.drawable.blur_bg);
		}
		else if(curBrightnessValue <= 25){
			brighnessvalue = 0;
			imgbtnscreen_brightness.setBackgroundResource(R.drawable.blur_bg);
		}
		else if(curBrightnessValue <= 63){
			brighnessvalue= 1;
			imgbtnscreen_brightness.setBackgroundResource(R.drawable.blur_bg);
		}
		imgbtnscreen_brightness.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Re-reads the setting on each click, so the dialog preselects the brightness
				// currently in effect rather than the one read when the screen opened.
				window = getWindow();
				lp =window.getAttributes();
				
				

				try {
					curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS);
					Log.e("curBrightnessValue", ""+curBrightnessValue);
				} 
				catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					
					
					Log.e("SettingNotFoundException", e.toString());
					curBrightnessValue = 25;
					
					
				}
				
				// Level mapping: 1..25 → 0, 26..63 → 1, 64..127 → 2, 128..191 → 3, 192..255 → 4.
				// For example, 100 gives 2. 0 and values above 255 keep the previous level.
				if(curBrightnessValue == 0){
					
				}
				else if(curBrightnessValue <= 25){
					brighnessvalue = 0;
				}
				else if(curBrightnessValue <= 63){
					brighnessvalue= 1;
				}
				else if(curBrightnessValue <= 127){
					brighnessvalue= 2;
				}
				else if(curBrightnessValue <= 191){
					brighnessvalue= 3;
				}
				else if(curBrightnessValue <= 255){
					brighnessvalue= 4;
				}
				
				// The index becomes the preselected item in the dialog.
				openDialog_for_Screen_Brightness(brighnessvalue);
				
			}
		});
	}
	
	private void scan_screen_timeout_data() {
		llscreen_timeout.setVisibility(View.VISIBLE);
		llscreen_timeout.setAnimation(fade_out);
		// A missing setting reads as 0.
		setTimeout = android.provider.Settings.System.getInt(getContentResolver(),android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 0);
		
		Log.e("setTimeout", ""+setTimeout);
		
		// At startup only 15 and 30 seconds are turned into indexes; any other value stays in
		// milliseconds until the button is clicked.
		if(setTimeout == 15000){
			setTimeout = 0;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.blur_bg);
		}
		else if(setTimeout == 30000){
			setTimeout = 1;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.blur_bg);
		}
		imgbtnscreen_timeout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setTimeout = android.provider.Settings.System.getInt(getContentResolver(),android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 0);
				Log.e("setTimeout", ""+setTimeout);
				if(setTimeout == 15000){
					setTimeout = 0;
				}
				else if(setTimeout == 30000){
					setTimeout = 1;
				}
				else if(setTimeout == 60000){
					setTimeout = 2;
				}
				else if(setTimeout == 120000){
					setTimeout = 3;
				}
				else if(setTimeout == 600000){
					setTimeout = 4;
				}
				else if(setTimeout == 1800000){
					setTimeout = 5;
				}
				else{
					setTimeout = 0;
				}
				openDialog_for_Screen_timeout(setTimeout);
			}
		});
	}
	
	/**
	 * Depending on devicesize_flag, each tap either steps the media and notification volumes or
	 * cycles the ringer mode, and the ringer path also saves a code for the new mode.
	 */
	private void scan_silent_mode_data() {
		llsilent_mode.setVisibility(View.VISIBLE);
		llsilent_mode.setAnimation(fade_out);
		
		 
		sound_mode = audio_mngr.getRingerMode();
		
		
		Log.e("sound_mode", ""+sound_mode);
		Log.e("stream_volume", ""+audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC));
		Log.e("stream_notify_volume", ""+audio_mngr.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		
		
		
		if(devicesize_flag<3){
			sound_mode = audio_mngr.getRingerMode();
		}
		
		
		imgbtnsilent_mode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(devicesize_flag>=3){
					// Volume steps: 7 or more goes to 0, 0 goes to 2, 1..2 go to 4, and 3..6 go to
					// 7; for example, volume 3 becomes 7. Both streams get the same level.
					sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
					
					Log.e("sound_mode", ""+sound_mode);
					
					if(sound_mode >=7){
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC,0,0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION,0,0);
					}else if(sound_mode <=0){
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC,2, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION,2, 0);
					}else if(sound_mode<=2){
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC,4, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION,4, 0);
					}else if(sound_mode<=4 || sound_mode <7){
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC,7, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION,7, 0);
					}
					
				}else{
					sound_mode = audio_mngr.getRingerMode();
					// Ringer cycle: normal to silent (saves 0), silent to vibrate (saves 1),
					// vibrate to normal (saves 2); commit() writes synchronously.
					if(sound_mode == AudioManager.RINGER_MODE_NORMAL){
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						editor.putInt("sound_mode", 0);
						editor.commit();
					}
					else if(sound_mode == AudioManager.RINGER_MODE_SILENT){
						editor.putInt("sound_mode", 1);
						editor.commit();
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					}
					else if(sound_mode == AudioManager.RINGER_MODE_VIBRATE){
						editor.putInt("sound_mode", 2);
						editor.commit();
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
				}
				
			}
		});
	}

	/**
	 * Uses the parent activity when this one is embedded in another, otherwise this activity, as
	 * the context the dialogs are built on.
	 */
	private Context getDialogContext() {
		Context context;
		if (getParent() != null) context = getParent();
		else context = this;
		return context;
	}
	
	@SuppressLint("NewApi")
	protected void openDialog_for_Screen_Brightness(int brighnessvalue2) {
		new AlertDialog.Builder(getDialogContext())
		.setSingleChoiceItems(new CharSequence[]{"10%", "25%", "50%", "75%", "100%"}, brighnessvalue2, new DialogInterface.OnClickListener() {

			// Each level's brightness (0..255) is the top of its range in the click handler's sort.
			private final int[] brightness = {25, 63, 127, 191, 255};

			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();

				try {
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, brightness[item]);} catch (Exception e) {/*ignore exception*/}
				// Window brightness is a fraction from 0 to 1; for example, item 2 gives 127 /
				// 255f, about 0.498.
				lp.screenBrightness = brightness[item] / 255f;
				window.setAttributes(lp);
			}
		})
		.create()
		.show();
	}
	
	/**
	 * The index 0..5 selects both the preselected label and the milliseconds written to
	 * SCREEN_OFF_TIMEOUT; a failed write is ignored, and errors while building the dialog are only
	 * logged.
	 */
	protected void openDialog_for_Screen_timeout(final int screentimeoutvalue) {
		try {
			new AlertDialog.Builder(getDialogContext())
			.setSingleChoiceItems
			(
					new CharSequence[]{"15 seconds", "30 seconds", "1 minute", "2 minutes", "10 minutes", "30 minutes"}, screentimeoutvalue ,new DialogInterface.OnClickListener() {

						// Same order as the labels and as the value-to-index mapping in the
						// timeout click handler, so each index means the same duration in all
						// three places.
						private final int[] time = {15000, 30000, 60000, 120000, 600000, 1800000};

						public void onClick(DialogInterface dialog, int item) {
							dialog.dismiss();

							try {
								Settings.System.putInt(getContentResolver(),
										Settings.System.SCREEN_OFF_TIMEOUT,time[item]);} catch (Exception e) {/*ignore exception*/}
						}

					}
					)
					.create()
					.show();
		}catch (Exception e) {
			Log.e("Error playing file:- ",""+e.toString());
		}
	}

	
	
	/**
	 * Scales the fill frame's height by the charge fraction, creates a transparent bitmap of that
	 * height adjusted for screen density, shows it in the fill image, and writes the percentage
	 * text.
	 */
	private void baterrylevel(int level,int scale2) {
		Log.e("optimize level", ""+level);
		Log.e("optimize scale2", ""+scale2);
		Log.e("paramsheightvaleu", ""+paramsheightvaleu);
		
		
		// Multiplies before dividing so integer division keeps precision; for example, height 200
		// at level 50 of 100 gives 100.
		int batlevel = paramsheightvaleu*level/scale2;
		Log.e("batlevel", ""+batlevel);

		
		
		
		float xdpi = getBaseContext().getResources().getDisplayMetrics().xdpi;
		float density = getBaseContext().getResources().getDisplayMetrics().density;
		Log.e("dp", ""+density);
		Log.e("dpi", ""+xdpi);

		float scale = getBaseContext().getResources().getDisplayMetrics().density;
		Log.e("scale", ""+scale);
		// Converts 10 dp to pixels with rounding, for example 20 at density 2; the result is only
		// logged.
		int nosePositionPixels = (int) (10 * scale + 0.5f);
		Log.e("nosePositionPixels", ""+nosePositionPixels);
		Bitmap bitmap;
		
		// Exact density matches: at 1.0 a batlevel of 100 gives height 190, at 1.5 it gives 135,
		// 3.0 uses width 450 with the 1.9 factor, and any other density uses batlevel unchanged at
		// width 160.
		if(density == 1){
			bitmap = Bitmap.createBitmap(160, (int)(batlevel*1.9), Bitmap.Config.ARGB_8888);
		}else if(density == 1.5){
			bitmap = Bitmap.createBitmap(160, (int)(batlevel*1.35), Bitmap.Config.ARGB_8888);
		}else if(density ==3.0f){
			bitmap = Bitmap.createBitmap(450, (int)(batlevel*1.9), Bitmap.Config.ARGB_8888);
		}else{
			bitmap = Bitmap.createBitmap(160, batlevel, Bitmap.Config.ARGB_8888);
		}
	
		final Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);

		if(bitmap != null){
			imgfill.setImageBitmap(bitmap);
		}
		// The percentage is written only when both values are non-zero; for example, 45 of 100
		// shows "45%", while level 0 leaves the text as it was.
		if(level != 0 && scale2 !=0){
			int percent = (level * 100)/scale2;
			txtbattery_text.setText(percent+"%");
		}
		
	}
	
	
	

}
