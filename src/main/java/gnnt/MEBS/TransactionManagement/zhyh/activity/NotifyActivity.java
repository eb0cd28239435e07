/*
 * Shows a one-off notice screen: a title and a list of message lines, both read from the launching
 * intent's extras under the keys "title" and "messages". The message list backs an inner adapter
 * that inflates one row per string into the list view. The screen never stays in the background,
 * because the close icon, the back key and any pause all finish it.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.R;

import java.util.ArrayList;

public class NotifyActivity extends Activity {
	private ListView mLvMessageNotify;

	private ArrayList<String> notifyList;

	/**
	 * Intent extra key for the heading text; a missing extra leaves the heading empty.
	 */
	public static final String title = "title";
	/**
	 * Intent extra key for an ArrayList of strings, one per list row.
	 */
	public static final String messages = "messages";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tm_m6_activity_notify);
		TextView tvTitle = (TextView) findViewById(R.id.tv_notificationtitle);
		mLvMessageNotify = (ListView) findViewById(R.id.t_lv_m6_message_notify);
		Intent intent = this.getIntent();
		String message = intent.getStringExtra(title);
		tvTitle.setText(message);
		notifyList = intent.getStringArrayListExtra(messages);
		// An empty list stands in for a missing extra, so the adapter has zero rows instead of
		// failing on a null list.
		if (notifyList == null)
			notifyList = new ArrayList<>();
		NotifyAdapter adapter = new NotifyAdapter();
		mLvMessageNotify.setAdapter(adapter);
		ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotifyActivity.this.finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means leaving the app or opening another screen closes this notice
		// for good, so it is never shown again on return.
		this.finish();
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	/**
	 * Adapter over the activity's notifyList; the row id is simply its position.
	 */
	private class NotifyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return notifyList == null ? 0 : notifyList.size();
		}

		@Override
		public Object getItem(int position) {
			return notifyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row view is inflated for every call, and its single text view gets the
			// string at that position.
			View view = LayoutInflater.from(NotifyActivity.this)
					.inflate(R.layout.tm_m6_activity_notify_item, parent, false);

			TextView tv = (TextView) view.findViewById(R.id.tv_item_notification);
			tv.setText(notifyList.get(position));
			return view;
		}
	}
}
