/*
 * Fills a list of members, each row showing a logo, name, title and star rating, with two actions:
 * opening the member's main screen and dialling the member's phone. The member list and a packed
 * score string are held in fields. The constructor seeds both, taking the score from MemoryData,
 * and setList and setScore can replace them later, each triggering a redraw. getView reuses rows
 * through a ViewHolder kept in the view tag, finds each member's rating by parsing the score
 * string, and loads the logo from the file service URL plus the member's logo path. The phone
 * action runs a network query on a new thread and starts the dialer only when a non-empty number
 * comes back.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.MemberMainActivity;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QueryMemberAboutOurRequsetVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryMemberAboutOurResponseVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class ListSelectMemberAdapter extends BaseAdapter
{
    /**
     * The constructor replaces this list with its argument, which may be null; getCount treats
     * null as empty, but getItem and getView index the list directly.
     */
    private ArrayList<MemberResponseVO.MemberInfo> mList = new ArrayList();
    private Context context;
    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions;
    private String fileServiceUrl;
    /**
     * Packed rating string, parsed again by getScoreByMemberID on every getView; when it is null
     * or empty, every member shows 5.0.
     */
    private String score;
    
    public ListSelectMemberAdapter(Context context, ArrayList<MemberResponseVO.MemberInfo> data) {
        this.mList = data;
        this.context = context;
        this.mImageLoader = GnntImageLoader.getInstance();
        this.mOptions = new ImageLoaderOptions(context);
        // Logos are cached on disk under a "zhyhCache" folder inside the loader's cache path, and
        // default_logo is set as the loader's default image.
        this.mOptions.setCacheOnDisk(true);
        this.mOptions.setDefaultImageRes(R.drawable.default_logo);
        this.mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + "zhyhCache");
        // Read once here, so a later change in MemoryData is not seen by this adapter; each logo
        // URL is this prefix concatenated directly with the member's logo path.
        this.fileServiceUrl = MemoryData.getInstance().getZhyhFileServiceURL();
        this.score = MemoryData.getInstance().getScore();
    }
    
    /**
     * Swaps in the given list without copying it and redraws; a null list shows as empty through
     * getCount.
     */
    public void setList(ArrayList<MemberResponseVO.MemberInfo> data) {
        this.mList = data;
        notifyDataSetChanged();
    }
    
    /**
     * Every visible row is redrawn, so each rating is parsed again from the new string.
     */
    public void setScore(String score) {
        this.score = score;
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position){
        return mList.get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(final int position,View convertView,ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and the findViewById lookups run only for a new row view; a recycled row
        // already carries its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_select_member_layout,parent,false);
            holder = new ViewHolder();
            holder.ivLogo = (ImageView)convertView.findViewById(R.id.iv_logo);
            holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
            holder.tvJJ = (TextView)convertView.findViewById(R.id.tv_member_jj);
            holder.btnOpen = (Button)convertView.findViewById(R.id.btn_open);
            holder.ivPhone = (ImageView)convertView.findViewById(R.id.iv_phone);
            holder.mScore = (RatingBar)convertView.findViewById(R.id.room_ratingbar);
            holder.tvScore = (TextView)convertView.findViewById(R.id.tv_ratingbar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Final so both click listeners capture this row's member; the listeners are set again on
        // every bind, so a recycled row never keeps the previous member's actions.
        final MemberResponseVO.MemberInfo info = mList.get(position);
        holder.tvName.setText(info.getName());
        holder.tvJJ.setText(info.getTitle());
        holder.tvJJ.setMaxLines(2);
        float score = getScoreByMemberID(info.getMemberID());
        holder.mScore.setRating(score);
        // The same rating fills the label; for example, a rating of 4.5 becomes "4.5" through
        // score + "" and is put into the member_tv_score template.
        holder.tvScore.setText(String.format(context.getString(R.string.member_tv_score),score + ""));
        mImageLoader.displayImage(holder.ivLogo,fileServiceUrl + info.getLogo(),mOptions);
        holder.btnOpen.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,MemberMainActivity.class);
                // The whole MemberInfo travels as an extra, which putExtra accepts only because
                // the type is Serializable or Parcelable.
                intent.putExtra("memberInfo", info);
                context.startActivity(intent);
            }
        });
        holder.ivPhone.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                getPhoneNumber(info.getMemberID());
            }
        });
        return convertView;
    }
    
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
    
    /**
     * The blocking HTTP query for the member's contact details runs on a new thread, and nothing
     * is returned to the caller. A negative return code or an empty KHRX value ends the call
     * silently; otherwise the dialer opens pre-filled with "tel:" plus that value.
     */
    public void getPhoneNumber(int memberID) {
        final QueryMemberAboutOurRequsetVO requestVO = new QueryMemberAboutOurRequsetVO();
        requestVO.setMemberID(memberID);
        new Thread(new Runnable(){
            @Override
            public void run() {
                QueryMemberAboutOurResponseVO tempVO = (QueryMemberAboutOurResponseVO)MemoryData.getInstance().getHttpCommunicate().getResponseVO(requestVO);
                // Any non-negative return code counts as success.
                if(tempVO.getResult().getRetCode() >= 0) {
                    String tel = tempVO.getResult().getKHRX();
                    if(!TextUtils.isEmpty(tel)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + tel));
                        try {
                            // If no app handles ACTION_DIAL, the exception is only printed.
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    // score holds entries of the form "memberID:score" separated by ';'
    private float getScoreByMemberID(int memberID) {
        // 5.0 is the fallback rating: it is returned for an empty string, for a member missing
        // from the string, and for a stored score of 0.
        if (TextUtils.isEmpty(this.score)) {
            return 5.0F;
        }
        String[] scores = this.score.split(";");
        if (scores == null) {
            return 5.0F;
        }
        int i = 0;
        while (i < scores.length) {
            // The ID is the text before ':' in each entry. With "12:3.46;7:0", member 12 gets
            // 3.46, which is formatted by fmtDoublen(f, 1) and parsed back. Member 7 gets 5.0
            // because its stored score is 0, and member 99 scans every entry and falls through to
            // 5.0.
            if (Integer.parseInt(scores[i].split(":")[0]) == memberID) {
                float f = Float.parseFloat(scores[i].split(":")[1]);
                if (f == 0.0F) {
                    return 5.0F;
                }
                return Float.parseFloat(StrConvertTool.fmtDoublen(f, 1));
            }
            i++;
        }
        return 5.0F;
    }
    
    /**
     * Holds one row's child views and is stored as the row's tag, so later binds skip the lookups.
     */
    public class ViewHolder {
        public Button btnOpen;
        public ImageView ivLogo;
        public ImageView ivPhone;
        public TextView tvJJ;
        public TextView tvName;
        public TextView tvScore;
        public RatingBar mScore;
    }
    
}
