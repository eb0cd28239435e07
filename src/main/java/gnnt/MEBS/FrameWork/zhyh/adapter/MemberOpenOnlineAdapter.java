/*
 * Lists the markets where a member can open an account, one row per QueryOpenRangeInfo, showing
 * the member number, the market's name and logo, and an open-account button. Market details come
 * from looking up the row's market ID in the full market list fetched from MemoryData in the
 * constructor. Each logo URL is the ZYH file service URL plus the market's logo path. The button
 * is visible only when the entry has an open address, and it launches AddUserActivity with that
 * address and a title; setList replaces the data and redraws.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.AddUserActivity;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryOpenRangeResponseVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.ArrayList;
import java.util.List;

public class MemberOpenOnlineAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty; getCount calls size() directly, so setList must not be given null.
     */
    private ArrayList<QueryOpenRangeResponseVO.QueryOpenRangeInfo> list = new ArrayList();
    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions;
    private String fileServiceUrl;
    /**
     * Fetched once in the constructor and searched linearly for every row.
     */
    private List<MarketResponseVO.MarketInfo> marketList;
   
    public MemberOpenOnlineAdapter(Context context) {
        
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mImageLoader = GnntImageLoader.getInstance();
        this.mOptions = new ImageLoaderOptions(context);
        this.mOptions.setCacheOnDisk(true);
        this.mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + "zhyhCache");
        this.mOptions.setDefaultImageRes(R.drawable.default_logo);
        this.fileServiceUrl = MemoryData.getInstance().getZyhFileServiceURL();
        this.marketList = MemoryData.getInstance().getAllMarketInfo(context);
        
    }
    
    public void setList(ArrayList<QueryOpenRangeResponseVO.QueryOpenRangeInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount(){
        return this.list.size();
    }

    @Override
    public Object getItem(int position){
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the row root's layout parameters from XML are not
            // applied.
            convertView = this.inflater.inflate(R.layout.item_member_open_account,null);
            holder = new ViewHolder();
            holder.btnOpenUser = (Button)convertView.findViewById(R.id.btn_member_onlines);
            holder.tvMemberID = (TextView)convertView.findViewById(R.id.tv_huiyuan_bianhao);
            holder.tvMarketName = (TextView)convertView.findViewById(R.id.tv_market_name);
            holder.ivMarketLogo = (ImageView)convertView.findViewById(R.id.iv_market_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final QueryOpenRangeResponseVO.QueryOpenRangeInfo info = this.list.get(position);
        if (TextUtils.isEmpty(info.getOpenAddress())) {
            // INVISIBLE keeps the button's space, so rows line up whether or not it shows.
            holder.btnOpenUser.setVisibility(View.INVISIBLE);
        } else {
            holder.btnOpenUser.setVisibility(View.VISIBLE);
        }
        holder.btnOpenUser.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The address is checked again at click time; the toast says immediate account
                // opening is not supported.
                if (TextUtils.isEmpty(info.getOpenAddress())) {
                    Toast.makeText(MemberOpenOnlineAdapter.this.context,"不支持立即开户!",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(MemberOpenOnlineAdapter.this.context,AddUserActivity.class);
                    // The address goes under the key "ADDURL", and the open_account_title string
                    // goes under "title".
                    intent.putExtra("ADDURL", info.getOpenAddress());
                    intent.putExtra("title", MemberOpenOnlineAdapter.this.context.getString(R.string.open_account_title));
                    MemberOpenOnlineAdapter.this.context.startActivity(intent);
                }
            }
        });
        
        // When no market matches, the name is cleared and the default logo is shown.
        MarketResponseVO.MarketInfo MarketInfo = getMarketInfoByID(info.getMarketID());
        // The member ID fills the member_open_number template.
        holder.tvMemberID.setText(String.format(this.context.getString(R.string.member_open_number),info.getMemberID()));
        if (MarketInfo != null) {
            holder.tvMarketName.setText(MarketInfo.getName());
            this.mImageLoader.displayImage(holder.ivMarketLogo,this.fileServiceUrl + MarketInfo.getLogo(),this.mOptions);
        } else {
            holder.tvMarketName.setText("");
            holder.ivMarketLogo.setTag(null);
            holder.ivMarketLogo.setImageResource(R.drawable.default_logo);
        }
        return convertView;
    }
    
    /**
     * Returns the first market whose ID matches, or null when none does, including when the list
     * is empty.
     */
    private MarketResponseVO.MarketInfo getMarketInfoByID(int marketID){
        for (int i = 0; i < this.marketList.size(); i++) {
            if (marketID == this.marketList.get(i).getMarketID()) {
                return this.marketList.get(i);
            }
        }
        return null;
    }
    
    /**
     * Holds one row's child views and is stored as the row's tag, so a recycled row skips the
     * lookups.
     */
    public class ViewHolder {
        public Button btnOpenUser;
        public ImageView ivMarketLogo;
        public TextView tvMarketName;
        public TextView tvMemberID;
    }
    
}
