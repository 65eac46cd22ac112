/*
 * Shows the stations near a fixed coordinate in a list. onCreate prepares an empty list and the
 * ListView, then starts CallAsync only if a network is available, otherwise it shows a toast.
 * CallAsync clears the list and shows a progress dialog on the UI thread. In the background it
 * sends a JSON body through ServiceHandler and adds one StationData per entry of Result.Data to
 * the shared list. Back on the UI thread it dismisses the dialog and binds the list to a
 * CustomBaseAdapter.
 */
package com.example.com.bmac.mapdemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.ListView;
import android.widget.Toast;

import com.mitenor.shopo.R;
import com.example.com.bmac.mapdemo.adapter.CustomBaseAdapter;
import com.example.com.bmac.mapdemo.bean.StationData;
import com.example.com.bmac.mapdemo.utils.ServiceHandler;
import com.mitenor.shopoclick.utils.Singleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationListActivity extends Activity {

	/**
	 * Filled on the background thread and handed to the adapter only in onPostExecute, after
	 * filling is done.
	 */
	ArrayList<StationData> list;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_list);
		list = new ArrayList<StationData>();
		listView = (ListView) findViewById(R.id.list);
		// Without a network the task never runs, so no adapter is ever set and the list view stays
		// empty.
		if (Singleton.getInstance().getUtils().haveInternet(StationListActivity.this))
			new CallAsync().execute();
		else
			Toast.makeText(this, "no network connection", Toast.LENGTH_LONG)
					.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.call, menu);
		return true;
	}

	private class CallAsync extends AsyncTask<Void, Void, Void> {

		ProgressDialog pd;
		String str;

		@Override
		protected void onPreExecute() {
			// Clearing here keeps a second run of the task from appending duplicate stations.
			list.clear();
			pd = new ProgressDialog(StationListActivity.this);
			pd.setMessage("please wait...");
			pd.setCancelable(true);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			ServiceHandler sh = new ServiceHandler();
			JSONObject objBody = new JSONObject();
			try {

				// The query coordinates are fixed strings, not the device location.
				objBody.put("latitude", "1.22");
				objBody.put("longitude", "12.12");


			} catch (Exception e) {
				Log.e("Exception : ", e.getMessage());
			}
			// The base URL can be replaced with the shopo.stations system property. The path is
			// appended to it unchanged.
			String jsonStr = sh
					.addBodyInUrl(
							System.getProperty("shopo.stations", "http://stations.example") + "/webdev/traintrack/index.php/traintrack/nearbystations/format/json",
							objBody);
			Log.d("Response : ", jsonStr);

			if (jsonStr != null) {
				// Bad JSON or a missing key ends the loop early, but stations added before the
				// failure stay in the list.
				try {
					JSONObject json = new JSONObject(jsonStr);
					
					JSONArray jsonArray = json.getJSONObject("Result")
							.getJSONArray("Data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject data = jsonArray.getJSONObject(i);
						StationData sData = new StationData();

						sData.setStation_name(data.getString("station_name"));
						sData.setLatitude(data.getString("latitude"));
						sData.setLongitude(data.getString("longitude"));

						list.add(sData);
					}

				} catch (Exception e) {
					Log.e("Exceptione :", e.getMessage());
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (pd.isShowing())
				pd.dismiss();

			// The adapter is built even when the list is empty, for example after a failed
			// request.
			CustomBaseAdapter adapter = new CustomBaseAdapter(
					StationListActivity.this, list);
			listView.setAdapter(adapter);
			super.onPostExecute(result);
		}
	}
}
