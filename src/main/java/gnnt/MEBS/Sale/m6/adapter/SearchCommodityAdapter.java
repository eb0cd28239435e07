/*
 * Shows commodities on a search screen in two modes. In search mode, rows may carry a button that
 * toggles the commodity in MemoryData's self-selection list. In history mode, a left swipe reveals
 * a per-row delete button, and an optional last row clears the whole history. History is kept
 * through SharedPreferenceUtils as one string of ids, each followed by ";", stored under the tag
 * given to the constructor; saveHistory puts an id first, and getHistory and deleteOne rebuild the
 * string against MemoryData's commodity map. contains matches a query against a commodity directly
 * or through first letters, and clicks, clearing and deletions are reported to listeners set by
 * the caller.
 */
package gnnt.MEBS.Sale.m6.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.util.SharedPreferenceUtils;
import gnnt.MEBS.Sale.m6.vo.CommodityBasicInfo;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.ChineseSpelling;
import gnnt.MEBS.gnntUtil.tools.FirstLetterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Comments: 用于显示商品搜索界面商品列表
 */
public class SearchCommodityAdapter extends BaseAdapter {
    private Activity mActivity;
    private int mItemLayoutID;
    private LayoutInflater mInflater;
    private OnClearListener onClearListener;
    private OnItemDeletedListener onItemDeletedListener;
    private OnItemClickListener onItemClickListener;

    /**
     * Set through setWhetherIsHistory; it switches on swipe-to-delete and the hiding of the
     * self-selection button, and together with mIsShowClearBtn it adds the extra clear row.
     */
    private boolean mIsHistory = false; //是否是历史的标志,影响是否显示删除
    /**
     * When false, getHistory drops commodities whose status is 2.
     */
    private boolean mContainWillDelisting; //是否包含即将下市的商品
    private boolean mIsShowClearBtn; //标记是否需要在最后一行显示清除按钮
    private String mTag;
    private SharedPreferenceUtils mSpUtils;
    /**
     * Held by reference through setDataList, so the caller's list is the one rows read from and
     * deletions remove from.
     */
    public List<CommodityBasicInfo> mCommodityList;
    private float mDownX;                  // 手指按下时的X坐标
    private float mUpX;                    // 手指放开时的X坐标
    /**
     * The one delete button currently revealed, shared across rows so that a later touch or bind
     * can hide it first.
     */
    private TextView mBtnCurDel;           // 当前的删除按钮
    private boolean mCanSelfSelect;        //标记是否显示自选

    public SearchCommodityAdapter(Activity activity, int item, String tag) {
        mActivity = activity;
        mItemLayoutID = item;
        mTag = tag;
        mInflater = mActivity.getLayoutInflater();
        mSpUtils = new SharedPreferenceUtils(mActivity);
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a commodity row and type 1 is the clear-history button, so ListView never
        // recycles the Button into a commodity row.
        return 2;
    }

    @Override
    public int getCount() {
        int count = mCommodityList == null ? 0 : mCommodityList.size();
        // The clear row is added only in history mode, with the flag set and at least one entry;
        // for example, 5 history entries give 6 rows.
        if (mIsHistory && mIsShowClearBtn && count > 0 ){
            // 需要显示清除按钮
            count += 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mCommodityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // The clear row sits right after the last commodity, at index size.
        if (mIsHistory && mIsShowClearBtn && position == mCommodityList.size()) {
            type = 1;
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (getItemViewType(position) == 1) {
            // The button is built once and reused as convertView afterwards, since its look and
            // listener do not depend on position.
            if (convertView == null) {
                Button button = new Button(mActivity);
                button.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                button.setText(R.string.sm6_btn_clear_history);
                button.setTextColor(mActivity.getResources().getColor(R.color.sm6_blue));
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                button.setBackgroundColor(mActivity.getResources().getColor(R.color.sm6_transparent));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClearListener != null) {
                            onClearListener.onClear();
                        }
                    }
                });
                return button;
            }
            return convertView;
        }
        final ViewHolder viewHolder;
        final ViewHolder holder;
        // Looked-up views are cached in the view's tag so that recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(mItemLayoutID, null);
            viewHolder.tvCommodityID = (TextView) view.findViewById(R.id.tv_commodity_id);
            viewHolder.tvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
            viewHolder.tvDelete = (TextView) view.findViewById(R.id.txtDelete);
            viewHolder.imgBtnAddOrRemove = (ImageButton)view.findViewById(R.id.imgBtn_add_or_remove);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final CommodityBasicInfo commodity = mCommodityList.get(position);

        // 设置自选按钮
        if (!mIsHistory) {
            // In search mode no delete button should stay visible, so one left over from history
            // mode is hidden on bind.
            if (mBtnCurDel != null && mBtnCurDel.getVisibility() == View.VISIBLE) {
                mBtnCurDel.setVisibility(View.GONE);
            }
            if (mCanSelfSelect && viewHolder.imgBtnAddOrRemove != null) {
                viewHolder.imgBtnAddOrRemove.setVisibility(View.VISIBLE);
                // The icon reflects current membership: the remove icon when the id is already
                // selected, the add icon otherwise.
                if (MemoryData.getInstance().getSelfSelectionList().contains(commodity.getId())) {
                    viewHolder.imgBtnAddOrRemove.setImageResource(R.drawable.sm6_search_remove);
                } else {
                    viewHolder.imgBtnAddOrRemove.setImageResource(R.drawable.sm6_search_add);
                }
                // holder is a final copy for the listener, which then updates this row's icon
                // directly.
                holder = viewHolder;
                viewHolder.imgBtnAddOrRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle edits MemoryData's list in place and saves it after every
                        // tap; only adding shows a toast.
                        List<String> commodityList = MemoryData.getInstance().getSelfSelectionList();// 已选中的商品列表
                        if (commodityList.contains(commodity.getId())) {
                            holder.imgBtnAddOrRemove.setImageResource(R.drawable.sm6_search_add);
                            commodityList.remove(commodity.getId());
                        } else {
                            Toast.makeText(mActivity, mActivity.getString(R.string.sm6_succeed_add_self_selection),
                                    Toast.LENGTH_SHORT).show();
                            holder.imgBtnAddOrRemove.setImageResource(R.drawable.sm6_search_remove);
                            commodityList.add(commodity.getId());
                        }
                        MemoryData.getInstance().saveSelfSelection();
                    }
                });
            }
        } else {
            // 在历史清单下是不显示自选按钮的
            if (viewHolder.imgBtnAddOrRemove != null) {
                viewHolder.imgBtnAddOrRemove.setVisibility(View.GONE);
            }
        }

        //设置商品列表的item条目的单击监听器
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, position);
                }
            }
        });

        // 设置触摸监听器,当前只有历史清单需触发
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 非历史清单直接返回
                if (!mIsHistory) {
                    return false;
                }
                // The touched view's tag is this row's cached ViewHolder, set when the row was
                // inflated.
                ViewHolder holder = (ViewHolder) v.getTag();
                // A down press while another delete button shows only hides that button and
                // consumes the event, so the tap does nothing more. Otherwise the down X is kept
                // for the up event, and returning false leaves normal click handling in place.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDownX = event.getX();
                    if (mBtnCurDel != null) {
                        if (mBtnCurDel.getVisibility() == View.VISIBLE) {
                            mBtnCurDel.setVisibility(View.GONE);
                            return true;
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mUpX = event.getX();
                    // 向左滑动超过20像素时显示删除按钮
                    if (holder.tvDelete != null) {
                        // A left swipe means down X minus up X is above 20 pixels. Down at 200 and
                        // up at 170 gives 30 and reveals this row's delete button, while up at 190
                        // gives 10 and falls through to false.
                        if ((mDownX - mUpX) > 20) {
                            holder.tvDelete.setVisibility(View.VISIBLE);
                            mBtnCurDel = holder.tvDelete;
                            return true;
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 处理滑动监听
                    return true;
                }
                return false;
            }
        });

        final String id = commodity.getId();
        final String name = commodity.getName();
        viewHolder.tvCommodityID.setText(id);
        viewHolder.tvCommodityName.setText(name);

        //被选中的删除图标监听
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the revealed button, removes the commodity from stored history and then
                // from the shown list, and reports the remaining count, so 4 entries leave 3.
                // position is the value captured at bind time, and notifyDataSetChanged rebinds
                // rows so that later taps use updated positions.
                if (mBtnCurDel != null && mBtnCurDel.getVisibility() == View.VISIBLE){
                    mBtnCurDel.setVisibility(View.GONE);
                }
                deleteOne(mCommodityList.get(position));
                mCommodityList.remove(position);
                notifyDataSetChanged();
                if (onItemDeletedListener != null) {
                    onItemDeletedListener.onDeleted(mCommodityList.size());
                }
            }
        });
        return view;
    }

    /**
     * 设置是否包含即将下市的商品
     * @param flag 是:真
     */
    public void setContainWillDelisting(boolean flag){
        mContainWillDelisting = flag;
    }

    /**
     * 是否包含字符串match
     *
     * @param commodity 商品对象
     * @param str 匹配字符串
     * @return true:包含
     */
    public boolean contains(CommodityBasicInfo commodity, String str) {
        boolean flag = false;
        // Id and name are joined, so a query can span both; id "A01" with name "Rice" matches
        // "01Ri". An empty query matches any commodity whose joined string is not empty.
        String commodityStr = commodity.getId() + commodity.getName();
        if (TextUtils.isEmpty(commodityStr)) {
            return flag;
        }
        if (commodityStr.contains(str)) {
            return true;
        }
        //20个字符及以上的拼音首字母匹配不予考虑
        if (str.length() < 20) {
            // Fallback path: the joined string's first letters from FirstLetterUtil are searched,
            // ignoring case, with a regular expression that ChineseSpelling builds from the query.
            ChineseSpelling chineseSpellSpelling = ChineseSpelling.getInstance();
            String commodityNameSpell = FirstLetterUtil.getFirstLetter(commodityStr);
            // 把标点符号替换为字母m
            str = str.replaceAll("[\\p{Punct}+]", "mmmmmmmmmmmmmmmmm");
            chineseSpellSpelling.setResource(str);
            String reg = chineseSpellSpelling.getSpelling();
            Pattern p = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(commodityNameSpell);
            flag = m.find();
        }
        return (flag);
    }

    /**
     * @Comments
     * @return 返回指定标志的搜索历史清单
     * 并在返回之前校验商品的信息是否发生变更
     */
    public List<CommodityBasicInfo> getHistory() {
        // The result keeps the stored order, which is newest first because saveHistory prepends.
        List<CommodityBasicInfo> commodityList = new ArrayList<>();
        String strCommodityList = mSpUtils.getHistoryCommodity(mTag);
        if (!TextUtils.isEmpty(strCommodityList)) {
            // split drops the trailing empty piece, so "A;B;" gives A and B.
            String[] commodityIds = strCommodityList.split(";");
            if (commodityIds != null && commodityIds.length > 0) {
                for(String commodityId: commodityIds) {
                    //校验商品信息的变更如商品表和现货名称的更改实时匹配
                    CommodityQueryRepVO.M_CommodityInfo commodity = MemoryData.getInstance().
                            getCommodityMap().get(commodityId);
                    if (commodity == null) {
                        continue; //去掉历史里不存在的商品
                    } else {
                        //排除已下市的商品
                        if (commodity.getStatus() == 1) {
                            // Status 1 is always skipped; status 2 is skipped only when
                            // mContainWillDelisting is false.
                            continue;
                        }
                        //排除即将下市的商品
                        if (!mContainWillDelisting &&
                                commodity.getStatus() == 2) {
                            continue;
                        }
                    }
                    String commodityName = commodity.getCommodityName();
                    commodityList.add(new CommodityBasicInfo(commodityId, commodityName));
                }
            }
        }
        return commodityList;
    }

    // 存储搜索历史清单
    public void saveHistory(CommodityBasicInfo commodity) {
        String strCommodityList = mSpUtils.getHistoryCommodity(mTag);
        // Nothing is saved when the stored value is null.
        if (strCommodityList != null) {
            // 如果已存在,删除旧历史纪录
            if (strCommodityList.contains(commodity.getId())) {
                deleteOne(commodity);
            }
            // Read again because deleteOne rewrote the stored string. Example: with "B;A;" stored,
            // saving A gives "B;" after deleteOne and then "A;B;".
            strCommodityList = mSpUtils.getHistoryCommodity(mTag);
            StringBuffer tmpStr = new StringBuffer(strCommodityList);
            tmpStr.insert(0, commodity.getId() + ";");
            mSpUtils.setHistoryCommodity(tmpStr.toString(), mTag);
        }
    }

    /**
     * 删除指定商品
     */
    public void deleteOne(CommodityBasicInfo commodity) {
        // 取最新的历史
        List<CommodityBasicInfo> tmpCommodityList = getHistory();
        // Rebuilt from getHistory, so ids it filters out are also dropped from storage. Only the
        // first exact id match is removed, and each kept id is written with a trailing ";".
        if (tmpCommodityList != null) {
            for (int i = 0; i < tmpCommodityList.size(); i++) {
                if (tmpCommodityList.get(i).getId().equals(commodity.getId())) {
                    tmpCommodityList.remove(i);
                    break;
                }
            }
            StringBuffer tmpStr = new StringBuffer();
            for (int i = 0; i < tmpCommodityList.size(); i++) {
                // Inserting at the current length appends, so A and B give "A;B;".
                tmpStr.insert(tmpStr.length(), tmpCommodityList.get(i).getId() + ";");
            }
            mSpUtils.setHistoryCommodity(tmpStr.toString(), mTag);
        }
    }

    /**
     * 设置是否是历史选择
     * @param flag
     */
    public void setWhetherIsHistory(boolean flag) {
        mIsHistory = flag;
    }

    /**
     * 是否显示清除按钮
     */
    public void showClearBtn(boolean isShowClearBtn) {
        this.mIsShowClearBtn = isShowClearBtn;
    }

    public void setWhetherCanSelfSelect(boolean canSelfSelect) {
        this.mCanSelfSelect = canSelfSelect;
    }

    public void setDataList(List<CommodityBasicInfo> commodityList) {
        this.mCommodityList = commodityList;
        notifyDataSetChanged();
    }

    public void clearData() {
        if (mCommodityList != null) {
            // Switches back to search mode before emptying, so the clear row and swipe-to-delete
            // go away too. This empties the very list passed to setDataList.
            setWhetherIsHistory(false);
            mCommodityList.clear();
            notifyDataSetChanged();
        }
    }

    // 清除指定标志的搜索历史清单
    public void clearHistory() {
        // Only the stored string is emptied; rows already shown stay until the data list changes.
        mSpUtils.setHistoryCommodity("", mTag);
    }

    // 商品条目的控件缓存
    class ViewHolder {
        TextView tvCommodityID;
        TextView tvCommodityName;
        TextView tvDelete;
        ImageButton imgBtnAddOrRemove;
    }

    public void setOnItemDeletedListener(OnItemDeletedListener listener) {
        onItemDeletedListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        onClearListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * 点击条目接口
     */
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    /**
     * 清除按钮点击事件接口
     */
    public interface OnClearListener {
        void onClear();
    }

    /**
     * 条目删除事件接口
     */
    public interface OnItemDeletedListener {
        /**
         * Receives the number of rows left after a delete.
         */
        void onDeleted(int size);
    }
}
