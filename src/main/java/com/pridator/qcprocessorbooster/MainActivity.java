/*
 * Hosts a twelve-entry navigation drawer that swaps fragments into a content frame, shows banner
 * and interstitial ads unless a stored "removeads" flag is set, and records in-app purchases in
 * the "prefs" SharedPreferences. onCreate reads the stored flags, builds the drawer entries from a
 * string array, wires the drawer toggle and finally opens the stored "active" entry through
 * selectItem. BillingProcessor callbacks write product flags to the same preferences and switch
 * off the ad paths. The drawer indices are shared state: titles, drawerItem and selectItem's
 * special positions must stay aligned. The static fields pos, active, MainContext, mDrawerLayout
 * and bp are reachable from outside the instance.
 */
package com.pridator.qcprocessorbooster;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MainActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler{

    public static Context MainContext;
    private String[] titles;
    public static DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence currTitle;
    /**
     * pos is the drawer index currently shown and starts at 0; active starts at 2, and onCreate
     * overwrites both from the "active" preference.
     */
    public static int pos,active = 2;
    SharedPreferences sp;
    private AdView adView;
    private LinearLayout appBanner;
    Toolbar toolbar;
    private DrawerItem drawerItem []  ;

    /**
     * True only during the two seconds after a first back press; onBackPressed sets it and a
     * delayed Runnable clears it.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * The returned Runnable closes the left drawer if it is already open and then opens it again.
     */
    private Runnable openDrawerRunnable(Boolean mm) {
        return new Runnable() {

            @Override
            public void run() {
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }

                mDrawerLayout.openDrawer(Gravity.LEFT);

            }
        };
    }

    /**
     * Positions 0, 1, 5 and 9 return at once, leaving pos, the title and the fragment unchanged.
     * For 10 the tutorial fragment is shown with the banner, for 11 the about fragment without it,
     * and any other index, e.g. 3, gets a MainFragment with the banner. titles and drawerItem are
     * indexed by position, so both need at least twelve entries.
     */
    private void selectItem(int position) {

        if(position == 0 || position == 1 || position == 5|| position == 9)
            return;
        pos = position;

        Fragment fragment;
        if (position == 10) {
            appBanner.setVisibility(View.VISIBLE);
            fragment = new MainFragmentTutorial();
        }
        else
        if (position == 11) {
            appBanner.setVisibility(View.GONE);
            fragment = new MainFragmentAbout();
        }
        else
        {
            fragment= new MainFragment();
            appBanner.setVisibility(View.VISIBLE);
        }


        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // commitAllowingStateLoss does not throw if the activity state was already saved, but such
        // a replace can be lost when the activity is restored.
        ft.replace(R.id.content_frame, fragment).commitAllowingStateLoss();


        mDrawerList.setItemChecked(position, true);
        mDrawerList.setSelection(position);
        setTitle(titles[position]);

        // The icon comes from the same drawer entry as the title, so index 10 shows the bulb
        // drawable.
        getSupportActionBar().setIcon(drawerItem[position].icon);

        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * Only position 10 (the tutorial) is preceded by an interstitial, and only while ads are not
     * removed. Every other position goes straight to selectItem.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {


        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
            if(position ==10) {
                if (isRemovedAdd == false)
                {
                    // showInterAd does nothing if no ad has loaded yet, so the tutorial still
                    // opens on the next line either way.
                    showInterAd();
                    if( position ==10) {
                        selectItem(position);
                    }
                }
                else
                    selectItem(position);

            }
            else
                selectItem(position);
        }

    }


    private InterstitialAd mInterstitialAd;


    /**
     * Mirrors the "removeads" preference. It is read in onCreate and set to true by both purchase
     * callbacks.
     */
    boolean isRemovedAdd = false;

    /**
     * The first press only shows a toast and arms the flag; a second press within 2000 ms falls
     * through to the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText (this , "Press again to exit" , Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * The BillingProcessor gets the first chance at every activity result. Only results it does
     * not handle reach the superclass, and bp must already have been created in onCreate.
     */
    protected void onActivityResult (int requestCode , int resultCode , Intent data) {
        if (!bp.handleActivityResult (requestCode , resultCode , data))
            super.onActivityResult (requestCode , resultCode , data);
    }

    /**
     * Attached to every loaded interstitial, so each dismissal clears the spent ad and starts
     * loading the next one.
     */
    final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            super.onAdFailedToShowFullScreenContent(adError);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            //   Called when fullscreen content is dismissed. A shown ad is spent, so a new one is loaded.
            super.onAdDismissedFullScreenContent();
            mInterstitialAd = null;
            requestNewInterstitial();
        }
    };

    /**
     * Loading is asynchronous: mInterstitialAd stays null until onAdLoaded runs. A failed load
     * leaves it null, and nothing here retries, so no interstitial shows until another request
     * succeeds.
     */
    public void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getString(R.string.ad_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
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
     * Shows the ad only when one is loaded; otherwise the call returns silently.
     */
    public void showInterAd()
    {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity.this);
        }
    }


    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate (savedInstanceState);
        // The window flag is set before setContentView so the layout is inflated into a
        // full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView (R.layout.activity_main);


        appBanner = (LinearLayout) findViewById(R.id.appBanner);

        // Mode 0 is Context.MODE_PRIVATE. The same "prefs" file holds the remove-ads flag, the
        // purchase flags and the "active" index.
        sp = getSharedPreferences ("prefs" , 0);
        isRemovedAdd = sp.getBoolean ("removeads" , false);

        // With ads on, the banner is attached and the first interstitial is requested. With ads
        // removed, the banner container is emptied, so no ad view remains in the layout.
        if (!isRemovedAdd) {
            addAdBanner();
            requestNewInterstitial();
        } else {
            if (adView != null) {
                adView.destroy();
            }
            appBanner.removeAllViews();
        }

        MainContext = this;
        new DefaultSettings (this);

        currTitle = getTitle ();
        titles = getResources ().getStringArray (R.array.navigation_drawer_items_array);

        String base64EncodedPublicKey =  "YOUR_LICENSE_KEY";
        bp = new BillingProcessor (this, base64EncodedPublicKey , this);

        Dialog.show (this , sp);
        // The stored index, default 2, becomes both the highlighted and the active entry, and it
        // is the entry selectItem opens at the end of onCreate. A stored 0, 1, 5 or 9 would leave
        // the content frame empty.
        pos = active = sp.getInt ("active" , 2);
        mDrawerList = (ListView) findViewById (R.id.left_drawer);

        // Each entry pairs an icon with the title at the same index. Entry 9 has icon 0, which
        // onDrawerClosed treats as "keep the current icon".
        drawerItem = new DrawerItem [12];
        drawerItem[0] = new DrawerItem (R.drawable.ic_launcher ,titles[0] );
        drawerItem[1] = new DrawerItem (R.drawable.ic_launcher,  titles[1]);
        drawerItem[2] = new DrawerItem (R.drawable.speed ,  titles[2]);
        drawerItem[3] = new DrawerItem (R.drawable.triangle ,  titles[3]);
        drawerItem[4] = new DrawerItem (R.drawable.stability ,  titles[4]);
        drawerItem[5] = new DrawerItem (R.drawable.ic_launcher ,  titles[5]);
        drawerItem[6] = new DrawerItem (R.drawable.speed ,  titles[6]);
        drawerItem[7] = new DrawerItem (R.drawable.triangle ,  titles[7]);
        drawerItem[8] = new DrawerItem (R.drawable.stability ,  titles[8]);
        drawerItem[9] = new DrawerItem (0 ,  titles[9]);
        drawerItem[10] = new DrawerItem ( R.drawable.bulb,  titles[10]);
        drawerItem[11] = new DrawerItem ( R.drawable.star,  titles[11]);

        DrawerAdapter adapter = new DrawerAdapter (this , R.layout.drawner_list_item, drawerItem);

        mDrawerList.setAdapter (adapter);

        mDrawerList.setOnItemClickListener (new DrawerItemClickListener ());

        mDrawerLayout = (DrawerLayout) findViewById (R.id.drawer_layout);
        toolbar = (Toolbar) findViewById (R.id.toolbar);
        setSupportActionBar (toolbar);

        // Closing the drawer restores the page title saved by setTitle and the icon of entry pos.
        // Opening it shows the active entry's name instead and passes false rather than true to
        // BarFunctions.animateBars.
        mDrawerToggle = new ActionBarDrawerToggle (this , mDrawerLayout, toolbar, R.string.drawer_open , R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed (View view) {
                super.onDrawerClosed (view);
                getSupportActionBar ().setTitle (currTitle);

                if (drawerItem[pos] != null) {
                    // An icon id of 0 names no drawable, so the action bar icon is left unchanged.
                    if (drawerItem[pos].icon != 0) {

                        getSupportActionBar().setIcon(drawerItem[pos].icon);
                    }
                }
                BarFunctions.animateBars (active , 600 , DrawerAdapter.barGraph , getApplicationContext() ,true);
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened (View drawerView) {
                super.onDrawerOpened (drawerView);
                // The title reads the R.string.active text, " - ", and the name of drawer entry
                // active; characters 0 to 6 are made bold, kept at normal size and colored black.
                SpannableString s = new SpannableString (getResources().getString (R.string.active) + " - " + drawerItem [active].name);
                s.setSpan (new StyleSpan (Typeface.BOLD), 0, 7, 0);
                s.setSpan (new RelativeSizeSpan (1f), 0, 7, 0);
                s.setSpan (new ForegroundColorSpan (Color.parseColor ("#000000")), 0, 7, 0);
                getSupportActionBar ().setTitle (s);

                // While the drawer is open, the action bar icon is replaced by the R.color.transp
                // resource.
                getSupportActionBar ().setIcon(R.color.transp);

                BarFunctions.animateBars (active , 600 , DrawerAdapter.barGraph , getApplicationContext(), false);
            }
        };
        // The indicator drawable is set on the toggle, and syncState in onPostCreate applies it
        // once the drawer state is restored.
        mDrawerToggle.setHomeAsUpIndicator (R.drawable.ic_drawer);

        mDrawerLayout.setDrawerListener (mDrawerToggle);

        getSupportActionBar ().setDisplayShowHomeEnabled (false);



        // The stored index is shown immediately, before any drawer interaction.
        selectItem (active);
    }

    /**
     * Created in onCreate and released in onDestroy; onActivityResult and the purchase paths
     * assume it is non-null.
     */
    static BillingProcessor bp;

    /**
     * These product ids double as preference keys for the purchase flags. Remove-ads is stored
     * under the separate key "removeads".
     */
    static final String SKU_SPEED = "com.pridator.qcprocessorbooster.speed";
    static final String SKU_BATTERY = "com.pridator.qcprocessorbooster.battery";
    static final String SKU_STABILITY = "com.pridator.qcprocessorbooster.stability";
    static final String SKU_REMOVE_ADS = "com.pridator.qcprocessorbooster.removeads";


    /**
     * Releases the billing connection and destroys the banner before the activity is torn down.
     */
    @Override
    public void onDestroy () {
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        if (bp != null)
            bp.release ();
        if (adView != null) {
            adView.destroy ();
        }
        super.onDestroy ();
    }

    Menu iMenu;
    MenuItem removeMenu;

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater ().inflate (R.menu.menu , menu);
        iMenu = menu;
        return super.onCreateOptionsMenu (menu);
    }


    /**
     * A tap on the remove item starts the remove-ads purchase only when billing is initialized.
     * The tap is consumed either way, so with billing not ready it does nothing. Other items go to
     * the drawer toggle first.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (item.getItemId () == R.id.remove) {
            if (bp.isInitialized ())
                bp.purchase (this , SKU_REMOVE_ADS);
            return true;
        }
        if (mDrawerToggle.onOptionsItemSelected (item)) {
            return true;
        }
        return super.onOptionsItemSelected (item);
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {

        // While ads are active the remove item is made visible. invalidateOptionsMenu in the
        // purchase callbacks runs this method again.
        if (!isRemovedAdd) {
            MenuItem menuItem = menu.findItem (R.id.remove);
            menuItem.setVisible (true);
        }

        return super.onPrepareOptionsMenu (menu);
    }

    @Override
    protected void onPostCreate (Bundle savedInstanceState) {
        super.onPostCreate (savedInstanceState);
        mDrawerToggle.syncState ();
    }

    @Override
    public void onBillingInitialized () {
    }


    /**
     * Only the flag matching productId is set to true, and commit writes it synchronously. For
     * remove-ads, the in-memory flag and the options menu are also refreshed. The activate button
     * text and MovieScreen.updateWidget are then refreshed for every product.
     */
    @Override
    public void onProductPurchased (String productId , TransactionDetails details) {

        SharedPreferences.Editor edit = sp.edit ();
        if (productId.equals (SKU_SPEED))
            edit.putBoolean (SKU_SPEED , true);
        if (productId.equals (SKU_BATTERY))
            edit.putBoolean (SKU_BATTERY , true);
        if (productId.equals (SKU_STABILITY))
            edit.putBoolean (SKU_STABILITY , true);
        if (productId.equals (SKU_REMOVE_ADS)) {
            isRemovedAdd = true;
            edit.putBoolean ("removeads" , true);

            invalidateOptionsMenu ();
        }
        edit.commit ();
        if (MainFragment.activate != null)
            MainFragment.activate.setText (getResources ().getString (R.string.activate));
        MovieScreen.updateWidget (this);
    }

    @Override
    public void onBillingError (int i , Throwable throwable) {

    }

    /**
     * Flags are only ever set to true here, never cleared, so a product no longer reported as
     * purchased keeps its stored flag.
     */
    @Override
    public void onPurchaseHistoryRestored () {
        System.out.println ("onPurchaseHistoryRestored");
        SharedPreferences.Editor edit = sp.edit ();
        if (bp.isPurchased (SKU_SPEED))
            edit.putBoolean (SKU_SPEED , true);
        if (bp.isPurchased (SKU_BATTERY))
            edit.putBoolean (SKU_BATTERY , true);
        if (bp.isPurchased (SKU_STABILITY))
            edit.putBoolean (SKU_STABILITY , true);

        if (bp.isPurchased (SKU_REMOVE_ADS)) {
            isRemovedAdd = true;
            edit.putBoolean ("removeads" , true);

            invalidateOptionsMenu ();
        }
        edit.commit ();

        MovieScreen.updateWidget (this);
    }


    /**
     * currTitle is kept so onDrawerClosed can put the page title back after onDrawerOpened
     * replaced it.
     */
    @Override
    public void setTitle (CharSequence title) {
        currTitle = title;
        getSupportActionBar ().setTitle (currTitle);
    }

    /**
     * Builds a standard banner inside appBanner and starts loading it. The listener is attached
     * after loadAd and only logs load failures under the tag "AdMob".
     */
    private void addAdBanner ()
    {
        adView = new AdView (this);

        adView.setAdSize (AdSize.BANNER);
        adView.setAdUnitId (getString (R.string.ad_banner_id));
        appBanner.addView (adView);
        AdRequest adRequest = new AdRequest.Builder ().build ();

        adView.loadAd (adRequest);
        adView.setAdListener(new AdListener () {
            @Override
            public void onAdClosed () {
                super.onAdClosed ();
            }

            @Override
            public void onAdFailedToLoad (LoadAdError adError) {
                super.onAdFailedToLoad (adError);
                Log.e ("AdMob" , "Error "+adError.getMessage ());
            }

            @Override
            public void onAdOpened () {
                super.onAdOpened ();
            }
           public void onAdLoaded() {
                super.onAdLoaded ();
            }
            public  void onAdClicked(){
                super.onAdClicked();
            }
        });

    }
}
