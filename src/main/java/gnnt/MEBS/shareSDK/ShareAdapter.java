/*
 * Feeds a list of share platforms to a grid, one tile per platform showing its logo and name from
 * resource ids. getView reuses a recycled tile when the grid offers one and inflates a new one
 * only otherwise, while getCount sizes the grid from the same list.
 */
package gnnt.MEBS.shareSDK;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.shareSDK.entity.Platform;

import java.util.List;

public class ShareAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Platform> mPlatformList;

    public ShareAdapter(Context context, List<Platform> platformList) {
        mInflater = LayoutInflater.from(context);
        mPlatformList = platformList;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid, so no tile is requested and getView never touches the
        // list.
        return mPlatformList == null ? 0 : mPlatformList.size();
    }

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
        if(convertView == null) {
            // Inflated without attaching, because the grid adds the returned view itself.
            convertView = mInflater.inflate(R.layout.item_share,parent,false);
        }
        Platform mPlatform = mPlatformList.get(position);
        ImageView logo = (ImageView) convertView.findViewById(R.id.img_logo);
        TextView platformName = (TextView) convertView.findViewById(R.id.tv_platform_name);
        logo.setImageResource(mPlatform.getLogoRes());
        platformName.setText(mPlatform.getNameRes());
        return convertView;
    }
}
