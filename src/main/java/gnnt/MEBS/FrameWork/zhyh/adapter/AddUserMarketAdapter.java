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
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.List;

/**
 * 按市场开户的市场网格：市场图标和名称
 */
public class AddUserMarketAdapter extends BaseAdapter {
    private final Context context;
    private final List<MarketResponseVO.MarketInfo> list;
    private final GnntImageLoader mImageLoader;
    private final ImageLoaderOptions mOptions;
    private final String fileServiceUrl;

    public AddUserMarketAdapter(Context context, List<MarketResponseVO.MarketInfo> list) {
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
        MarketResponseVO.MarketInfo info = list.get(position);
        ImageView ivLogo = (ImageView) convertView.findViewById(R.id.iv_market_logo);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_market_name);
        tvName.setText(info.getName());
        mImageLoader.displayImage(ivLogo, fileServiceUrl + info.getLogo(), mOptions);
        return convertView;
    }
}
