/*
 * A GridView whose cells the user can reorder by dragging. A long press starts a drag and hides
 * the pressed cell, and from then on this view intercepts and consumes every touch event. When the
 * finger lifts over a different cell, the BaseDragAdapter moves the dragged item to that position.
 * A cancel, or a lift outside any cell or over the same cell, only shows the hidden cell again. A
 * drag starts only while setCanDrag has not turned it off and the adapter is a BaseDragAdapter.
 */
package gnnt.MEBS.DragGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * 可拖动排序的GridView：长按一项后拖到另一项上松开，由适配器的exchange把拖动项移到放下的位置。
 * setCanDrag(false)时只是普通的GridView（如搜索过滤时）。
 */
public class DragGridView extends GridView {
    /** 是否允许拖动 */
    private boolean mCanDrag = true;
    /** 正在拖动的位置，没有拖动时为INVALID_POSITION */
    private int mDragPosition = INVALID_POSITION;
    /** 拖动中被隐藏的格子 */
    private View mDragView;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The long-press listener is installed through super so that dragging works by default; a
        // later setOnItemLongClickListener on this view would replace it.
        super.setOnItemLongClickListener(onStartDragListener);
    }

    public void setCanDrag(boolean canDrag) {
        mCanDrag = canDrag;
    }

    private OnItemLongClickListener onStartDragListener = new OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning false leaves the long press unconsumed, so no drag state is set and the
            // grid acts as a plain grid.
            if (!mCanDrag || !(getAdapter() instanceof BaseDragAdapter)) {
                return false;
            }
            mDragPosition = position;
            mDragView = view;
            // 拖动中原位置留空，松手后由适配器刷新
            mDragView.setVisibility(INVISIBLE);
            return true;
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag has begun, every event is intercepted so child views do not react while the
        // finger moves.
        return mDragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // pointToPosition returns INVALID_POSITION when the lift point is outside every cell.
            int dropPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            int dragPosition = mDragPosition;
            // The state is cleared before any exchange, so the next gesture is handled normally
            // whether or not a reorder happens.
            mDragPosition = INVALID_POSITION;
            mDragView.setVisibility(VISIBLE);
            mDragView = null;
            // For example, dragging cell 2 onto cell 5 calls exchange(2, 5).
            if (action == MotionEvent.ACTION_UP && dropPosition != INVALID_POSITION && dropPosition != dragPosition) {
                ((BaseDragAdapter) getAdapter()).exchange(dragPosition, dropPosition);
            }
        }
        // Move events during a drag are consumed without moving anything on screen.
        return true;
    }

    /**
     * 可拖动排序的适配器
     */
    public static abstract class BaseDragAdapter extends BaseAdapter {
        /**
         * 把dragPosition的项移到dropPosition
         */
        public abstract void exchange(int dragPosition, int dropPosition);
    }
}
