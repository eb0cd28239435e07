/*
 * Radio group that builds one text-only button per market in setMarketList, stores each
 * FrameMarketInfo as the button's tag, and reports the newly checked market to an
 * OnMarketChangeListener. A tap and checkRadioByMarketID both reach the callback through the one
 * internal listener installed by init.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.List;

/**
 * 市场选项卡：每个市场一个按钮（只有一个市场时显示标题），选中时回调所选的市场
 */
public class MarketRadioGroup extends RadioGroup {
    private static final int PADDING = 10;// dip
    private OnMarketChangeListener mOnMarketChangeListener;

    public MarketRadioGroup(Context context) {
        super(context);
        init();
    }

    public MarketRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = (RadioButton) findViewById(checkedId);
                // Clearing the group reports id -1, for which findViewById returns null, so no
                // callback is made.
                if (button != null && button.isChecked() && mOnMarketChangeListener != null) {
                    mOnMarketChangeListener.onMarketChanged((QuotationStartInfoVO.FrameMarketInfo) button.getTag());
                }
            }
        });
    }

    /**
     * 按市场生成按钮，按钮的tag为市场
     */
    public void setMarketList(List<QuotationStartInfoVO.FrameMarketInfo> marketList, String title) {
        // clearCheck runs while the old buttons still exist and resets the group's selection; the
        // listener above ignores its -1 report.
        clearCheck();
        removeAllViews();
        if (marketList == null) {
            return;
        }
        int padding = DisplayUtil.dip2px(getContext(), PADDING);
        for (int i = 0; i < marketList.size(); i++) {
            QuotationStartInfoVO.FrameMarketInfo market = marketList.get(i);
            RadioButton button = new RadioButton(getContext());
            // Ids start at 1 so they never equal -1, the id a cleared group reports; the same ids
            // are reused each time the list is rebuilt.
            button.setId(i + 1);
            button.setTag(market);
            // A single market always shows the title. With several markets, one with an empty name
            // shows the title, so markets named "A" and "" give "A" and the title.
            button.setText(marketList.size() == 1 || TextUtils.isEmpty(market.marketName) ? title : market.marketName);
            button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            button.setBackgroundResource(R.color.hq_transparent);
            button.setTextColor(getResources().getColorStateList(R.color.hq_selector_rbtn_text_multiquote_market));
            button.setPadding(padding, 0, padding, 0);
            addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 选中该市场的按钮，没有则选中第一个
     */
    public void checkRadioByMarketID(String hqMarketID) {
        if (getChildCount() == 0) {
            return;
        }
        // Defaults to the first button, so an id matching no market still selects something.
        RadioButton target = (RadioButton) getChildAt(0);
        for (int i = 0; i < getChildCount(); i++) {
            QuotationStartInfoVO.FrameMarketInfo market = (QuotationStartInfoVO.FrameMarketInfo) getChildAt(i).getTag();
            if (TextUtils.equals(hqMarketID, market.hqMarketID)) {
                target = (RadioButton) getChildAt(i);
                break;
            }
        }
        // If the target is already checked, its state does not change and the listener is not
        // called again.
        target.setChecked(true);
    }

    public void setOnMarketChangedListener(OnMarketChangeListener listener) {
        mOnMarketChangeListener = listener;
    }

    public interface OnMarketChangeListener {
        void onMarketChanged(QuotationStartInfoVO.FrameMarketInfo frameMarketInfo);
    }
}
