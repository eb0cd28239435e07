/*
 * Grid adapter for the member-follow settings, used with DragGridView. Each MemberInfoItem pairs a
 * member with a followed flag. getView shows the member's name, its logo (file service URL plus
 * logo path) and the flag. setCheckChanged flips one item's flag and updates only the tapped cell,
 * and exchange moves an item after a drag. All changes are made in place on the caller's list.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.DragGridView.DragGridView;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 经济观察设置：经纪会员的格子（图标、简称、是否关注），可拖动排序
 */
public class EconomicObservationSetAdapter extends DragGridView.BaseDragAdapter {
    /** setList直接使用调用者的列表，拖动排序改的就是它 */
    private List<MemberInfoItem> mList = new ArrayList<MemberInfoItem>();
    private final LayoutInflater mInflater;
    private final String mFileServiceUrl;
    private final GnntImageLoader mImageLoader;
    private final ImageLoaderOptions mOptions;

    public EconomicObservationSetAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // Read once when the adapter is built; a later change to this URL in MemoryData does not
        // reach this adapter.
        mFileServiceUrl = MemoryData.getInstance().getZhyhFileServiceURL();
        mImageLoader = GnntImageLoader.getInstance();
        mOptions = new ImageLoaderOptions(context);
        mOptions.setDefaultImageRes(R.drawable.default_logo);
        // Logos are cached in a "zhyhCache" subfolder of the loader's cache path.
        mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + "zhyhCache");
    }

    public void setList(List<MemberInfoItem> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MemberInfoItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so an item's ID changes after an exchange.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell has all three fields set again below, so no value from its earlier item
        // remains.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_economic_set_member, parent, false);
        }
        MemberInfoItem item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(item.marketInfo.getName());
        ((CheckBox) convertView.findViewById(R.id.cb_member_check)).setChecked(item.isChecked);
        mImageLoader.displayImage((ImageView) convertView.findViewById(R.id.iv_member_logo),
                mFileServiceUrl + item.marketInfo.getLogo(), mOptions);
        return convertView;
    }

    /**
     * 切换position项的关注状态，只改这一格（view）的勾选框
     */
    public void setCheckChanged(View view, int position) {
        MemberInfoItem item = mList.get(position);
        // The checkbox is set directly, with no full refresh, so view must be the cell that
        // currently shows position.
        item.isChecked = !item.isChecked;
        ((CheckBox) view.findViewById(R.id.cb_member_check)).setChecked(item.isChecked);
    }

    /**
     * 把拖动的项移到放下的位置
     */
    @Override
    public void exchange(int dragPosition, int dropPosition) {
        // Removing and then inserting shifts the items in between: A B C D with exchange(0, 2)
        // becomes B C D, then B C A D.
        mList.add(dropPosition, mList.remove(dragPosition));
        notifyDataSetChanged();
    }

    public static class MemberInfoItem {
        /**
         * Holds a member record (MemberInfo), whose name and logo the cell shows.
         */
        public MemberResponseVO.MemberInfo marketInfo;
        public boolean isChecked;
    }
}
