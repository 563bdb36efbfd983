/*
 * Shows the texts of the string array chosen by MainActivity.pos as an expandable list. Each text
 * is measured in the hidden measureText view before its row is added, one text at a time through
 * posted runnables. Texts starting with "divider" get a compact row sized from their own height.
 * onDestroy releases the banner only when addAdBanner has created one.
 */
package com.pridator.qcprocessorbooster;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.leocardz.aelv.library.Aelv;
import com.leocardz.aelv.library.AelvCustomAction;

import java.util.ArrayList;

public class MainFragmentTutorial extends Fragment {

	private TutorialListAdapter adapter;
	private ArrayList<ListItem> listItems;
	private TextView measureText;
	private SharedPreferences sp;
	private View rootView;
	private SpannableString span;
	private AdView adView;
	private LinearLayout appBanner;

	private FragmentActivity getLifecycleActivity() {
		return getActivity();
	}
	/**
	 * MainActivity.pos must index an array reference in R.array.mode_texts, because the resolved
	 * id goes to getStringArray unchecked.
	 */
	private void addListItems( final Context context) {

		TypedArray ta = context.getResources().obtainTypedArray(
				R.array.mode_texts);
		int id = ta.getResourceId(MainActivity.pos, 0);
		String[] textsFile = context.getResources().getStringArray(id);
		measureTexts(context,textsFile,0);
		ta.recycle();
	}

	/**
	 * Styles text the same way as MainFragment.measureTexts, except the tail from the second
	 * newline is shrunk to 0.8x. In "A\nB\nC", only "\nC" is shrunk.
	 */
	private void measureTexts(final Context context,final String[] textsFile,final int i) {


			int endIndex = 0;
			if (textsFile[i].indexOf("\n") > 0) {
				endIndex = textsFile[i].indexOf("\n", 0);
			}

			span = new SpannableString(textsFile[i]);

			span.setSpan(new RelativeSizeSpan(1.1f), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
			span.setSpan(new SuperscriptSpan(), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			int startindex2 = textsFile[i].indexOf("\n", endIndex + 1);

			if (startindex2 > endIndex) {
				span.setSpan(new RelativeSizeSpan(0.8f), startindex2,
						textsFile[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			// render the text off-screen first so its height is known when the item is added
			measureText.setText(span);
			measureText.postDelayed(new Runnable() {
				public void run() {
					ListItem item = new ListItem(span);
					// Divider rows use the measured height plus 5 px for both values. Other rows
					// get 40 dp and 20 dp plus the height, as in MainFragment.
					if (span.toString().startsWith("divider")) {
						item.setUp(measureText.getHeight() + 5,
								measureText.getHeight() + 5, false);
					} else {
						item.setUp(MainFragment.convertDiptoPix(40, context), MainFragment.convertDiptoPix(20, context)
								+ measureText.getHeight(), false);
					}
					listItems.add(item);
					adapter.notifyDataSetChanged();
					// After the last text the chain simply ends, and nothing further is requested.
					if (i < textsFile.length-1)
						measureTexts(context,textsFile,i+1);
				}
			}, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tutorial, container,
				false);

		sp = getLifecycleActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
		measureText = (TextView) rootView.findViewById(R.id.measureText);
		final ListView localListView = (ListView) rootView.findViewById(R.id.list);
		listItems = new ArrayList<ListItem>();
		addListItems(getLifecycleActivity());
		// Logged right after starting the chain, this size is 0, because every item is added later
		// in a posted runnable.
		Log.e("List Item Size ", "listItems" + listItems.size());
		adapter = new TutorialListAdapter(getLifecycleActivity(), R.layout.fragment_list_item,
				listItems);
		appBanner  = (LinearLayout)rootView.findViewById(R.id.appBanner);
		localListView.setAdapter(adapter);

		final Aelv aelv = new Aelv(true, 200, listItems, localListView,
				adapter, new AelvCustomAction() {

			@Override
			public void onEndAnimation(int position) {
				// When an expand or collapse finishes, the row's arrow is swapped to match its
				// open state.
				ListItem item = listItems.get(position);
				item.setDrawable(item.isOpen() ? R.drawable.up
						: R.drawable.down);
			}

		
		});

		localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				 
				// Every row here, divider rows included, can be toggled.
				aelv.toggle(view, position);

			}
		});
		sp.getBoolean("removeads", false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (adView!=null){
			adView.destroy();
		}
		super.onDestroy();
	}

	private void addAdBanner() {
		// The banner needs an activity context, so nothing is created while the fragment is
		// detached.
		if (getLifecycleActivity() == null) {
			return;
		}
		adView = new AdView(getLifecycleActivity());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(R.string.ad_banner_id));
		appBanner.addView(adView);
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
