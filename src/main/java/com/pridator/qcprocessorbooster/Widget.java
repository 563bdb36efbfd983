/*
 * Draws the home-screen widget and turns taps on it into mode launches. onUpdate builds a
 * RemoteViews for each widget id. It renders the current mode title and three button labels as
 * bitmaps through getFontBitmap, and binds each button to a broadcast back to this class through
 * getPendingSelfIntent. onReceive handles those broadcasts by reading the same three boolean
 * preferences from the "prefs" file that onUpdate uses. It then passes a mode number string to
 * launch, which starts a separate activity with that string as the "mode" extra. The fields are
 * reloaded on each callback, so nothing depends on values kept from an earlier call.
 */
package com.pridator.qcprocessorbooster;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider{
	private Boolean battery,stability,speed;
	private SharedPreferences sharedPreferences;
    
	/**
	 * Scales a dp value by the display density and truncates to whole pixels, so 15 dp at density
	 * 2.0 gives 30 px and 15 dp at density 1.5 gives 22 px.
	 */
	private int convertDiptoPix(Context context,float val){
		return  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, context.getResources().getDisplayMetrics());
    }
    
	// This function we use To make text image
    private Bitmap getFontBitmap(Context context, String text, int color, float fontSizeSP,Boolean light) { 
        // The size is converted as dp even though the parameter is named for sp. With 40 at
        // density 2.0 this gives 80 px, a pad of 8 px on each side and a bitmap height of 106 px,
        // because 80/0.75 = 106.67 is truncated.
        int fontSizePX = convertDiptoPix(context,fontSizeSP);
        int pad = (fontSizePX / 9);
        Paint paint = new Paint();
        Typeface typeface =Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
        // light picks the thin face, otherwise the condensed regular face is kept; both are loaded
        // from the app's assets on every call.
        if(light)
         typeface =Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextSize(fontSizePX);
        int textWidth = (int) (paint.measureText(text) + pad * 2);
        int height = (int) (fontSizePX / 0.75);
        // The width is the measured text plus both pads, so the string fits exactly with a margin
        // of pad on the left and right.
        Bitmap bitmap = Bitmap.createBitmap(textWidth, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // The baseline sits at fontSizePX, three quarters of the bitmap height, which leaves the
        // bottom quarter for descenders.
        canvas.drawText(text, pad, fontSizePX, paint);
        return bitmap;
    }
    
    // function calls in every Widget.onUpdate call
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	// All widget ids share one preferences file, so every instance shows the same mode and
    	// labels.
    	sharedPreferences = context.getSharedPreferences("prefs", 0);
        final int N = appWidgetIds.length;for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
            // here we catch events where we click on icons
            views.setOnClickPendingIntent(R.id.speed,getPendingSelfIntent(context, SPEED_ACTION));
            views.setOnClickPendingIntent(R.id.battery,getPendingSelfIntent(context, BATTERY_ACTION));
            views.setOnClickPendingIntent(R.id.stability,getPendingSelfIntent(context, STABILITY_ACTION));
            // getting text and font and showing current mode
            titles = context.getResources().getStringArray(R.array.navigation_drawer_items_array);
        	sharedPreferences = context.getSharedPreferences("prefs", 0);
        	// The stored "active" value indexes titles directly and defaults to 4 when unset; a
        	// value outside the array bounds would throw.
        	int mode=sharedPreferences.getInt("active", 4);
            views.setImageViewBitmap(R.id.currMode,getFontBitmap(context,titles[mode],Color.parseColor("#ffffff"),40,true));
        // get preferences and setting text for every icon
            
           	speed=sharedPreferences.getBoolean("com.pridator.qcprocessorbooster.speed",false);
        	battery=sharedPreferences.getBoolean("com.pridator.qcprocessorbooster.battery",false);
        	stability=sharedPreferences.getBoolean("com.pridator.qcprocessorbooster.stability",false);
        	
        	// Each label picks its title index from its flag: speed gives 2 or 6, battery 3 or 7,
        	// and stability 4 or 8. onReceive passes these same numbers to launch, so a label
        	// names the mode its tap starts.
        	int swt=2;
        	if(speed)
        		swt=6;
        	// #A0000000 is black at alpha 0xA0, about 63 percent opacity.
        	views.setImageViewBitmap(R.id.text1,getFontBitmap(context,titles[swt],Color.parseColor("#A0000000"),15,false));
        	swt=3;
        	if(battery)
        		swt=7;
        	views.setImageViewBitmap(R.id.text2,getFontBitmap(context,titles[swt],Color.parseColor("#A0000000"),15,false));
        	swt=4;
        	if(stability)
        		swt=8;
        	views.setImageViewBitmap(R.id.text3,getFontBitmap(context,titles[swt],Color.parseColor("#A0000000"),15,false));
        // Nothing shows on the home screen until this push, which is done once per id with that
        // id's freshly built views.
        appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Builds the broadcast that a button tap sends back into onReceive.
     */
    protected PendingIntent getPendingSelfIntent(Context context, String action) {
        // An explicit intent directed at the current class 
    	Intent intent = new Intent(context,getClass());
        intent.setAction(action);
        // All three buttons use request code 0 and no flags, yet they stay distinct PendingIntents
        // because their actions differ.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
    
	@Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts, such as update, to onUpdate;
        // the button actions fall through to the checks below.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        sharedPreferences = context.getSharedPreferences("prefs", 0);
    	speed=sharedPreferences.getBoolean("com.pridator.qcprocessorbooster.speed",false);
    	battery=sharedPreferences.getBoolean("com.pridator.qcprocessorbooster.battery",false);
    	stability=sharedPreferences.getBoolean("com.pridator.qcprocessorbooster.stability",false);
        // A speed tap launches "6" when the speed flag is true and "2" otherwise, matching the
        // label drawn for that button.
        if(action.equals(SPEED_ACTION)) {
        	if(speed)
        		launch(context,"6");
        	else launch(context,"2");
        }else if(action.equals(STABILITY_ACTION)) {
        	if(stability)
        		launch(context,"8");
        	else launch(context,"4");
        }else if(action.equals(BATTERY_ACTION)) {
        	if(battery)
        		launch(context,"7");
        	else launch(context,"3");
        }
    }
	
	// Actions are used every time we click on icon or call every call of WIDGET.ONUPDATE
	 public static String SPEED_ACTION="SpeedAction";
	 public static String BATTERY_ACTION="BatteryAction";
	 public static String STABILITY_ACTION="StabilityAction";
	 
	 // Function To launch TRansparent activity which gets mode as parameter via intent in extra
	 private void launch(Context context,String modeID){
		 // Targets the activity explicitly by package and class name.
		 Intent intent = new Intent();
		 intent.setClassName("com.pridator.qcprocessorbooster", "com.pridator.qcprocessorbooster.TransparentActivity");
		 intent.putExtra("mode", modeID);
		 // NEW_TASK is required when starting an activity from a receiver's context. CLEAR_TASK
		 // clears any task already holding that activity, so each tap starts it fresh.
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		 context.startActivity(intent);
	 }
	 
	 // Variable which stores titles from resourses in array
	 private String[] titles;
    
}
