/*
 * Supplies a spinner with a fixed list of security questions, with entry 0 as a prompt rather than
 * a real question. The closed spinner and its drop-down use different layouts, and the prompt is
 * styled differently from the questions in each one.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;

import java.util.ArrayList;
import java.util.List;

public class SecuritySelectAdapter extends BaseAdapter {

	/**
	 * Eight fixed entries: index 0 is the prompt and indexes 1 to 7 are questions; an entry's
	 * index is also its item id.
	 */
	private List<String> mList = new ArrayList<String>();
	private Context mContext;
	
	private Integer mLastSelectPosition;

	public SecuritySelectAdapter(Context context){
		this.mContext = context;
		initData();
	}
	
	public SecuritySelectAdapter(Context context, Integer lastSelectPosition){
		this.mContext = context;
		initData();
		mLastSelectPosition=lastSelectPosition;
	}
	
	private void initData() {
		mList.add("请选择密保问题");
		mList.add("您的生日是？");
		mList.add("您的出生地是？");
		mList.add("您最喜欢书的名字是？");
		mList.add("您母亲的名字是？");
		mList.add("您父亲的名字是？");
		mList.add("您父亲的生日是？");
		mList.add("您母亲的生日是？");
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View _convertView, ViewGroup parent) {

		// A new view is inflated on every call and the passed view is ignored.
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.security_select_adapter_retrun_item, null);
		TextView mTv = (TextView) convertView.findViewById(R.id.security_select_adpapter_item_id);
		mTv.setText(mList.get(position));
		//判断是否是提示内容，如果是，则使用提示颜色
		if(position==0) {
			mTv.setTextColor(mContext.getResources().getColor(R.color.security_hint));
		} else {
			mTv.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View _convertView, ViewGroup parent) {
		// A fresh view is inflated for each drop-down row, so only the prompt needs styling here;
		// question rows keep the layout's defaults.
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.security_select_adapter_item, null);
		TextView mTv = (TextView) convertView.findViewById(R.id.security_select_adpapter_item_id);
		mTv.setText(mList.get(position));
		// 判断是否是提示内容，如果是,则将字体大小设置成18，使用标题颜色并居中
		if(position==0) {
			mTv.setTextSize(18);
			mTv.setTextColor(mContext.getResources().getColor(R.color.securtiy_select_textcolor_title));
			mTv.setGravity(Gravity.CENTER);
		}
		return convertView;
	}
}
