/*
 * TextView preset as a single-line, vertically centred market label with 10 dip of side padding
 * and 4 dip of top and bottom padding.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**
 * 自选列表中市场分组的行头（也用作浮动的市场名称）
 */
public class MarketView extends TextView {

    public MarketView(Context context) {
        this(context, null);
    }

    public MarketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = DisplayUtil.dip2px(context, 10);
        setPadding(padding, DisplayUtil.dip2px(context, 4), padding, DisplayUtil.dip2px(context, 4));
        setGravity(Gravity.CENTER_VERTICAL);
        // The size is in dip rather than sp, so the text ignores the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setSingleLine(true);
    }
}
