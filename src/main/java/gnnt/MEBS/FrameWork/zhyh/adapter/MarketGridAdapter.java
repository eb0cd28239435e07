/*
 * Binds a list of items of any type to grid cells that each show a logo and a name, and subclasses
 * supply the text and the logo path through nameOf and logoOf. getView reuses the recycled cell
 * when one is given, sets the name, and then asks the shared image loader to load the logo from
 * the file service address joined with the item's path. Disk caching is on and the default logo is
 * set as the options' default image. The file service address is read once, when the adapter is
 * built, so a later change to it does not reach an existing adapter.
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
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.List;

/**
 * 市场网格：每项一个图标和名称（按市场开户的市场、电子邮市场 / 现货合同的类目）
 */
public abstract class MarketGridAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;
    private final GnntImageLoader mImageLoader;
    private final ImageLoaderOptions mOptions;
    /**
     * Read from MemoryData in the constructor and never refreshed.
     */
    private final String fileServiceUrl;

    protected MarketGridAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        mImageLoader = GnntImageLoader.getInstance();
        mOptions = new ImageLoaderOptions(context);
        mOptions.setCacheOnDisk(true);
        mOptions.setDefaultImageRes(R.drawable.default_logo);
        fileServiceUrl = MemoryData.getInstance().getZyhFileServiceURL();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never calls getItem or getView, which
        // both use list.get without a null check.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adduser_market, parent, false);
        }
        T info = list.get(position);
        ImageView ivLogo = (ImageView) convertView.findViewById(R.id.iv_market_logo);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_market_name);
        tvName.setText(nameOf(info));
        // Plain concatenation with no separator added, so either the service address or the logo
        // path must carry the slash between them.
        mImageLoader.displayImage(ivLogo, fileServiceUrl + logoOf(info), mOptions);
        return convertView;
    }

    protected abstract String nameOf(T info);

    protected abstract String logoOf(T info);
}
