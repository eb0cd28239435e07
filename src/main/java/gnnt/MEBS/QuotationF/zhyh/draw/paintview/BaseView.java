/*
 * Base view that gives its chart subclasses a shared context, colour set, orientation flag,
 * off-screen cache and gesture routing. Both constructors end in init, which reads the colour
 * style from preferences and sets mActivity only when the context is a CommodityDetailActivity.
 * onTouchEvent passes every event to the GestureDetector, whose callbacks reach the empty listener
 * methods at the end for subclasses to override.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.paintview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;

/**
 * 行情画图View的基类
 *
 * 子类把所有内容画到缓存画布mCacheCanvas上，再postInvalidate，onDraw时只把mCacheBitmap画到屏幕。
 * 缓存位图在View有了尺寸后（onSizeChanged）创建，之前为null。
 * 手势（单击、长按、滑动）由GestureDetector分发到本类实现的OnGestureListener方法，子类覆盖时调用super。
 */
public class BaseView extends View implements GestureDetector.OnGestureListener {
    protected Context mContext;
    protected Resources mResources;
    /** 所属的Fragment（K线、成交明细等），布局方式创建时为null */
    protected Fragment mFragment;
    /** 所在的商品详情界面，用于把选中的价格交给闪电下单；不在该界面时为null */
    protected CommodityDetailActivity mActivity;
    protected RHColor mColor;
    /** 是否横屏 */
    protected boolean mIsH;
    /** 缓存位图及其画布 */
    protected Bitmap mCacheBitmap;
    protected Canvas mCacheCanvas;

    private GestureDetector mGestureDetector;

    public BaseView(Context context, Fragment fragment) {
        super(context);
        mFragment = fragment;
        // Views inflated from a layout use the other constructor and keep mFragment null.
        init(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mResources = context.getResources();
        // Any other host leaves mActivity null, so subclasses must check it before handing prices
        // over.
        if (context instanceof CommodityDetailActivity) {
            mActivity = (CommodityDetailActivity) context;
        }
        mColor = new RHColor(new SharedPreferenceUtils(context).getColorStyle());
        // Orientation is read once at construction, so a later rotation is seen only by a newly
        // built view.
        mIsH = mResources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mGestureDetector = new GestureDetector(context, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the previous bitmap and canvas, so both stay null if the view has
        // never had a real size.
        if (w <= 0 || h <= 0) {
            return;
        }
        //按新尺寸重建缓存位图
        mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCacheCanvas = new Canvas(mCacheBitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        //消费全部事件，才能收到后续的移动、抬起事件
        return true;
    }

    /**
     * 弹出提示
     */
    protected void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    //------------------------------手势-------------------------------
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
