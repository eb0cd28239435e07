/*
 * Binds each comment from a ZyhGetCommentResponseVO list into a row showing nickname, text, time
 * and client type. It uses the holder pattern so each row's child views are looked up only once.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ZyhGetCommentResponseVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QuotationCommentAdapter extends BaseListAdapter<ZyhGetCommentResponseVO.Comment> {
    /**
     * One formatter per adapter, reused for every row.
     */
    private SimpleDateFormat      mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public QuotationCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row stores its looked-up views in its tag, and a recycled row reads them back,
        // avoiding a findViewById on each bind.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.hq_item_comment, parent, false);

            holder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvClientType = (TextView) convertView.findViewById(R.id.tv_client_type);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        ZyhGetCommentResponseVO.Comment comment = getItem(position);
        holder.tvNickName.setText(comment.getNickName());
        holder.tvContent.setText(comment.getCommentContent());
        // The comment time goes to Date, which reads it as milliseconds since the epoch, then
        // prints as, for example, "2020-01-05 14:30".
        holder.tvTime.setText(mDateFormat.format(new Date(comment.getTime())));
        // The client name is inserted into a format string resource rather than shown raw.
        holder.tvClientType.setText(mContext.getString(R.string.hq_quotation_comment_client_format, comment.getClientName()));

        return convertView;
    }

    static class ViewHolder {
        TextView tvNickName;
        TextView tvContent;
        TextView tvTime;
        TextView tvClientType;
    }
}
