/*
 * A DragSortListView that calls an optional listener after every layout pass, whether or not the
 * bounds changed.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mobeta.android.dslv.DragSortListView;

/**
 * 可拖动排序的列表，每次布局完成后通知监听（编辑自选在数据刷新后据此请求可见行的行情）
 */
public class CustomDragListView extends DragSortListView {
    private OnCustomLayoutChangedListener mOnCustomLayoutChangedListener;

    public CustomDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomLayoutChangedListener(OnCustomLayoutChangedListener listener) {
        mOnCustomLayoutChangedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Super runs first so the listener sees children already positioned; with no listener set,
        // nothing extra happens.
        super.onLayout(changed, l, t, r, b);
        if (mOnCustomLayoutChangedListener != null) {
            mOnCustomLayoutChangedListener.onLayoutChanged();
        }
    }

    /**
     * Implemented by the caller and invoked on the UI thread once per onLayout.
     */
    public interface OnCustomLayoutChangedListener {
        void onLayoutChanged();
    }
}
