/*
 * Shows a two-row list and returns the tapped row to the caller: the row position is stored as the
 * flags of the launching intent, which goes back with RESULT_OK before the activity closes.
 */
package com.pridator.qcprocessorbooster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class BT_Stand_By_Time extends Activity {
	Intent intdata; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.btry_standby_time);
		
		
        
        intdata = getIntent();
        ListView listView = (ListView) findViewById(R.id.lstdata);

        String[] values = new String[] { 
        		"",
        		""
        		};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,android.R.id.text1,values);

        // Assign adapter to ListView
        
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// setFlags replaces whatever flags the intent arrived with, so the caller reads
				// the position, 0 or 1, from getFlags().
				intdata.setFlags(position);
				setResult(RESULT_OK, intdata);
				finish();
			}
		});
		
	}

}
