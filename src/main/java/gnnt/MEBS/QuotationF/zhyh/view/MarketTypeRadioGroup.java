/*
 * Radio group that builds one text-only button per trade type in setMarketTypes, stores the type
 * as an Integer tag, and reports the checked type to an OnTypeCheckedChangeListener. It builds and
 * selects buttons the same way as the market tabs, with checkRadioByType choosing which button to
 * check.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**
 * 交易类型的选项卡：每个交易类型一个按钮（只有一个类型时显示标题），选中时回调所选的交易类型
 */
public class MarketTypeRadioGroup extends RadioGroup {
    private static final int PADDING = 10;// dip
    private OnTypeCheckedChangeListener mOnTypeCheckedChangeListener;

    public MarketTypeRadioGroup(Context context) {
        super(context);
        init();
    }

    public MarketTypeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = (RadioButton) findViewById(checkedId);
                // 清除选中时checkedId为-1；只回调选中的按钮
                if (button != null && button.isChecked() && mOnTypeCheckedChangeListener != null) {
                    // The Integer tag set in setMarketTypes is unboxed into the int callback
                    // argument.
                    mOnTypeCheckedChangeListener.onTypeCheckedChange((Integer) button.getTag());
                }
            }
        });
    }

    /**
     * Resolves the title string resource, then builds the buttons through the String overload.
     */
    public void setMarketTypes(int[] types, int titleRes) {
        setMarketTypes(types, getContext().getString(titleRes));
    }

    /**
     * 按交易类型生成按钮，按钮的tag为交易类型
     *
     * @param types 交易类型
     * @param title 只有一个交易类型时显示的文字
     */
    public void setMarketTypes(int[] types, String title) {
        // The selection is reset before the old buttons are removed; a null array leaves the group
        // empty.
        clearCheck();
        removeAllViews();
        if (types == null) {
            return;
        }
        int padding = DisplayUtil.dip2px(getContext(), PADDING);
        for (int i = 0; i < types.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // Ids start at 1 because a cleared group reports -1; the type itself lives in the tag,
            // not the id.
            button.setId(i + 1);
            button.setTag(types[i]);
            // With one type the title is shown whatever the type is. With several, getTypeName
            // names each one, so {1, 2} gives the hq_trade_type_issue string and the title.
            button.setText(types.length == 1 ? title : getTypeName(types[i], title));
            ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
            button.setButtonDrawable(drawable);
            button.setBackgroundResource(R.color.hq_transparent);
            button.setTextColor(getResources().getColorStateList(R.color.hq_selector_rbtn_text_multiquote_market));
            button.setPadding(padding, 0, padding, 0);
            addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private String getTypeName(int type, String title) {
        // Only 1, 3 and 4 have their own string resources; any other value falls back to the
        // title.
        switch (type) {
            case 1:
                return getContext().getString(R.string.hq_trade_type_issue);
            case 3:
                return getContext().getString(R.string.hq_trade_type_quote);
            case 4:
                return getContext().getString(R.string.hq_trade_type_order);
            default:
                return title;
        }
    }

    /**
     * 选中该交易类型的按钮，没有则选中第一个
     */
    public void checkRadioByType(int type) {
        if (getChildCount() == 0) {
            return;
        }
        // Falls back to the first button when no tag matches; checking a button that is already
        // checked changes nothing and triggers no callback.
        RadioButton target = (RadioButton) getChildAt(0);
        for (int i = 0; i < getChildCount(); i++) {
            // Boxing the argument and calling equals compares values, so the match does not depend
            // on which Integer instance the tag holds.
            if (Integer.valueOf(type).equals(getChildAt(i).getTag())) {
                target = (RadioButton) getChildAt(i);
                break;
            }
        }
        target.setChecked(true);
    }

    public void setmOnTypeCheckedChangedListener(OnTypeCheckedChangeListener listener) {
        mOnTypeCheckedChangeListener = listener;
    }

    public interface OnTypeCheckedChangeListener {
        void onTypeCheckedChange(int type);
    }
}
