/*
 * Draws a 3x3 grid of node circles in a square view and records the nodes a finger passes over, in
 * order and without repeats. Touch events fill mConnected, and onDraw reads it together with the
 * last touch point. The callback receives the path as node values rather than indices. State lasts
 * for one gesture only: down, up and cancel all clear it.
 */
package gnnt.MEBS.TransactionManagement.zhyh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码盘。
 * 九个节点按行编号，值为 'A'..'I'（65..73）；手指划过的节点依次连接，
 * 每连上一个节点回调 onNodeConnected，抬起手指时回调 onGestureFinished 并清空。
 */
public class Lock9View extends View {

    /** 第一个节点的值，GestureInitActivity 以 digest - 65 还原节点序号 */
    private static final int FIRST_NODE = 'A';

    /**
     * Both methods are called from onTouchEvent, each time with a freshly built array.
     */
    public interface GestureCallback {
        /** 手势结束，参数为依次连接的节点 */
        void onGestureFinished(int[] nodes);

        /** 新连接了一个节点，参数为到目前为止连接的节点 */
        void onNodeConnected(int[] nodes);
    }

    /**
     * Holds node indices 0..8 in connection order; the contains check keeps each index at most
     * once.
     */
    private final List<Integer> mConnected = new ArrayList<>();
    private GestureCallback mCallback;
    private final Paint mNodePaint;
    private final Paint mActivePaint;
    private final Paint mLinePaint;
    /**
     * -1 means no finger is down; onDraw uses only mTouchX as that flag.
     */
    private float mTouchX = -1;
    private float mTouchY = -1;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Colours and stroke widths are fixed in code; attrs and defStyleAttr reach only the
     * superclass.
     */
    public Lock9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNodePaint.setStyle(Paint.Style.STROKE);
        mNodePaint.setStrokeWidth(3);
        mNodePaint.setColor(0xffCCCCCC);
        mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mActivePaint.setStyle(Paint.Style.FILL);
        mActivePaint.setColor(0xff2E61BB);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(6);
        mLinePaint.setColor(0xff2E61BB);
    }

    public void setGestureCallback(GestureCallback callback) {
        mCallback = callback;
    }

    /** 正方形：高度取宽度 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored, so the height always equals the width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    private float cell() {
        return getWidth() / 3.0f;
    }

    /**
     * With a width of 300 the cell is 100, and index 5 sits at column 2, row 1, so its centre is
     * (250, 150).
     */
    private float centerX(int index) {
        return (index % 3) * cell() + cell() / 2;
    }

    private float centerY(int index) {
        return (index / 3) * cell() + cell() / 2;
    }

    /**
     * The radius is a quarter cell, 25 at width 300. Hit circles therefore cover half a cell, and
     * a finger can pass between nodes without hitting one.
     */
    private float radius() {
        return cell() / 4;
    }

    /** 点所在的节点序号（0..8），不在任何节点圆内时为 -1 */
    private int nodeAt(float x, float y) {
        // The circles never overlap, so the first match is the only one.
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius() * radius()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index i becomes FIRST_NODE + i, so path [0, 4, 8] yields [65, 69, 73].
     */
    private int[] nodes() {
        int[] nodes = new int[mConnected.size()];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = FIRST_NODE + mConnected.get(i);
        }
        return nodes;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getActionMasked strips the pointer index, so events from extra fingers fall to the
        // default branch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Falls into the move case so the node under the first touch is connected at once.
                mConnected.clear();
                // fall through
            case MotionEvent.ACTION_MOVE: {
                mTouchX = event.getX();
                mTouchY = event.getY();
                int node = nodeAt(mTouchX, mTouchY);
                // Revisited nodes are skipped, and the callback fires only when a node is new.
                if (node >= 0 && !mConnected.contains(node)) {
                    mConnected.add(node);
                    if (mCallback != null) {
                        mCallback.onNodeConnected(nodes());
                    }
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // The path is copied before it is cleared, and the callback runs after the view is
                // reset. A gesture that hit no node is not reported.
                int[] nodes = nodes();
                mConnected.clear();
                mTouchX = -1;
                invalidate();
                if (nodes.length > 0 && mCallback != null) {
                    mCallback.onGestureFinished(nodes);
                }
                return true;
            }
            // Cancelling clears the path without any callback.
            case MotionEvent.ACTION_CANCEL:
                mConnected.clear();
                mTouchX = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Segments join consecutive nodes; with a single node there are none.
        for (int i = 1; i < mConnected.size(); i++) {
            int from = mConnected.get(i - 1);
            int to = mConnected.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mLinePaint);
        }
        // Draws a rubber-band line from the last node to the finger. A touch left of the view
        // gives a negative x and hides this line as well.
        if (!mConnected.isEmpty() && mTouchX >= 0) {
            int last = mConnected.get(mConnected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mLinePaint);
        }
        // Circles are drawn after the lines so they lie on top, with a filled dot in each
        // connected node.
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(centerX(i), centerY(i), radius(), mNodePaint);
            if (mConnected.contains(i)) {
                canvas.drawCircle(centerX(i), centerY(i), radius() / 2, mActivePaint);
            }
        }
    }
}
