/*
 * A LinearLayout that hosts the two-way scrolling list: it inflates its own layout, builds the
 * header from the column descriptors, and sets a private adapter that builds one view per row and
 * keeps it for reuse. Column 0 goes in a fixed TextView and the other columns in a scrolling
 * "head" container, in both the header and every row, and each row's container is scrolled to the
 * list's horizontal offset. init must be called once after construction, because getRHVListView
 * returns null and setRHListViewValue does nothing until it has been called. setRHListViewValue
 * writes a cell into the row map and, when the row is on screen, into its TextView.
 */
package gnnt.MEBS.RHVListView;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.gnntview.R;

import java.util.HashMap;
import java.util.List;

public class RHVListViewLL  extends LinearLayout{
	/**
	 * Set by init; setRHListViewValue uses it to find a column's position in a row.
	 */
	private ColItemInfo[] itemInfos;
	// 颜色
	private int textViewColor;

	private RHVListView rHVListView;
	/**
	 * Screen density, used to turn column widths into pixels.
	 */
	private float scale;
	private LayoutInflater mInflater;
	DataAdapter dataAdapter;
	/**
	 * One toast reused by every cell's click handler.
	 */
	private Toast mToast;
	private Context context;
public RHVListViewLL(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
	scale = context.getResources().getDisplayMetrics().density;
	textViewColor = getResources().getColor(R.color.textview_color);
	mInflater = LayoutInflater.from(context);
	// Attaching to this layout makes the inflated views its children, which is what the
	// findViewById calls in init rely on.
	mInflater.inflate(R.layout.r_hv_listview_ll, this, true);
	mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
}

/**
 * An empty array leaves the header blank and w at 0, so the list falls back to FILL_PARENT width.
 */
public void init(ColItemInfo[] itemInfos, List<HashMap<String, Object>> dataList){
	if(itemInfos == null)	throw new IllegalArgumentException("colItemInfoList is null");
	if(dataList == null)	throw new IllegalArgumentException("dataList is null");
	this.itemInfos = itemInfos;
	rHVListView = (RHVListView) findViewById(R.id.hvListView);
	LinearLayout headView = (LinearLayout) findViewById(R.id.head);
	
	int w = 0;
	if(itemInfos.length > 0){
		ColItemInfo colItemInfo = itemInfos[0];
		TextView tv = (TextView)findViewById(R.id.stillCol);
		tv.setText(colItemInfo.getDisplayName());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_textFontSize));
		
		// Example: width 100 at density 1.5 gives 150 + 0.5, which the cast truncates to 150 px.
		w = (int) (colItemInfo.getWidth() * scale + 0.5);//动态表头
		
		LayoutParams layoutParams = new LayoutParams((int)(colItemInfo.getWidth() * scale + 0.5), LayoutParams.WRAP_CONTENT);
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(layoutParams);
		tv.setTextColor(textViewColor);
		
		// Column i becomes head child i - 1, and setRHListViewValue depends on that mapping.
		for (int i = 1; i < itemInfos.length; i++) {
			ColItemInfo _info = itemInfos[i];
			TextView tv1 = new TextView(context);
			tv1.setText(_info.getDisplayName());
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_textFontSize));
			tv1.setTextColor(textViewColor);
			tv1.setSingleLine(true);

			w += (int) (_info.getWidth() * scale + 0.5);
			
			AbsListView.LayoutParams layoutParams1 = new AbsListView.LayoutParams((int)(_info.getWidth() * scale + 0.5), LayoutParams.WRAP_CONTENT);
			tv1.setGravity(Gravity.CENTER);
			tv1.setLayoutParams(layoutParams1);

			headView.addView(tv1);
		}
		
	}
	dataAdapter = new DataAdapter(context,itemInfos, dataList);
	rHVListView.mListHead = headView;
	rHVListView.setAdapter(dataAdapter);
	int wPix = getResources().getDisplayMetrics().widthPixels;
	// Example at density 1.5: widths 100, 120 and 150 sum to 150 + 180 + 225 = 555 px, which
	// becomes FILL_PARENT on a 720 px screen and stays 555 px on a 480 px screen.
	if( w <wPix ){//如果动态列过短则宽度设置为默认属性值
		w = LayoutParams.FILL_PARENT;
	}
	LayoutParams rHVListViewParams = new LayoutParams(w, LayoutParams.FILL_PARENT);
	rHVListView.setLayoutParams(rHVListViewParams);
}
/**
 * Ignores convertView and keeps one built view per position in viewMap, reusing it until
 * notifyDataSetChanged clears the map or setRHListViewValue removes that row.
 */
private class DataAdapter extends BaseAdapter {
	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
	private ColItemInfo[] itemInfos;
	private List<HashMap<String, Object>> dataList;
	private Context context;

	public DataAdapter(Context context,ColItemInfo[] itemInfos, List<HashMap<String, Object>> dataList) {
		super();
		this.context = context;
		this.itemInfos = itemInfos;
		this.dataList = dataList;
	}

	public int getCount() {
		return dataList.size();
	}

	public HashMap<String,Object> getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (viewMap.get(position) != null) {
			view = viewMap.get(position);
		}else{
			view = mInflater.inflate(R.layout.r_hv_listview_item, null);
			
			HashMap<String, Object> data = dataList.get(position);
			if(itemInfos.length > 0){
				float scale = context.getResources().getDisplayMetrics().density;//dip转pix
				ColItemInfo colItemInfo = itemInfos[0];
				final TextView tv = (TextView)view.findViewById(R.id.stillCol);
				tv.setText(colItemInfo.getFormatResult(data.get(colItemInfo.getName())));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, RHVListViewLL.this.getResources().getDimensionPixelSize(R.dimen.fontSize));
				
				LayoutParams layoutParams = new LayoutParams((int)(colItemInfo.getWidth() * scale + 0.5), LayoutParams.WRAP_CONTENT);
				tv.setGravity(colItemInfo.getGravity());
				// A color of -1 means use the default textViewColor.
				if(colItemInfo.getColor() != -1){
					tv.setTextColor(colItemInfo.getColor());
				}else{
					tv.setTextColor(textViewColor);
				}
				// Show the full text in a toast when the cell is ellipsized
				tv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Layout l = tv.getLayout();
						if (l != null) {
							int lines = l.getLineCount();
							// The toast shows only when the last line of the cell has ellipsized
							// characters.
							if (lines > 0)
								if (l.getEllipsisCount(lines - 1) > 0) {
									if(mToast == null){
										mToast = Toast.makeText(DataAdapter.this.context, tv.getText().toString(), Toast.LENGTH_SHORT);
									}else{
										mToast.setDuration(Toast.LENGTH_SHORT);
										mToast.setText(tv.getText().toString());
									}
									mToast.setGravity(Gravity.CENTER, 0, 0);
									mToast.show();
								}
						}
					}
				});
				tv.setLayoutParams(layoutParams);	
				
				
				LinearLayout head = (LinearLayout) view.findViewById(R.id.head);
				for(int i=1;i<itemInfos.length;i++){
					ColItemInfo _info = itemInfos[i];
					TextView tv1 = new TextView(context);
					tv1.setText(_info.getFormatResult(data.get(_info.getName())));
					tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, RHVListViewLL.this.getResources().getDimensionPixelSize(R.dimen.fontSize));
					
					// When a callback is present it takes precedence, and no color is set here.
					if(_info.getInvokeSetTextViewPro() != null){
						_info.getInvokeSetTextViewPro().setTextViewProperty(position, data,data.get(_info.getName()),_info.getName(), tv1);
					}else if(_info.getColor() != -1){
						tv1.setTextColor(_info.getColor());
					}else{
						tv1.setTextColor(textViewColor);
					}
					tv1.setSingleLine(true);

					AbsListView.LayoutParams layoutParams1 = new AbsListView.LayoutParams((int)(_info.getWidth() * scale + 0.5), LayoutParams.WRAP_CONTENT);
					tv1.setGravity(_info.getGravity());
					tv1.setLayoutParams(layoutParams1);
					head.addView(tv1);
				}	
				
			}
			// Once a row is cached, later changes to its map are not shown until that entry is
			// removed from viewMap.
			viewMap.put(position, view);
		}
		
		View head = view.findViewById(R.id.head);
		int scrollX = rHVListView.getHeadScrollX();
		// Every row returned, including cached ones built at another offset, is scrolled to the
		// list's current horizontal offset so it lines up with the header.
		if(head.getScrollX() != scrollX){
			head.scrollTo(scrollX, 0);//和headView同步移动
		}
		return view;
	}
	public void notifyDataSetChanged() {
		// The cache is emptied before notifying, so every row is rebuilt from the current data.
		viewMap.clear();
		super.notifyDataSetChanged();
	}
	public HashMap<Integer, View> getViewMap() {
		return viewMap;
	}
}
public RHVListView getRHVListView() {
	return rHVListView;
}

/**
 * Returns without effect when colName is empty, init has not run, the data is empty, or rowIndex
 * is not below the row count.
 */
public void setRHListViewValue(final int rowIndex,final String colName,Object value ){
	if (colName == null || colName.length() == 0) {
		return;
	}
	if (dataAdapter == null || dataAdapter.getCount() == 0) {
		return;
	}
	
	// A row before the first visible position or at or after the last visible one only has its map
	// updated, and its cached view is dropped so the next getView rebuilds it.
	if (rowIndex < rHVListView.getFirstVisiblePosition()|| rowIndex >= (rHVListView.getLastVisiblePosition())) {// 如果行未显现
		if (rowIndex >= dataAdapter.getCount()) {
			return;
		}
		dataAdapter.getItem(rowIndex).put(colName, value);// 将值存入数据源中
		dataAdapter.getViewMap().remove(rowIndex);// 并从viewMap中
												// 移除行视图，用于下次刷新该行
		return;
	}

	if (rowIndex >= dataAdapter.getCount()) {
		return;
	}
	// The child index is rowIndex + 1 - first visible; for example, with first visible 3, row 5
	// maps to child 3. For a visible row the row map and the TextView are both updated.
	dataAdapter.getItem(rowIndex).put(colName, value);// 将值存入数据源中
	LinearLayout rowView = (LinearLayout) rHVListView.getChildAt(rowIndex + 1 - rHVListView.getFirstVisiblePosition());// 获得显示值的行视图

	LinearLayout head = (LinearLayout) rowView.findViewById(R.id.head);
	for (int i = 1; i < itemInfos.length; i++) {// 遍历行中列视图

		final ColItemInfo _info = itemInfos[i];

		// The loop starts at 1, so a change to the first column of a visible row reaches the map
		// but not the displayed text.
		if (_info.getName().equals(colName)) {
			
			TextView tv = (TextView) head.getChildAt(i-1);
			tv.setText(_info.getFormatResult(value));
			if(_info != null && _info.getInvokeSetTextViewPro() != null){
				// Here the callback receives null as rowData, whereas getView passes the row's
				// map.
				_info.getInvokeSetTextViewPro().setTextViewProperty(rowIndex,null,value,colName, tv);
			}			
		}
	}
}

public void setTextViewProperty(){
	
}

}
