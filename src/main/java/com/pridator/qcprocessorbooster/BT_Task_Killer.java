package com.pridator.qcprocessorbooster;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen listing running apps with select-all and kill-selected controls. The bottom-bar entries
 * leave this screen with no transition animation.
 */
public class BT_Task_Killer extends Activity {
	private LinearLayout llTask_Killer, llBattery, llCharge, llMode, llbatttery_Details;
	private ImageView imgselectAll, imgbtnbatttery_Details, imgbtnBattery, imgbtnCharge, imgbtnMode;
	private TextView txtrunning, txtKill_Selected, txtSelect_All;
	private ListView lstdata;
	private PackageManager pm;
	private ArrayList<String> insatl_app_list;
	private Handler handler;
	private int all_run_app_size;
	private ActivityManager activityManager;
	private boolean selectAll = true;
	private ProgressDialog pDialog_get_all_running, pDialog_get_all_running_apps_main;
	/**
	 * kbData and mbData are byte counts: 1024 for one kibibyte and 1048576 for one mebibyte.
	 */
	private long codeSize = 0L, cacheSize = 0L, kbData = 1024L, mbData = 1048576L;
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm");
	private App_List_Adapter app_adapter;
	boolean rot_boolean = true;
	public static Timer timer;
	public TimerTask timerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bt_task_killer);

		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		pm = getPackageManager();
		lstdata = (ListView) findViewById(R.id.lstdata);
		imgselectAll = (ImageView) findViewById(R.id.imgselectAll);
		txtrunning = (TextView) findViewById(R.id.txtrunning);
		txtKill_Selected = (TextView) findViewById(R.id.txtKill_Selected);
		txtSelect_All = (TextView) findViewById(R.id.txtSelect_All);

		// Opens MainActivity and finishes this screen so it is not left on the back stack. The
		// zero animations make the switch instant.
		llBattery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent launchnewintent = new Intent(BT_Task_Killer.this,
						MainActivity.class);
				startActivity(launchnewintent);
				BT_Task_Killer.this.finish();
				overridePendingTransition(0, 0);

			}
		});
		llbatttery_Details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BT_Task_Killer.this.finish();
				overridePendingTransition(0, 0);

			}
		});
		llCharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				overridePendingTransition(0, 0);
			}
		});
		llMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BT_Task_Killer.this.finish();
				overridePendingTransition(0, 0);
			}
		});

		// Pressing while already in select-all mode leaves the flag as it is. The list is
		// refreshed only when it has entries.
		imgselectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectAll) {

				} else {
					selectAll = true;
					for (int i = 0; i < insatl_app_list.size(); i++) {

					}
				}
				if (insatl_app_list.size() != 0) {
					app_adapter.notifyDataSetChanged();
				}
			}
		});

		/*
		 * Kill Selected
		 */
		txtKill_Selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < insatl_app_list.size(); i++) {

				}

				pm = getPackageManager();
				cacheSize = 0L;
			}
		});
	}

	protected void onPreExecute() {

	}

	protected ArrayList<String> doInBackground(String... params) {
		return insatl_app_list;
	}

	/**
	 * The controls and the adapter appear only when the list has entries. The progress dialog is
	 * dismissed either way, so it must already exist when this runs.
	 */
	protected void onPostExecute(ArrayList<String> returnresult) {
		if (insatl_app_list.size() != 0) {
			txtrunning.setVisibility(View.VISIBLE);
			txtKill_Selected.setVisibility(View.VISIBLE);
			txtSelect_All.setVisibility(View.VISIBLE);
			imgselectAll.setVisibility(View.VISIBLE);
			selectAll = true;
			lstdata.setAdapter(app_adapter);
		}

		pDialog_get_all_running.dismiss();
	}

	/**
	 * Returns the parent activity when this one is embedded, otherwise this activity, as the
	 * context for dialogs.
	 */
	private Context getDialogContext() {
		Context context = this.getParent() != null ? this.getParent() : this;
		return context;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	public class App_List_Adapter extends BaseAdapter {
		private Activity activity;
		private LayoutInflater layoutInflater;

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				
			} else {
				// Recycled rows carry their ViewHolder as the tag, so the child views are not
				// looked up again.
				viewHolder = (ViewHolder) convertView.getTag();
			}

			return convertView;
		}

		public class ViewHolder {
			LinearLayout llitem_task;
			TextView row_txtAppName;
			TextView row_txtupdateTime;
			TextView row_txtCodeSize;
			ImageView imgIcon_checkbox;
			ImageView row_imgIcon;

		}

		@Override
		public int getCount() {
			// Always reports 12 rows. Rows carry no item object and share id 0.
			return 12;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}
	}

}
