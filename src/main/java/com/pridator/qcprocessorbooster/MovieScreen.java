/*
 * Runs a staged "boost" screen in a console style: onCreate picks a profile from the requested
 * mode and builds three stages from CPU info, memory info and running service names. fillConsole
 * then adds each stage's lines to the list two at a time, and executeBooster shows that stage's
 * action for three seconds before the next stage starts. The first stage also schedules
 * realExecution, which applies the governor, heap and freezer settings named by the static
 * executed key. When stage 2 ends the button unlocks; pressing it saves the profile and then
 * either offers a root reboot or updates the widget, may show an interstitial, and closes.
 */
package com.pridator.qcprocessorbooster;

import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.stericson.RootTools.RootTools;

import java.io.IOException;
import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

public class MovieScreen extends Activity{

    /**
     * Profile key chosen in onCreate and read later by realExecution. Being static, it holds the
     * key of the most recently created screen.
     */
    private static String executed = "";
    ArrayList<Movie> movies;
    ArrayAdapter<String> listAdapter;
    Button button;
    TextView title;
    /**
     * Stays false until executeBooster finishes stage 2, so button presses before then return at
     * once.
     */
    private boolean clickableBtn;
    MaterialDialog mMaterialDialog = null;
    SharedPreferences sp;
    Boolean camefromMainActivity = false;
    /**
     * Null until an ad loads, and reset to null when a load fails or the activity is destroyed.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Shows the stage's action text and, after three seconds, moves to the next stage. Stages 0
     * and 1 restart fillConsole at index 0 with a null context, so realExecution is not scheduled
     * again.
     */
    private void executeBooster(final Movie movie, final int stage){

        title.setText(movie.action);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                // movies holds exactly three stages, so stage 2 is the last one and ends the run.
                if(stage<2) {
                    fillConsole(movies.get(stage + 1),0, stage + 1, null);
                } else {
                    //When Booster Successfully executed
                    clickableBtn = true;
                    String text = getResources().getString(R.string.success);
                    title.setText(text);
                }

            }
        }, 3000);
    }




    /**
     * Reads /proc/cpuinfo through CMDExecuteCPU and returns null if the command throws
     * IOException.
     */
    private static String fetch_cpu_info()
    {
        String result = null;
        CMDExecuteCPU command = new CMDExecuteCPU();
        try {
            String[] args =  {"/system/bin/cat", "/proc/cpuinfo"};
            result = command.run(args, "/system/bin/");
            Log.i("result", "result=" + result);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Recurses through the Handler: each tick adds the lines at index and index + 1, then
     * schedules itself at index + 2. When the lines run out, executeBooster takes over for the
     * same stage.
     */
    private void fillConsole(final Movie movie, final int index, final int stage, final Context context) {
        title.setText(movie.title);

        // Only the call from onCreate passes a context, so the settings are scheduled once, at the
        // start of stage 0.
        if(stage==0&&context!=null) {
            realExecution(context);
        }

        // The 1 ms delay puts each pair of lines on a later pass of the message loop, so the list
        // fills visibly rather than all at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Stops once no line remains from index, or when index reaches 50, so at most 50
                // lines show per stage; an odd last line shows alone.
                if(index<movie.array.length&&index<50) {
                    listAdapter.add(movie.array[index]);
                    if(index+1<movie.array.length) listAdapter.add(movie.array[index+1]);
                    fillConsole(movie, index+2, stage,null);
                } else {
                    executeBooster(movie, stage);
                }

            }
        }, 1);

    }

    /**
     * Combines ActivityManager memory figures with the raw /proc/meminfo text, separated by a
     * blank line.
     */
    private static String getMemoryInfo(Context context){

        StringBuffer sb = new StringBuffer();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        // availMem is in bytes. Shifting by 10 gives KiB and shifting by 20 gives MiB, so
        // 2147483648 bytes shows as 2097152k and 2048M.
        sb.append("\nTotal Available Memory :")
                .append((mi.availMem >> 10)).append("k")// k
                .append("\nTotal Available Memory :")
                .append((mi.availMem >> 20)).append("M") // Mb


                .append("\nIn low memory situation:")
                .append(mi.lowMemory);

        String result = null;
        CMDExecuteRAM command = new CMDExecuteRAM();
        try {
            String[] args =  {"/system/bin/cat", "/proc/meminfo"};
            result = command.run(args, "/system/bin/");
        } catch (IOException ex) {
            Log.i("fetch_process_info", "ex=" + ex.toString());
        }


        // If the meminfo read failed, result is null, and string concatenation appends the text
        // "null".
        return sb.toString() + "\n\n" + result;
    }

    /**
     * Lists the class names of running services, one per line.
     */
    private String getRunningServices(){


        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String str = "";

        int index = 0;
        for (ActivityManager.RunningServiceInfo  service : manager.getRunningServices(Integer.MAX_VALUE)) {

            // The check comes before the append, so indices 0 through 50 are added: at most 51
            // names.
            if (index > 50)
                break;

            else {
                str += service.service.getClassName()+ "\n";

                index++;
            }
        }

        return str;

    }

    /**
     * Uses MainActivity's static drawer layout; both callers schedule it only when
     * MainActivity.MainContext is non-null.
     */
    private Runnable openDrawerRunnable()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        };
    }

    /**
     * Both overrides only call super, so dismissing or failing to show the ad has no further
     * effect on this screen.
     */
    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback(){
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
        }
    };

    /**
     * Loads an interstitial asynchronously, and mInterstitialAd is set only once onAdLoaded runs.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        InterstitialAd.load(this,getString(R.string.ad_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
    }
    /**
     * Does nothing if no ad has loaded, so the screen can still close without one.
     */
    public void showInterAd(){
        if(mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }

    /**
     * After 300 ms, applies the settings for the executed key. The stability key sets the heap
     * with the stock key, and any other key falls through to stock settings.
     */
    private void realExecution(final Context context){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(executed.equals("com.pridator.qcprocessorbooster.speed")) {
                    GovernorApply.speed(context);
                    HeapSizeApply.setHeap(context, "com.pridator.qcprocessorbooster.speed");
                    Freezer.freeze(context);

                }else if(executed.equals("com.pridator.qcprocessorbooster.battery")) {
                    GovernorApply.battery(context);
                    HeapSizeApply.setHeap(context,"com.pridator.qcprocessorbooster.battery");
                    Freezer.freeze(context);
                }  else if(executed.equals("com.pridator.qcprocessorbooster.stability")) {
                    GovernorApply.stability(context);
                    HeapSizeApply.setHeap(context, "com.pridator.qcprocessorbooster.stock");
                    Freezer.freeze(context);

                }

                else {
                    // The stock branch is the only one that does not call Freezer.freeze.
                    GovernorApply.stock(context);
                    HeapSizeApply.setHeap(context, "com.pridator.qcprocessorbooster.stock");

                }
            }
        }, 300);
    }

    /**
     * Asks whether to reboot. Yes runs a root reboot, and No closes the screen the same way the
     * non-root path of the button does.
     */
    private void reboot(final Context context){


        mMaterialDialog = new MaterialDialog(context).setTitle(context.getResources().getString(R.string.r_title))
                .setMessage(context.getResources().getString(R.string.r_text))
                .setPositiveButton(context.getResources().getString(R.string.r_yes_dia), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Runs reboot through su and waits for it to end; any exception is
                            // swallowed, and the dialog is dismissed either way.
                            Process proc = Runtime.getRuntime().exec(new String[]{"su","-c","reboot" });
                            proc.waitFor();
                        } catch (Exception e) {

                        }
                        mMaterialDialog.dismiss();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.r_no_dia), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();

                        if(MainActivity.MainContext != null)
                            new Handler().postDelayed(openDrawerRunnable(), 500); //Open the Nav Drawer

                        updateWidget(MovieScreen.this);

                        finish();


                    }
                });

        mMaterialDialog.show();
    }

    /**
     * Broadcasts ACTION_APPWIDGET_UPDATE with every placed Widget id, so each instance redraws
     * with the newly saved profile.
     */
    public static void updateWidget(Activity activity) {
        Intent intent = new Intent(activity, Widget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        int[] ids = AppWidgetManager.getInstance(activity.getApplication())
                .getAppWidgetIds(new ComponentName(activity.getApplication(), Widget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        activity.sendBroadcast(intent);
    }

    /**
     * Left empty so the back key cannot leave the screen while the stages run.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.movie_screen);

        sp = getSharedPreferences("prefs", MODE_PRIVATE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //Keep Screen On

        MovieScreenCustomListView lv = (MovieScreenCustomListView) findViewById(R.id.lv);
        // Starts with an empty list, which fillConsole fills line by line.
        listAdapter = new MovieScreenAdapter(this, R.layout.movie_screen_list_item, new ArrayList<String>());
        button = (Button) findViewById(R.id.button);
        clickableBtn = false;
        title = (TextView) findViewById(R.id.title);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "windows_command_prompt.ttf");
        title.setTypeface(custom_font);

        lv.setAdapter(listAdapter);

        lv.setClickable(false);

        int active_profile = MainActivity.pos;

        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        // Assumes the launch intent has extras; TransparentActivity sends camefromMain as false.
        camefromMainActivity = extra.getBoolean("camefromMain");
        // The ad is requested now so it has the whole run to load before the button can show it.
        requestNewInterstitial();


        if(camefromMainActivity) {

        }


        String modeText = null;
        // A fresh launch reads "mode" from the intent extras. A recreated screen reads the value
        // saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                modeText = null;
            } else {
                modeText = extras.getString("mode");
            }
        } else {
            modeText = (String) savedInstanceState.getSerializable("mode");
        }

        int mode;

        // A missing or non-numeric mode falls back to the main screen's mode, MainActivity.pos.
        // Only a parsed value updates MainActivity.pos.
        try
        {
            mode = Integer.parseInt(modeText);
            MainActivity.pos = mode;

        }
        catch (NumberFormatException nfe)
        {
            mode = active_profile;
        }


        //Fetch Profile
        String[] profile = {};

        // Modes 2 or 6 select speed, 3 or 7 select battery, and 8 selects stability. For example,
        // mode 7 loads battery_movie and the battery key.
        if(mode==2||mode==6) {
            profile = getResources().getStringArray(R.array.speed_movie);
            executed = "com.pridator.qcprocessorbooster.speed";
        } else if(mode==3||mode==7) {
            profile = getResources().getStringArray(R.array.battery_movie);
            executed = "com.pridator.qcprocessorbooster.battery";
        } else if (mode==8) {
            profile = getResources().getStringArray(R.array.stability_movie);
            executed = "com.pridator.qcprocessorbooster.stability";
        }else {
            // Any other mode shows the stability text but uses the stock key, so realExecution
            // applies stock settings.
            profile = getResources().getStringArray(R.array.stability_movie);
            executed = "com.pridator.qcprocessorbooster.stock";
        }

        //Arrays
        movies = new ArrayList<Movie>();

        String cpu_info = fetch_cpu_info();
        String[] cpu_info_array = cpu_info.split("[\n]");


        int i = 0;
        // Each stage takes two consecutive profile entries, so the profile array needs at least
        // six: indices 0–1, 2–3 and 4–5.
        movies.add(new Movie(cpu_info_array, profile[i++], profile[i++]));


        String mem_info = getMemoryInfo(MovieScreen.this);
        String[] mem_info_array = mem_info.split("[\n]");

        movies.add(new Movie(mem_info_array, profile[i++], profile[i++]));


        String ser_info = getRunningServices();
        String[] ser_info_array = ser_info.split("[\n]");

        movies.add(new Movie(ser_info_array, profile[i++], profile[i++]));

        listAdapter.clear();
        // Passing this as the context makes stage 0 schedule realExecution.
        fillConsole(movies.get(0),0, 0, this);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ( clickableBtn == false) {
                    return;
                }

                MainActivity.active = MainActivity.pos;



                //Saves Profile
                SharedPreferences.Editor edit = sp.edit();

                // commit writes synchronously, so the saved profile is on disk before the widget
                // update or reboot that follows.
                edit.putInt("active", MainActivity.pos);


                edit.commit();

                // The reboot dialog is offered only with both root access and busybox; otherwise
                // the screen closes at once.
                if (RootTools.isAccessGiven()&&RootTools.isBusyboxAvailable()) {
                    reboot(MovieScreen.this);
                } else {
                    //If it is not rooted, finishes the booster when the button is pressed
                    if(MainActivity.MainContext != null)
                        new Handler().postDelayed(openDrawerRunnable(), 500); //Open the Nav Drawer

                    updateWidget(MovieScreen.this);

                    // An ad can show only when the screen was opened from the main screen and the
                    // removeads preference is not set.
                    if(camefromMainActivity && !sp.getBoolean("removeads", false)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showInterAd();
                            }
                        });
                    }
                    finish();
                }
            }
        });

    }

    // Saves the mode in effect (MainActivity.pos since onCreate) as a string, like the "mode"
    // extra, so a recreated screen applies the same profile.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mode", "" + MainActivity.pos);
    }

    @Override
    public void onDestroy(){
        // Drops the loaded ad so it is not kept past the activity.
        if(mInterstitialAd != null){
            mInterstitialAd = null;
        }
        super.onDestroy();
    }
}
