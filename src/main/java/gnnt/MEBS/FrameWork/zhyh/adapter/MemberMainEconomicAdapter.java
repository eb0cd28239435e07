/*
 * Shows member news items in a list, each row with a title, a time and an image. setList swaps in
 * the whole data set at once and asks the attached view to redraw. Images come from the shared
 * image loader, with disk caching on and the default logo set. Each image address is the news
 * information address, read from MemoryData every time a row is bound, joined with the item's
 * image path.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberNewsResponseVO.MemberNewsInfo;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.ArrayList;

/**
 * 会员要闻列表：图片、标题、时间；getItem返回MemberNewsInfo
 */
public class MemberMainEconomicAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts as an empty list, so the adapter reports zero rows before the first setList call.
     */
    private ArrayList<MemberNewsInfo> list = new ArrayList<MemberNewsInfo>();
    private final GnntImageLoader mImageLoader;
    private final ImageLoaderOptions mOptions;

    public MemberMainEconomicAdapter(Context context) {
        this.context = context;
        mImageLoader = GnntImageLoader.getInstance();
        mOptions = new ImageLoaderOptions(context);
        mOptions.setCacheOnDisk(true);
        mOptions.setDefaultImageRes(R.drawable.default_logo);
    }

    public void setList(ArrayList<MemberNewsInfo> list) {
        // Keeps the caller's list object itself, so later edits by the caller show on the next
        // redraw; a null list reads as zero rows.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the MemberNewsInfo typed as Object, so callers must cast it.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_economic, parent, false);
        }
        MemberNewsInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_news_title)).setText(info.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_news_time)).setText(info.getTime());
        // The base address is read on every bind, so a change in MemoryData applies to the next
        // row drawn; no separator is inserted before the image path.
        mImageLoader.displayImage((ImageView) convertView.findViewById(R.id.iv_news_image),
                MemoryData.getInstance().getZHYHNPInformationUrl() + info.getImageUrl(), mOptions);
        return convertView;
    }
}
