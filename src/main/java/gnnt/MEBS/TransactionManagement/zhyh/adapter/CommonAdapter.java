/*
 * Base list adapter that holds a list of T and leaves the filling of each row to subclasses
 * through convert. getView gets a holder from ViewHolder.get for the layout passed to the
 * constructor, sets the optional divider with id line, then calls convert with the holder, the
 * item and its position. The data-list methods replace, append to, insert into or clear the held
 * list, and each one that changes it calls notifyDataSetChanged so the list view redraws.
 * getFormatResult turns raw values into display text according to a Format, for subclasses to use
 * in convert.
 */
package gnnt.MEBS.TransactionManagement.zhyh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.RHVListView.Format;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the row item type; subclasses implement convert to fill one row's views from one item.
 */
public abstract class CommonAdapter<T> extends BaseAdapter{

    /**
     * Null until a list is set or getDataList is called; getCount reports 0 while it is null.
     */
    private List<T> mDataList;
    protected int unfoldedPos = -1; // 当前主界面行情条目展开的位置，默认-1表示没有展开
    protected LinearLayout preDisplayLinearLayout; // 当前需要隐藏的二级菜单
    protected ImageView preImageView; // 当前需要隐藏的二级菜单箭头
    private int mResourcesID;
    private Context mContext;

    /**
     * 构造方法
     * @param context --上下文
     * @param resourcesId --xml资源
     */
    public CommonAdapter(Context context, int resourcesId){
        this.mContext = context;
        this.mResourcesID = resourcesId;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder supplies the row view through getConvertView, and that view is what getView
        // returns.
        ViewHolder holder  = ViewHolder.get(mContext, convertView, mResourcesID, position);
        View lineView  = holder.getConvertView().findViewById(R.id.line);
        // Layouts without a view with id line skip this step. Both branches set visibility because
        // a convertView handed back keeps whatever visibility it last had, so the row at position
        // 0 hides the divider and every other row shows it.
        if (lineView != null){
            if (position == 0){
                lineView.setVisibility(View.GONE);
            }else{
                lineView.setVisibility(View.VISIBLE);
            }
        }
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * Called once per getView after the divider step; implementations should set every view in the
     * row, since a reused row view may still show values from an earlier item.
     */
    public abstract void convert(ViewHolder holder, T item, int position);

    /**
     * 设置数据源
     * @param list
     */
    public void setDataList(List<T> list){
        // The given list is held by reference, not copied, so later changes the caller makes to it
        // appear on the next redraw.
        this.mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * 增加数据源
     * @param list
     */
    public void addDataList(List<T> list){
        // With no list held yet, the passed list itself becomes the backing list, so later appends
        // go into the caller's list object.
        if(mDataList == null){
            this.mDataList = list;
        }else{
            this.mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 增加数据源
     * @param list
     */
    public void addDataList(int location, List<T> list){
        // When no list is held, location is not used and the passed list is adopted as is;
        // otherwise addAll inserts at that index, so location 0 puts the new items ahead of the
        // existing ones.
        if(mDataList == null){
            this.mDataList = list;
        }else{
            this.mDataList.addAll(location, list);
        }
        notifyDataSetChanged();
    }

    public void clearDataList(){
        // Clears the held list in place, which also empties a list the caller passed to
        // setDataList.
        if(mDataList == null) return;
        this.mDataList.clear();
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        // Creates and keeps an empty ArrayList so callers never get null; the returned list is the
        // live backing list, and edits made to it do not call notifyDataSetChanged.
        if(mDataList==null){
            mDataList = new ArrayList<>();
        }
        return mDataList;
    }
    /**
     * 设置行情条目展开的位置
     * @param unfoldedPos
     */
    public void setUnfoldedPos(int unfoldedPos) {
        // Only stores the position; nothing is redrawn until notifyDataSetChanged runs.
        this.unfoldedPos = unfoldedPos;
    }

    /**
     * 获取格式化之后的数据
     * @param val --原数据对象
     * @param f	--格式化类型
     * @return 至--格式化之后的数据
     */
    public String getFormatResult(Object val, Format f) {
        // Null values and values whose text is empty yield "--".
        String ret = "--";
        if (val == null)
            return ret;
        else if ("".equals(val.toString())) {
            return ret;
        }
        else if (f == Format.NONE) {
            ret = val.toString();
        }
        else if (f == Format.DOUBLE) {
            // stripTrailingZeros drops trailing zeros and toPlainString avoids exponent form:
            // "1.500" becomes "1.5", and "100" stays "100" rather than "1E+2".
            ret = new BigDecimal(val.toString()).stripTrailingZeros().toPlainString();
        }
        else if ((f == Format.YUAN) || (f == Format.DOUBLE2) || (f == Format.USD)) {
            // Double values pass through Arith.format with 2 before being formatted with the
            // pattern from f.getInfo(); other types are read from their text with
            // StrConvertTool.strToDouble.
            if (val instanceof Double) {
                ret = String.format(f.getInfo(), Double.valueOf(Arith.format(Double.parseDouble(val.toString()), 2)));
            } else {
                ret = String.format(f.getInfo(), Double.valueOf(StrConvertTool.strToDouble(val.toString())));
            }
        } else if (f == Format.DOUBLE0) {
            if (val instanceof Double) {
                ret = String.format(f.getInfo(), Double.valueOf(Double.parseDouble(val.toString())));
            } else {
                ret = String.format(f.getInfo(), Double.valueOf(StrConvertTool.strToDouble(val.toString())));
            }
        } else if (f == Format.YUAN1) {
            // A value that parses to zero, such as "0.00", shows as "--" instead of a formatted
            // zero.
            if (Double.parseDouble(val.toString()) == 0.0D) {
                ret = "--";
            } else if ((val instanceof Double)) {
                ret = String.format(f.getInfo(), Double.valueOf(Arith.format(Double.parseDouble(val.toString()), 2)));
            } else {
                ret = String.format(f.getInfo(), Double.valueOf(StrConvertTool.strToDouble(val.toString())));
            }
        }
        else if (f == Format.INTEGER) {
            // Integer values go straight to the pattern; anything else is first converted from its
            // text by StrConvertTool.strToInt.
            if (val instanceof Integer) {
                ret = String.format(f.getInfo(), val);
            } else {
                ret = String.format(f.getInfo(), Integer.valueOf(StrConvertTool.strToInt(val.toString())));
            }
        }
        else if (f == Format.PERCENT) {
            // Integer values are passed unchanged and other values as a Double from
            // StrConvertTool.strToDouble, so the pattern from f.getInfo() can receive either type.
            if (val instanceof Integer) {
                ret = String.format(f.getInfo(), val);
            } else {
                ret = String.format(f.getInfo(), Double.valueOf(StrConvertTool.strToDouble(val.toString())));
            }
        }
        else {
            // Any other Format falls back to the value's own toString.
            ret = val.toString();
        }
        return ret;
    }
}
