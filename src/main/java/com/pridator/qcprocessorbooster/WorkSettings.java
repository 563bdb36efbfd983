/*
 * Toggles Wi-Fi, Bluetooth, mobile data and master auto-sync when the screen goes off and comes
 * back on, driven by the "prefs" file. screenOff looks at each radio whose selection key ("Swifi",
 * "Sbt", "Sdata", "Ssync") is true, records under "wifi", "bt", "data" or "sync" whether it was
 * on, and turns it off. screenOn re-enables only the radios recorded as on that are still
 * selected. Mobile data is read and set by reflection on non-public ConnectivityManager members.
 * screenOff has to run before screenOn for the recorded flags to reflect the real state.
 */
package com.pridator.qcprocessorbooster;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WorkSettings {
	// check if wifi is enabled
	public static boolean wifiEnabled(Context context) {
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return manager.isWifiEnabled();
	}
	
	// check if sync is enabled
	public static boolean syncEnabled(Context context) {
			return ContentResolver.getMasterSyncAutomatically();
	}
	
	// check if bt is enabled
	public static boolean btEnabled() {
		BluetoothAdapter bt=BluetoothAdapter.getDefaultAdapter();
		// A null adapter means the device has no Bluetooth and counts as off; only STATE_ON counts
		// as on, so the turning-on and turning-off states count as off.
		return (bt!=null&&bt.getState() == BluetoothAdapter.STATE_ON);
	}
	
	// check if data is enabled
	public static boolean dataEnabled(Context context) {
		ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// Looks up the non-public getter on the manager's runtime class and makes it
			// accessible. Any failure here falls back to alternativeDataEnabled.
			Class< ? > cmClass = Class.forName(cm.getClass().getName());
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for mobile
			return (Boolean)method.invoke(cm);
	   	} catch (Exception e) {
	 		return alternativeDataEnabled(context);
	 	}
	}
	private static boolean alternativeDataEnabled(Context context){
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class<?> conmanClass = cm.getClass();
		boolean data=false;
		try {
				  // getMethod finds only public methods, inherited ones included; when the lookup
				  // or the call fails the result stays false.
				  final Method mMethod = conmanClass.getMethod("getMobileDataEnabled");
				data =(Boolean) mMethod.invoke(cm);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return data;
	}

	// on screen off, turn off the selected radios and remember which were on
	public static void screenOff(Context context) {
		SharedPreferences sh=context.getSharedPreferences("prefs", 0);
		SharedPreferences.Editor ed=sh.edit();
		// A selected radio that is already off is recorded as false so screenOn leaves it off,
		// while unselected radios keep whatever was recorded before. For example, with Wi-Fi on
		// and "Swifi" true, "wifi" becomes true and Wi-Fi is turned off, so screenOn turns it back
		// on.
		if(sh.getBoolean("Swifi", false)){ 
			if(wifiEnabled(context)){
				ed.putBoolean("wifi", true);
				enableWifi(context,false);
			}else ed.putBoolean("wifi", false);
		}
		if(sh.getBoolean("Sbt", false)){
			if(btEnabled()){
				ed.putBoolean("bt", true);
				enableBt(false);
			}else ed.putBoolean("bt", false);	
		}
		if(sh.getBoolean("Sdata", false)){
			if(dataEnabled(context)){
				ed.putBoolean("data", true);
				enableData(context,false);
			}else ed.putBoolean("data", false);
		}
		if(sh.getBoolean("Ssync", false)){
			if(syncEnabled(context)){
				ed.putBoolean("sync", true);
				enableSync(false);
			}else ed.putBoolean("sync", false);
		}
		// All recorded flags are written together in one synchronous commit after the toggles.
		ed.commit();
	}
	public static void screenOn(Context context) {
		SharedPreferences sh=context.getSharedPreferences("prefs", 0);
		// Both flags must be true, so a radio deselected after the screen went off stays off even
		// if it was recorded as on.
		if(sh.getBoolean("wifi", false)){ 
			if(sh.getBoolean("Swifi", false)){ 
			enableWifi(context,true);}}
		if(sh.getBoolean("bt", false)){ 
			if(sh.getBoolean("Sbt", false)){ 
			enableBt(true);}}
		if(sh.getBoolean("data", false)){ 
			if(sh.getBoolean("Sdata", false)){ 
			enableData(context,true);}}
		if(sh.getBoolean("sync", false)){ 
			if(sh.getBoolean("Ssync", false)){ 
			enableSync(true);}}
	}
	
	// enable or disable bt with given boolean paramater
	public static void enableBt(boolean enable) {
		Log.e("EVENT","bt:"+enable+"\n");
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		// Without an adapter there is nothing to toggle and the call does nothing.
		if(bt!=null){
		if(enable)
			bt.enable();
		else bt.disable();
		}
	}

	// enable or disable data with given boolean paramater
	public static void enableData(Context context,boolean data) {
		Log.e("EVENT","data:"+data+"\n");
		ConnectivityManager dataManager;
		dataManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			Class< ? > mConnectivityManagerService;
			mConnectivityManagerService = Class.forName(dataManager.getClass().getName());
			Field conMgr;
			// Reads the manager's internal "mService" object and calls its
			// setMobileDataEnabled(boolean). Every reflection failure is printed and ignored, so
			// the data state may stay unchanged with no signal to the caller.
			conMgr = mConnectivityManagerService.getDeclaredField("mService");
			conMgr.setAccessible(true);
			Object objConnectivityManager = conMgr.get(dataManager);
			Class< ? >  fieldClass = Class.forName(objConnectivityManager.getClass().getName());
			Method setMobileDataEnabled;
			setMobileDataEnabled = fieldClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabled.setAccessible(true);
			setMobileDataEnabled.invoke(objConnectivityManager, data);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	   	
	}

	// enable or disable sync with given boolean paramater
	public static void enableSync(boolean sync) {
		Log.e("EVENT","sync:"+sync+"\n");
		// Sets the global auto-sync switch that covers all accounts.
		ContentResolver.setMasterSyncAutomatically(sync);
		
	}
	
	// enable or disable wifi with given boolean paramater
	public static void enableWifi(Context context, boolean wifi) {
		Log.e("EVENT","wifi:"+wifi+"\n");
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	
		// Passes the flag straight to WifiManager; both branches call the same setter with the
		// requested value.
		if(wifi)
			wifiManager.setWifiEnabled(true);
		else wifiManager.setWifiEnabled(false);
	}

}
