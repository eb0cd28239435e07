/*
 * WebView subclass that adds nothing beyond its two constructors; the second is the one used when
 * inflating from XML.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 分时页下方的F10网页（MinLineScrollView的第三个子view，由它决定拖动交给网页还是容器）
 */
public class MinLineWebView extends WebView {

    public MinLineWebView(Context context) {
        super(context);
    }

    public MinLineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
