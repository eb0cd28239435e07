/*
 * Base adapter that fills each list row as a RowView. Subclasses supply the column count, head
 * texts and colors, and the text of each cell, while this class recycles rows and carries the
 * shared horizontal offset. The list writes that offset through setScrollX while scrolling, and
 * getView applies it so that rows built or reused later line up with the rest.
 */
package gnnt.MEBS.TableListView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public abstract class TableBaseAdapter extends BaseAdapter {

	private static final int DEFAULT_MIN_HEIGHT = 40;

	protected Context mContext;

	private int mMinHeight;

	/**
	 * Horizontal offset applied to every row that getView builds or reuses.
	 */
	protected int mScrollX;

	public TableBaseAdapter(Context context) {
		mContext = context;
		mMinHeight = TableListUtils.dip2px(context, DEFAULT_MIN_HEIGHT);
	}

	/**
	 * Items have no backing object or id here; null and 0 are returned for every position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any non-null convertView is cast to RowView, so recycled views are expected to come from
		// this method.
		if (convertView == null) {
			convertView = new RowView(mContext);
		}
		RowView rowView = (RowView) convertView;
		rowView.setMinimumHeight(mMinHeight);

		// 设置column数量
		int column = getColumnCount();
		rowView.setColumnCount(column);

		// 设置headView name
		String name = getNameText(position);
		String id = getIdText(position);
		// Empty values become "--", so rows built here always show the ID line.
		rowView.setHeadText(TextUtils.isEmpty(name) ? "--" : name, TextUtils.isEmpty(id) ? "--" : id);
		rowView.setNameColor(getNameColor());
		rowView.setIdColor(getIdColor());

		for (int i = 0; i < column; i++) {
			setColumnText(rowView.getColumnTextView(i), position, i);
		}

		rowView.scrollContentTo(mScrollX);

		return convertView;
	}

	public abstract int getColumnCount();

	public abstract String getNameText(int position);

	public abstract int getNameColor();

	public abstract String getIdText(int position);
	
	public abstract int getIdColor();

	public abstract void setColumnText(TextView tv, int position, int column);

	public void setScrollX(int scrollX) {
		this.mScrollX = scrollX;
	}
}
