/*
 * Feeds a list view with notice rows, each showing a picture, title, market name and time from a
 * NoticeResponseVO.NoticeInfo. The caller supplies rows through setNoticeList and a logo path
 * through setMarketLogo, which is joined to the file service URL read once in the constructor.
 * Rows reuse recycled views through a ViewHolder kept as the view's tag. The picture comes either
 * from a local resource or from GnntImageLoader.
 */
package gnnt.MEBS.newsprodamation.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.newsprodamation.zhyh.NPMemoryData;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NoticeResponseVO;

import java.util.List;

public class ProdamationListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Read once in the constructor, so setMarketLogo prefixes whatever address NPMemoryData held
	 * at that moment.
	 */
	private String mFileUrl = "";
	private LayoutInflater mInflater;
	private List<NoticeResponseVO.NoticeInfo> mNoticeList;
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;
	/** 市场logo地址 */
	private String mMarketLogoUrl;

	public ProdamationListAdapter(Context context) {
		mContext = context;
		mFileUrl = NPMemoryData.getInstance().getFileServiceURL();
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = GnntImageLoader.getInstance();
		mOptions = new ImageLoaderOptions(mContext);
		mOptions.setDefaultImageRes(R.drawable.np_default_marketlogo);
		// Logos are cached under the loader's cache path plus the zhyhCache folder, the same
		// folder the other market adapters use.
		mOptions.setCachePath(ImageLoaderOptions.getCachePath(mContext)
				+ "zhyhCache");
	}

	@Override
	public int getCount() {
		return mNoticeList == null ? 0 : mNoticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNoticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeResponseVO.NoticeInfo noticeInfo = mNoticeList.get(position);
		ViewHolder viewHolder = null;
		// Only a freshly inflated row builds and tags a ViewHolder; a recycled row gets its holder
		// back from the tag and skips the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.np_prodamation_page_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imgPicture = (ImageView) convertView
					.findViewById(R.id.img_prodamation_picture);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_prodamation_title);
			viewHolder.tvMarketName = (TextView) convertView
					.findViewById(R.id.tv_prodamation_marketname);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_prodamation_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A negative market ID takes the type logo from NPMemoryData. Any other ID shows the
		// single URL set through setMarketLogo, so all such rows show the same image. Until
		// setMarketLogo is called, that URL is null.
		if(noticeInfo.getMarketID()<0){
			viewHolder.imgPicture.setImageResource(NPMemoryData.getInstance().getTypeLogo());
		}else{
			mImageLoader.displayImage(viewHolder.imgPicture, mMarketLogoUrl,
					mOptions);
		}
		viewHolder.tvTitle.setText(noticeInfo.getTitle());
		viewHolder.tvMarketName.setText(noticeInfo.getMarketName());
		viewHolder.tvDate.setText(noticeInfo.getTime());
		return convertView;
	}

	public void setNoticeList(List<NoticeResponseVO.NoticeInfo> noticeLists) {
		mNoticeList = noticeLists;
		// Invalidates rather than merely changing the data set, so the list treats its current
		// views as stale.
		notifyDataSetInvalidated();
	}

	public void setMarketLogo(String logo) {
		mMarketLogoUrl = mFileUrl + logo;
	}

	static class ViewHolder {
		public ImageView imgPicture;
		public TextView tvTitle;
		public TextView tvMarketName;
		public TextView tvDate;
	}

}
