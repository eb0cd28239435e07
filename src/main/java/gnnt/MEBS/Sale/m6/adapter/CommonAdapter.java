/*
 * Keeps a list of items for a list view and binds each row through the abstract convert, which
 * subclasses implement using a holder from ViewHolder.get. The list can be replaced, appended to,
 * inserted into or cleared, and each change is followed by notifyDataSetChanged so the view
 * redraws. Rows can call setClickToShowExtraInfo to get accordion behaviour, where unfoldedPos,
 * preDisplayLinearLayout and preImageView are shared by all rows so that opening one panel closes
 * the last one opened. getFormatResult is a static helper that turns a raw value into display text
 * by a Format rule.
 */
package gnnt.MEBS.Sale.m6.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用Adapter
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private Context mContext;
    private int mResourcesID;
    private List<T> mDataList;
    protected LinearLayout preDisplayLinearLayout;              //用于记录上一个展开状态的linearLayout
    protected ImageView preImageView;                           //用于记录上一个展开状态的ImageView
    /**
     * -1 means no row is expanded; any other value is the adapter position whose extra panel is
     * shown.
     */
    protected int	unfoldedPos = -1;                           //用于记录已经展开的position

    public CommonAdapter(Context context, int resourcesID) {
        super();
        this.mContext = context;
        this.mResourcesID = resourcesID;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the view shows no rows before setDataList.
        return (mDataList == null) ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract void convert(ViewHolder helper, T item, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder.get is given the possibly null recycled view, the layout id and the position;
        // the row view used below is read back through helper.getConvertView().
        ViewHolder helper = ViewHolder.get(mContext, convertView, mResourcesID, position);

        // The separator is optional, and layouts without an R.id.line view skip this step. Both
        // branches set visibility because a recycled row that was first may be reused at a later
        // position.
        View line = helper.getConvertView().findViewById(R.id.line);
        // 第一个条目不显示分隔线
        if (line != null) {
            if (position == 0) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }
        // Subclasses fill the row after the separator is set, so convert can still override it.
        convert(helper, getItem(position), position);
        return helper.getConvertView();
    }

    public void setDataList(List<T> list) {
        // Stores the given list itself, not a copy, so later add or clear calls change the
        // caller's list.
        mDataList = list;
        notifyDataSetChanged();
    }

    public void addDataList(List<T> list) {
        if (mDataList == null) {
            // With no list yet, the passed list is adopted as it is and becomes the backing list.
            mDataList = list;
        } else {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addDataList(int location, List<T> list) {
        if (mDataList == null) {
            mDataList = list;
        } else {
            // location must lie between 0 and the current size, or addAll throws
            // IndexOutOfBoundsException.
            mDataList.addAll(location, list);
        }
        notifyDataSetChanged();
    }

    public void clearDataList() {
        if (mDataList == null) return;
        mDataList.clear();
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        // Creates an empty list on demand so callers never get null; changes made through it show
        // only after notifyDataSetChanged.
        if (mDataList == null) {
            mDataList = new ArrayList<T>();
        }
        return mDataList;
    }

    /**
     * @Comments
     * 点击监听器,点击后显示隐藏信息
     */
    public void setClickToShowExtraInfo(final int position, View convertView, final LinearLayout llExtraInfo, final ImageView imgPrompt){
        // Because rows are recycled, the panel state is set from unfoldedPos on every bind. The
        // expanded row's views are remembered so that a later click on another row can collapse
        // them.
        if (position == unfoldedPos) {
            llExtraInfo.setVisibility(View.VISIBLE);
            imgPrompt.setImageResource(R.drawable.sm6_fold);
            this.preDisplayLinearLayout = llExtraInfo;
            this.preImageView = imgPrompt;
        } else {
            llExtraInfo.setVisibility(View.GONE);
            imgPrompt.setImageResource(R.drawable.sm6_unfold);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open row is collapsed first, and tapping the same position then yields -1.
                // Example: with row 3 open, tapping row 5 hides row 3 and opens row 5; tapping row
                // 5 again hides it and leaves unfoldedPos at -1.
                if (unfoldedPos != -1 && preDisplayLinearLayout != null && preImageView != null) {
                    preDisplayLinearLayout.setVisibility(View.GONE);
                    preImageView.setImageResource(R.drawable.sm6_unfold);
                }
                unfoldedPos = (unfoldedPos == position) ? -1 : position;
                if (unfoldedPos != -1) {
                    llExtraInfo.setVisibility(View.VISIBLE);
                    imgPrompt.setImageResource(R.drawable.sm6_fold);
                    preDisplayLinearLayout = llExtraInfo;
                    preImageView = imgPrompt;
                }
            }
        });
    }

    /**
     * Only changes the stored position; views follow at the next bind, for example after
     * notifyDataSetChanged.
     */
    public void setUnfoldedPos(int unfoldedPos) {
        this.unfoldedPos = unfoldedPos;
    }

    /**
     * 把格式化规则应用到传入的值
     * @param obj 需要格式化的值
     * @param format 格式化规则
     * @return 格式化后的最终值
     */
    public static String getFormatResult(Object obj, Format format) {
        String str = "";
        // Null or an empty string shows as "--" whatever the format.
        if (obj == null || "".equals(obj.toString())) {
            str = "--";
        } else if (format == Format.NONE) {
            // 不进行任何格式化处理
            str = obj.toString();
        } else if (format == Format.DOUBLE) {
            // 把double型小数后面多余的0去掉,用toPlainString防止出现科学计数法表示
            str=new BigDecimal(obj.toString()).stripTrailingZeros().toPlainString();
        } else if (format == Format.YUAN
                || format == Format.DOUBLE2
                || format == Format.USD) {
            // 金额 金额:两位有效数字
            if (obj instanceof Double) {
                // format.getInfo() is the pattern passed to String.format. Double values first go
                // through Arith.format with 2, and other types are converted from their text by
                // StrConvertTool.strToDouble.
                str = String.format(format.getInfo(), Arith.format(Double.parseDouble(obj.toString()), 2));
            }
            else {
                str = String.format(format.getInfo(), StrConvertTool.strToDouble(obj.toString()));
            }
        } else if (format == Format.DOUBLE0){
            // 数字 小数：无小数
            if (obj instanceof Double) {
                str = String.format(format.getInfo(), Double.parseDouble(obj.toString()));
            }
            else {
                str = String.format(format.getInfo(), StrConvertTool.strToDouble(obj.toString()));
            }
        } else if (format == Format.YUAN1){
            // 数字 小数：两位小数
            if (Double.parseDouble(obj.toString()) == 0) {
                return "--";
            }
            if (obj instanceof Double) {
                str = String.format(format.getInfo(), Arith.format(Double.parseDouble(obj.toString()), 2));
            }
            else {
                str = String.format(format.getInfo(), StrConvertTool.strToDouble(obj.toString()));
            }
        } else if (format == Format.INTEGER){
            // 数字 整数
            if (obj instanceof Integer) {
                // Integer values are passed as they are; anything else is converted from its text
                // with StrConvertTool.strToInt.
                str = String.format(format.getInfo(), (Integer)obj);
            }
            else {
                str = String.format(format.getInfo(), StrConvertTool.strToInt(obj.toString()));
            }
        } else if (format == Format.PERCENT){
            // 百分比 无小数
            if (obj instanceof Integer) {
                // Integers go in unchanged, while other values are converted from their text with
                // StrConvertTool.strToDouble.
                str = String.format(format.getInfo(), (Integer)obj);
            }
            else {
                str = String.format(format.getInfo(), StrConvertTool.strToDouble(obj.toString()));
            }
        } else {
            // 默认 不进行格式化处理
            str = obj.toString();
        }
        return str;
    }
}
