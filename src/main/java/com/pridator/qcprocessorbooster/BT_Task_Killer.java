/*
 * Lists the running apps other than this one with a check mark per row, and kills the background
 * processes of the marked ones. Loading is three plain calls in order: onPreExecute opens a
 * progress dialog and creates a fresh list and adapter, doInBackground fills the list from the
 * running processes, and onPostExecute shows the controls, attaches the adapter and closes the
 * dialog. The adapter's selected array, keyed by row position, is shared with the kill and
 * select-all handlers, and a position with no entry counts as marked. The bottom bar entries leave
 * this screen, and one of them opens MainActivity first.
 */
package com.pridator.qcprocessorbooster;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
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

public class BT_Task_Killer extends Activity {
	private LinearLayout llTask_Killer, llBattery, llCharge, llMode, llbatttery_Details;
	private ImageView imgselectAll, imgbtnbatttery_Details, imgbtnBattery, imgbtnCharge, imgbtnMode;
	private TextView txtrunning, txtKill_Selected, txtSelect_All;
	private ListView lstdata;
	private PackageManager pm;
	private ArrayList<String> running_app_list;
	private Handler handler;
	private int all_run_app_size;
	private ActivityManager activityManager;
	/**
	 * True while every row reads as marked. A row tap sets it false, and the select-all image and
	 * onPostExecute set it back to true.
	 */
	private boolean selectAll = true;
	private ProgressDialog pDialog_get_all_running, pDialog_get_all_running_apps_main;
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
		llTask_Killer = (LinearLayout) findViewById(R.id.llTask_Killer);
		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llMode = (LinearLayout) findViewById(R.id.llMode);
		llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);

		// Opens MainActivity and then closes this screen. The zero arguments to
		// overridePendingTransition turn off the switch animation.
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
		// This entry and the next two only close this screen, also without animation.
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
				BT_Task_Killer.this.finish();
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

		// Writes an explicit mark for every row only when selectAll is false. When it is true
		// there is nothing to do, because rows with no entry already read as marked.
		imgselectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectAll) {

				} else {
					selectAll = true;
					for (int i = 0; i < running_app_list.size(); i++) {
						app_adapter.selected.put(i, true);
					}
				}
				if (running_app_list.size() != 0) {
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
				// Positions here match the adapter's rows because both index running_app_list. The
				// default of true means rows never tapped are killed too.
				for (int i = 0; i < running_app_list.size(); i++) {
					if (app_adapter.selected.get(i, true)) {
						activityManager.killBackgroundProcesses(running_app_list.get(i));
					}
				}

				// Rebuilds the list from nothing with the same three calls as onCreate. Processes
				// that survived the kill show up again, and the new adapter starts with every row
				// marked.
				pm = getPackageManager();
				cacheSize = 0L;
				onPreExecute();
				onPostExecute(doInBackground());
			}
		});

		// First load, in the order the three calls need: the list and adapter must exist before
		// they are filled and attached.
		onPreExecute();
		onPostExecute(doInBackground());
	}

	/**
	 * Must run before the other two calls. It creates the empty list that doInBackground appends
	 * to and the adapter that onPostExecute attaches.
	 */
	protected void onPreExecute() {
		pDialog_get_all_running = ProgressDialog.show(getDialogContext(), null, null);
		running_app_list = new ArrayList<String>();
		app_adapter = new App_List_Adapter();
	}

	/**
	 * The running apps' package names, once each, without this app.
	 */
	protected ArrayList<String> doInBackground(String... params) {
		// Cuts each process name at its first colon, so com.example.app:remote and com.example.app
		// both give com.example.app. The list then keeps the order in which names first appear.
		for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
			String packageName = info.processName.split(":")[0];
			if (!packageName.equals(getPackageName()) && !running_app_list.contains(packageName)) {
				running_app_list.add(packageName);
			}
		}
		return running_app_list;
	}

	protected void onPostExecute(ArrayList<String> returnresult) {
		// With no apps found, the controls and the list are left as they were, but the dialog is
		// still closed.
		if (running_app_list.size() != 0) {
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
	 * Shows dialogs on the parent activity when this one is embedded in another, and on itself
	 * otherwise.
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

	/**
	 * Builds one row per running_app_list entry, reading that list and selectAll straight from the
	 * enclosing activity.
	 */
	public class App_List_Adapter extends BaseAdapter {
		private Activity activity = BT_Task_Killer.this;
		private LayoutInflater layoutInflater = activity.getLayoutInflater();
		/**
		 * Each row's mark. A row not set yet counts as selected, as selectAll starts true.
		 */
		SparseBooleanArray selected = new SparseBooleanArray();

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates a row and caches its views only when there is no row to reuse. A recycled
			// row gets its holder back from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.bt_task_killer_list_item, parent, false);
				viewHolder.llitem_task = (LinearLayout) convertView.findViewById(R.id.llitem_task);
				viewHolder.row_txtAppName = (TextView) convertView.findViewById(R.id.row_txtAppName);
				viewHolder.row_txtupdateTime = (TextView) convertView.findViewById(R.id.row_txtupdateTime);
				viewHolder.row_txtCodeSize = (TextView) convertView.findViewById(R.id.row_txtCodeSize);
				viewHolder.imgIcon_checkbox = (ImageView) convertView.findViewById(R.id.imgIcon_checkbox);
				viewHolder.row_imgIcon = (ImageView) convertView.findViewById(R.id.row_imgIcon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.row_txtAppName.setText(running_app_list.get(position));
			// Uses the same default as the kill loop, so the check box matches what Kill Selected
			// will do.
			viewHolder.imgIcon_checkbox.setImageResource(selected.get(position, true)
					? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
			// A tap flips the row's mark, so the list is no longer all selected.
			viewHolder.llitem_task.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The default is read before negating. For example, the first tap on row 2
					// stores false, and a second tap stores true.
					selected.put(position, !selected.get(position, true));
					selectAll = false;
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		/**
		 * Holds one row's views so that a recycled row needs no findViewById calls.
		 */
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
			// One row per listed app. Rows carry no item object and share id 0.
			return running_app_list.size();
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
