/*
 * Feeds a grid of push notice types; each NoticeTypeInfoItem pairs a
 * NoticeTypeResponseVO.NoticeTypeInfo with a checked flag. getView styles each cell by that flag,
 * setCheckChanged toggles one item and redraws, and getSelectedType collects the checked items.
 */
package gnnt.MEBS.newsprodamation.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NoticeTypeResponseVO;

import java.util.ArrayList;
import java.util.List;

/**
 * @note 设置页--推送
 */

public class ProdamationSetTuisongTypeAdapter extends BaseAdapter {
	private ArrayList<NoticeTypeInfoItem> mTypeList = new ArrayList<NoticeTypeInfoItem>();
	private Context context;
	/**
	 * Reused buffer returned by getSelectedType. Every call clears and refills it, so a list kept
	 * from an earlier call changes as well.
	 */
	private List<NoticeTypeInfoItem> mSelectList;

	public void setList(ArrayList<NoticeTypeInfoItem> mTypeList) {
		this.mTypeList = mTypeList;
		notifyDataSetChanged();
	}

	public ProdamationSetTuisongTypeAdapter(Context context,
			ArrayList<NoticeTypeInfoItem> mTypeList) {
		super();
		this.context = context;
		this.mTypeList = mTypeList;
		mSelectList=new ArrayList<NoticeTypeInfoItem>();
	}

	@Override
	public int getCount() {
		return mTypeList != null ? mTypeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, without a parent, and convertView is not reused.
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(
				R.layout.np_prodamation_gridview_item, null);
		final NoticeTypeInfoItem  infoItem = mTypeList.get(position);
		TextView tvName = (TextView) layout.findViewById(R.id.tv_name);
		tvName.setText(infoItem.getInfo().getName());
		tvName.setVisibility(View.VISIBLE);
		// Checked types get the np_checked background with black text; others get np_unchecked
		// with the unchecked text colour. The whole look of the selection is set here.
		if (infoItem.isChecked()) {
			tvName.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.np_checked));
			tvName.setTextColor(context.getResources().getColor(
					R.color.np_black));
		} else {
			tvName.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.np_unchecked));
			tvName.setTextColor(context.getResources().getColor(R.color.np_tuisong_type_unchecked));
		}

		return layout;
	}
    
	public List<NoticeTypeInfoItem> getSelectedType(){
		mSelectList.clear();
		// Keeps the order of mTypeList. With nothing checked, it returns the emptied buffer, not
		// null.
		for(int i=0;i<mTypeList.size();i++){
			if(mTypeList.get(i).isChecked){
				mSelectList.add(mTypeList.get(i));
			}
		}
		return mSelectList;
		
	}

	public static class NoticeTypeInfoItem {
		private boolean isChecked;
		private NoticeTypeResponseVO.NoticeTypeInfo info;

		public NoticeTypeResponseVO.NoticeTypeInfo getInfo() {
			return info;
		}

		public void setInfo(NoticeTypeResponseVO.NoticeTypeInfo info) {
			this.info = info;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

	}
	public void setCheckChanged(int position) {
		NoticeTypeInfoItem item=mTypeList.get(position);
		item.setChecked(!item.isChecked());
		// Notifying after the toggle makes getView restyle the cell.
		notifyDataSetChanged();
	}

}
