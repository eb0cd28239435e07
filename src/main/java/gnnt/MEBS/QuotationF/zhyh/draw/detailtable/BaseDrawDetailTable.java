/*
 * Abstract base for drawing a quote detail table on a Canvas. The constructor prepares a shared
 * Paint at 10sp, measures the font once and records whether the device was in landscape.
 * Subclasses must draw the table, take quote and trade-detail text and report their size. The
 * buy/sell queue hooks do nothing by default, for subclasses that have no such queue.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.detailtable;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.Vector;

/**
 * 绘制基本的东西<br>
 * 基本函数,定义开始结束,设置那个样式,画多少根线条,被其他画法继承
 * 
 */
public abstract class BaseDrawDetailTable {
    public Paint mPaint;
    public Context mContext;
    public RHColor mColor;
    protected Resources mResources;
    
    public int mFontHeight;
    public float mFontWidth1, mFontWidth2;
	public Paint.FontMetrics mFontMetrics;
    public float mSideGap;// 边界间隙,是mFontMetrics.bottom

    /**
     * Static, so one value is shared by every instance and every subclass.
     */
    public static int mVGap;// 划线的间隔
    //是否横屏
    public boolean mIsH=false;
    //说明行情值为默认值
    public String defaultStr = "--";
    public int mHGap;// 文字与边的间隙
    public BaseDrawDetailTable(Context context, RHColor color) {
        super();
        mContext = context;
        mResources = context.getResources();
        mColor = color;
        // Orientation is read only once, at construction; a later rotation does not change mIsH on
        // an existing instance.
        if(context.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE)
        	mIsH=true;
        else mIsH=false;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(DisplayUtil.dip2px(context, 0.8f));
        // The family is looked up by name; if no such family exists, Android uses its default
        // typeface.
        mPaint.setTypeface(Typeface.create("字体", Typeface.NORMAL));
        mPaint.setTextSize(DisplayUtil.sp2px(context, 10));
        // Both widths are measured at the 10sp size set just above; changing mPaint's text size
        // later does not update them.
        mFontWidth1 = mPaint.measureText("a");//计算单字符“a”的宽度
        mFontWidth2 = mPaint.measureText("中");//计算单字符“中”的宽度
        mFontMetrics = mPaint.getFontMetrics();
        // top is negative and bottom positive, so the difference is the full line height; for
        // example, top -11.1 and bottom 2.9 give (int)14.0 = 14.
        mFontHeight = (int) (mFontMetrics.bottom - mFontMetrics.top);
        // bottom is the space below the baseline, used as the margin at the table edge.
        mSideGap = mFontMetrics.bottom;
    }

    //### 必须实现的方法
    /* 界面模式用到的方法 */
    /**
     * 绘制,基本类只管设置文字部分的东西,背景由子类实现
     */
    abstract public void paintDetailTable(Canvas canvas, Rect rect);

    /**
     * 设置行情数据
     */
    abstract public void setQuoteTexts(Rect rect, QuoteResponseVO.Quote quote, int code, int style);

    /**
     * 设置买卖队列中的文字
     */
    public void setBuySellTexts(Rect rect, QuoteResponseVO.Quote quote, int code, int style) {
    }

    /**
     * 设置成交明细中的文字
     */
    abstract public void setBillTexts(Rect rect, QuoteResponseVO.Quote quote, Vector<BillDataResponseVO.BillData> dataArray, int style);

    /* 横屏模式专用的 */
    // 得到每个队列的某个价格在绘制区域的索引
    public int getEveryBSIndex(float x, float y) {
        // By default no point maps to a cell, so index 0 is returned.
        return 0;
    }

    // 得到买卖队列中某一格的价格
    public String getEveryBSPrice(int index) {
        // By default there is no price to report, so the result is null.
        return null;
    }

    // 得到买卖队列中某一格的区域
    public Rect getEveryBSRect(int index) {
        // By default there is no cell rectangle, so callers must handle null.
        return null;
    }
    
    //获取宽高
    abstract public int getWidth();
    abstract public int getHeight();
    
}
