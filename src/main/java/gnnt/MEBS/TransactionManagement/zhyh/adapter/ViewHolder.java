package gnnt.MEBS.TransactionManagement.zhyh.adapter;

import android.content.Context;
import android.text.Layout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 通用ViewHolder：缓存一行中按id找到的控件，行视图复用时随之复用
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
        mConvertView.setTag(this);
    }

    /**
     * convertView为空时新建一行，否则取出它上面的ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    /**
     * 文字显示不全（有省略）时，点击该控件用Toast显示全文
     */
    public ViewHolder setToastWhenTooLong(int viewId, final Context context) {
        final TextView textView = (TextView) getView(viewId);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Layout layout = textView.getLayout();
                if (layout != null && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
                    Toast.makeText(context, textView.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return this;
    }
}
