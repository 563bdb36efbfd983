/*
 * Reads and sets the Linux cpufreq scaling governor of cpu0 through a root shell. Reads go through
 * GovernorApply.applyGovernor. Writes go through command, which queues an echo into a RootTools
 * root shell and only logs the outcome. work is the entry point. On its first run it stores the
 * current governor under "defaultGovernor" in "prefs". Depending on the "cpuState" flag, it then
 * applies the first preferred governor the kernel lists through battery, or restores the stored
 * one through stock.
 */
package com.pridator.qcprocessorbooster;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.Command;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class WorkCPU {
	
	// runs the command in the root shell and returns its output
	private static String getGovernors(String cmd){
		return GovernorApply.applyGovernor(cmd);
		}
	// supported governors of cpu0
    public static String getGovs() {
    	// The kernel lists governors separated by spaces, and battery tests this text with
    	// contains, so a check for a name also matches any longer listed name that contains it.
    	return getGovernors("cat /sys/devices/system/cpu/cpu0/cpufreq/scaling_available_governors\n");
    	
	}
    // current governor of cpu0
    public static String currGov() {
    	return getGovernors("cat /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
	}
	
	
	// set the first available governor in order of preference
	public static void battery() {
		String governors=getGovs();
		// Branch order is the preference order: the first governor found wins, and if none match,
		// nothing is written.
		if(governors.contains("conservative"))
				command("echo \"conservative\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
		else if(governors.contains("wheatley"))
			command("echo \"wheatley\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
		else if(governors.contains("ondemandx"))
			command("echo \"ondemandx\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
		else if(governors.contains("smoothass"))
			command("echo \"smoothass\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
		else if(governors.contains("lagfree"))
			command("echo \"lagfree\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
		else if(governors.contains("scary"))
			command("echo \"scary\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
		else if(governors.contains("smartassV2"))
			command("echo \"smartassV2\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
		else if(governors.contains("powersave"))
			command("echo \"powersave\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");

	}
	
	 // gets the saved default governor and sets it on cpu0
	public static void stock(Context context) {
		SharedPreferences sh=context.getSharedPreferences("prefs", 0);
    	// Uses the value work stored on its first run; "crash" is the default returned when
    	// nothing is stored yet.
    	String name=sh.getString(DEFAULT_GOVERNOR, "crash");
		command("echo \""+name+"\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
	}
	
	 // root command implement
   private static void command(final String cmd){
	   try {
		// Asks RootTools for a root shell and adds the echo to it as command id 0. The callbacks
		// only log, and any IO, timeout or root-denied exception is printed and swallowed, so
		// callers never learn whether the write happened.
		RootTools.getShell(true).add(new Command(0,cmd) {
		       @Override
		       public void commandCompleted(int arg0, int arg1) {Log.e("EVENT","sucess"+cmd+"\n");}
		       @Override
		       public void commandOutput(int arg0, String arg1) {
		    	   Log.e("EVENT","output"+arg1+"\n");
		    	   
		       }
		       @Override
		       public void commandTerminated(int arg0, String arg1) {Log.e("EVENT","terminated"+arg1+"\n");}
		   });
	} catch (IOException e) {
		e.printStackTrace();
	} catch (TimeoutException e) {
		e.printStackTrace();
	} catch (RootDeniedException e) {
		e.printStackTrace();
	}
	
}
	
	// default governor key
	 private static final String DEFAULT_GOVERNOR="defaultGovernor";
	
	 // work cpu based on settings and preferences
	public static void work(Context context) {
		SharedPreferences sh=context.getSharedPreferences("prefs", 0);
		Boolean swt=sh.getBoolean("cpuState", false);
		String name=sh.getString(DEFAULT_GOVERNOR, "crash");
    	// "crash" marks that no default has been saved. The current governor is recorded before
    	// any change, so stock can later restore the governor that was active before this class
    	// first switched it.
    	if(name.equals("crash")){
   	    	SharedPreferences.Editor ed=sh.edit();
    		ed.putString(DEFAULT_GOVERNOR,currGov());
    		// commit writes synchronously, so the default is stored before battery or stock runs
    		// below.
    		ed.commit();
    	}

   	    
   		// A true "cpuState" applies the preferred governor; false, the default, restores the saved
   		// one.
   		if(swt){  			
   		battery();	
   		Log.e("EVENT","MODIFIED\n");
 	}else{ 
 		Log.e("EVENT","STOCK\n");
 		stock(context);}
   		// Logs the current governor, which costs another root read of scaling_governor.
   		Log.e("EVENT","YOURGOV"+currGov()+"\n");
	}
}
