/*
 * Builds the screen for the mode picked by MainActivity.pos: a bar graph animated after a short
 * delay, an activate button whose colour, label and click action depend on that mode and on stored
 * purchase flags, and an expandable list of texts. The texts come from a string array chosen
 * through R.array.mode_texts. measureTexts renders each text in the hidden measureText view, waits
 * for a posted runnable to read its height, appends the item and then recurses to the next, so
 * items arrive one at a time and in array order. After the last text, one native ad is requested,
 * and its headline and body are measured the same way. A divider row built from those heights is
 * then inserted at index 2.
 */
package com.pridator.qcprocessorbooster;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.echo.holographlibrary.BarGraph;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.leocardz.aelv.library.Aelv;
import com.leocardz.aelv.library.AelvCustomAction;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

public class MainFragment extends Fragment {

    private ListAdapter adapter;
    /**
     * Backs both the adapter and the Aelv expander. Items are appended in posted runnables after
     * onCreateView returns, so the list is still empty when the adapter is first attached.
     */
    private ArrayList<ListItem> listItems;
    private BarGraph barGraph;
    /**
     * Static, so it refers to the button of the most recently created view of this fragment.
     */
    public static Button activate;
    /**
     * Hidden view used only to measure rendered heights. The text chain and the ad chain both use
     * it, and they never overlap because the ad is requested only after the last text is measured.
     */
    private TextView measureText;
    ListView localListView;
    private SharedPreferences sp;
    private View rootView;
    /**
     * The posted runnable reads this field rather than a local. It stays valid because the next
     * measureTexts call starts only from inside that runnable.
     */
    private SpannableString span;
    MaterialDialog mMaterialDialog = null;

    /**
     * Pixel heights of the ad headline and body as rendered in measureText, later passed to the ad
     * item's setUp.
     */
    private int heightTextHeading = 0;
    private int heightTextBody = 0;
    private AdView adView;
    private LinearLayout fbstartAppBanner;

    /**
     * Returns the hosting activity, which is null while the fragment is not attached.
     */
    private FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * Resolves the array reference at index MainActivity.pos of R.array.mode_texts and starts the
     * measuring chain at its first text. If that slot holds no reference, getResourceId returns
     * the default 0 and no text items are added.
     */
    private void addListItems(final Context context) {
        TypedArray ta = context.getResources().obtainTypedArray(R.array.mode_texts);
        int id = ta.getResourceId(MainActivity.pos, 0);
        if (id > 0) {
            String[] textsFile = context.getResources().getStringArray(id);
            measureTexts(context, textsFile, 0);
        }
        // The chain only uses the already resolved String[], so the typed array can be released
        // right after starting it.
        ta.recycle();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 15 dp at density 1.5 gives
     * 22.5 + 0.5 = 23.
     */
    public static int convertDiptoPix(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * density + 0.5f);
        return px;
    }

    /**
     * Styles textsFile[i]: the first line is enlarged to 1.1x and superscripted, and everything
     * from the second newline on is shrunk to 0.85x. For "Title\nBody\nNote", endIndex is 5 and
     * startindex2 is 10, so "Title" is enlarged, "\nBody" keeps normal size and "\nNote" is
     * shrunk.
     */
    private void measureTexts(final Context context, final String[] textsFile, final int i) {
        int endIndex = 0;
        // The > 0 test excludes both a missing newline (-1) and a leading one (0). In either case
        // endIndex stays 0.
        if (textsFile[i].indexOf("\n") > 0) {
            endIndex = textsFile[i].indexOf("\n", 0);
        }

        span = new SpannableString(textsFile[i]);
        span.setSpan(new RelativeSizeSpan(1.1f), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        span.setSpan(new SuperscriptSpan(), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Searching from just past the first newline returns -1 for a single-line or two-line
        // text, and the check below then skips the shrink span.
        int startindex2 = textsFile[i].indexOf("\n", endIndex + 1);

        if (startindex2 > endIndex) {
            span.setSpan(new RelativeSizeSpan(0.85f), startindex2, textsFile[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textsFile[i].indexOf("Warning", 0);

        // render the text off-screen first so its height is known when the item is added
        measureText.setText(span);
        measureText.postDelayed(new Runnable() {
            public void run() {
                ListItem item = new ListItem(span);
                // The first height is a fixed 40 dp; the second adds 20 dp to the measured text
                // height. For example, at density 2 a 90 px text gives 80 and 40 + 90 = 130.
                item.setUp(convertDiptoPix(40, context), convertDiptoPix(20, context) + measureText.getHeight(), false);
                listItems.add(item);
                adapter.notifyDataSetChanged();
                // Recursing only after this item is added keeps list order equal to array order,
                // with one measurement in flight at a time.
                if (i < textsFile.length - 1) {
                    measureTexts(context, textsFile, i + 1);
                } else if (isAdded()) {
                    // The ad is requested only after the last text item is added, so index 2
                    // already exists when the ad row is inserted; a fragment already left asks
                    // for none.
                    loadNativeAd();
                }
            }
        }, 0);
    }

    /**
     * Wires the views for the current mode. The list is filled asynchronously, and the bar
     * animation is posted for later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println(" MainFragment ");
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        setHasOptionsMenu(true);
        // The "prefs" file holds the per-product purchase flags read below.
        sp = getLifecycleActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        barGraph = (BarGraph) rootView.findViewById(R.id.bargraph);
        barGraph.setBars(BarFunctions.initBar(getLifecycleActivity()));
        activate = (Button) rootView.findViewById(R.id.activate);
        measureText = (TextView) rootView.findViewById(R.id.measureText);
        fbstartAppBanner = (LinearLayout) rootView.findViewById(R.id.fbstartAppBanner);
        activate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View button) {
                // Modes 6, 7 and 8 each check their own flag. While it is false, the click calls
                // purchase with that key when MainActivity.bp.isInitialized() is true, and
                // otherwise shows a toast.
                if (MainActivity.pos == 6 && !sp.getBoolean("com.pridator.qcprocessorbooster.speed", false)) {
                    if (MainActivity.bp.isInitialized())
                        MainActivity.bp.purchase(getLifecycleActivity(), "com.pridator.qcprocessorbooster.speed");
                    else
                        Toast.makeText(getLifecycleActivity(), "Try it later or update Google Play Services", Toast.LENGTH_SHORT).show();
                } else if (MainActivity.pos == 7 && !sp.getBoolean("com.pridator.qcprocessorbooster.battery", false)) {
                    if (MainActivity.bp.isInitialized())
                        MainActivity.bp.purchase(getLifecycleActivity(), "com.pridator.qcprocessorbooster.battery");
                    else
                        Toast.makeText(getLifecycleActivity(), "Try it later or update Google Play Services", Toast.LENGTH_SHORT).show();
                } else if (MainActivity.pos == 8 && !sp.getBoolean("com.pridator.qcprocessorbooster.stability", false)) {
                    if (MainActivity.bp.isInitialized())
                        MainActivity.bp.purchase(getLifecycleActivity(), "com.pridator.qcprocessorbooster.stability");
                    else
                        Toast.makeText(getLifecycleActivity(), "Try it later or update Google Play Services", Toast.LENGTH_SHORT).show();
                } else {
                    // Every other case, including modes 6–8 once their flag is set, asks for
                    // confirmation before opening MovieScreen.
                    mMaterialDialog = new MaterialDialog(getLifecycleActivity())
                            .setTitle(getLifecycleActivity().getResources().getString(R.string.cont))
                            .setMessage(getLifecycleActivity().getResources().getString(R.string.setting))
                            .setPositiveButton(getLifecycleActivity().getResources().getString(R.string.yes), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getLifecycleActivity(), MovieScreen.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    intent.putExtra("camefromMain", true);
                                    getLifecycleActivity().startActivity(intent);
                                    // mMaterialDialog is assigned before show(), so it is non-null
                                    // whenever one of its buttons is pressed.
                                    mMaterialDialog.dismiss();
                                }
                            }).setNegativeButton(getLifecycleActivity().getResources().getString(R.string.no), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    mMaterialDialog.dismiss();

                                }
                            });

                    mMaterialDialog.show();
                }

            }
        });
        // Modes 2 and 6 share light blue, modes 3 and 7 share green, and every other mode is
        // purple.
        if (MainActivity.pos == 2 || MainActivity.pos == 6)
            activate.setBackgroundColor(getResources().getColor(R.color.light_blue));
        else if (MainActivity.pos == 3 || MainActivity.pos == 7)
            activate.setBackgroundColor(getResources().getColor(R.color.green_light));
        else
            activate.setBackgroundColor(getResources().getColor(R.color.purple));
        // Only locked modes change the label. Otherwise the button keeps the text from its layout.
        if (MainActivity.pos == 6 && !sp.getBoolean("com.pridator.qcprocessorbooster.speed", false)) {
            activate.setText(getLifecycleActivity().getResources().getString(R.string.unlock_mode));
        } else if (MainActivity.pos == 7 && !sp.getBoolean("com.pridator.qcprocessorbooster.battery", false)) {
            activate.setText(getLifecycleActivity().getResources().getString(R.string.unlock_mode));
        } else if (MainActivity.pos == 8 && !sp.getBoolean("com.pridator.qcprocessorbooster.stability", false)) {
            activate.setText(getLifecycleActivity().getResources().getString(R.string.unlock_mode));
        }
        localListView = (ListView) rootView.findViewById(R.id.list);
        listItems = new ArrayList<ListItem>();
        // The list must exist before the chain starts. The adapter can be created afterwards
        // because the first item is added in a posted runnable, after this method returns.
        addListItems(getLifecycleActivity());
        adapter = new ListAdapter(getLifecycleActivity(), R.layout.fragment_list_item, listItems);
        localListView.setAdapter(adapter);
        sp.getBoolean("removeads", false);
        final Aelv aelv = new Aelv(true, 200, listItems, localListView, adapter, new AelvCustomAction() {
            @Override
            public void onEndAnimation(int position) {
                // When an expand or collapse finishes, the row's arrow is swapped to match its
                // open state.
                ListItem item = listItems.get(position);
                item.setDrawable(item.isOpen() ? R.drawable.up : R.drawable.down);
            }
        });
        localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The ad divider row never expands.
                if (!listItems.get(position).isDivider())
                    aelv.toggle(view, position);
            }
        });
        // Runs the bar animation for the current mode 200 ms after the view is created.
        rootView.postDelayed(new Runnable() {

            @Override
            public void run() {
                BarFunctions.animateBars(MainActivity.pos, 1000, barGraph, getLifecycleActivity(), false);
            }
        }, 200);

        return rootView;
    }


    /**
     * State of the single native ad request: the loader, the row inserted for the ad, and the
     * loaded ad, which onDestroy releases.
     */
    AdLoader adLoader;
    ListItem adListItem;
    NativeAd nativeAd;

    private void loadNativeAd() {
        // A non-null loader means a request was already made, so each fragment instance asks for
        // one ad at most once.
        if (adLoader != null) {
            return;
        }
        adLoader = new AdLoader.Builder(getLifecycleActivity(), getString(R.string.ad_native_ad_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Acts only once the loader reports it is no longer loading. It then keeps
                        // the ad, hands it to the adapter and starts measuring the ad's texts.
                        if (!adLoader.isLoading()) {
                            MainFragment.this.nativeAd = nativeAd;
                            adapter.setNativeAd(nativeAd);
                            measureTextForHeading();

                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // A failure is only logged, so no ad row is added.
                        Log.e("ListAdapter", "AdError " + adError.toString());
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                })
                .build();
        adLoader.loadAds(new AdRequest.Builder().build(), 1);
    }

    /**
     * Measures the headline, then the body, each in its own posted runnable, reusing measureText
     * just as the text items do.
     */
    private void measureTextForHeading() {
        measureText.setText(nativeAd.getHeadline());
        measureText.postDelayed(new Runnable() {
            public void run() {
                heightTextHeading = measureText.getHeight();
                measureTextForBody();
            }
        }, 0);
    }

    private void measureTextForBody() {
        measureText.setText(nativeAd.getBody());
        measureText.postDelayed(new Runnable() {
            public void run() {
                heightTextBody = measureText.getHeight();
                adListItem = new ListItem(new SpannableString("dividerAd"));
                adListItem.setDivider();
                // Unlike the text rows, both heights come straight from the measured headline and
                // body with no dp padding.
                adListItem.setUp(heightTextHeading, heightTextBody, true);
                // Inserted after the first two text rows. Every text item already exists here
                // because the ad is requested only after the last one is appended.
                listItems.add(2, adListItem);
                adapter.notifyDataSetChanged();
            }
        }, 0);
    }

    /**
     * Releases the banner, if one was created, and the loaded native ad before the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Creates a standard-size banner, adds it to the fbstartAppBanner container and requests an
     * ad. Only a load failure does more than the default callbacks, by logging the message.
     */
    private void addAdBanner() {
        adView = new AdView(getLifecycleActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.ad_banner_id));
        fbstartAppBanner.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("AdMob", "Error " + loadAdError.getMessage());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

        });
    }

}
