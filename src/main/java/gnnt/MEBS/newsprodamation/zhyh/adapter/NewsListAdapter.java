/*
 * Adapts a news list for a ListView, with ad rows merged into the news at positions given by the
 * server. setNewsList replaces the data with a fresh copy of the news. setNewsListADList then
 * inserts ad entries, built as News objects flagged as ads, into that copy, so the news must be
 * set first or mDataList is still null. getView reuses rows through a ViewHolder and switches
 * between a news layout with intro and date and an ad layout that shows only the title, image and
 * ad label.
 */
package gnnt.MEBS.newsprodamation.zhyh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.newsprodamation.zhyh.NPMemoryData;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.GetADResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsResponseVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新闻列表数据适配器
 */
public class NewsListAdapter extends BaseAdapter
{
    private Context mContext; // 上下文
    private LayoutInflater mInflater;
    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions;
    private List<NewsResponseVO.News> mDataList; // 新闻列表
    private String mServiceUrl; // 服务地址

    public NewsListAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        mImageLoader = GnntImageLoader.getInstance();
        mOptions = new ImageLoaderOptions(mContext);
        // Images are cached under the loader's cache path with "zhyhCache" appended.
        mOptions.setCachePath(ImageLoaderOptions.getCachePath(mContext) + "zhyhCache");

        mServiceUrl = NPMemoryData.getInstance().getNPInformationURL();
    }

    @Override public int getCount()
    {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override public NewsResponseVO.News getItem(int position)
    {
        return mDataList.get(position);
    }

    @Override public long getItemId(int position)
    {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        NewsResponseVO.News news = mDataList.get(position);
        ViewHolder holder = null;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.np_item_news_page, parent, false);
            holder = new ViewHolder();
            holder.imgPicture = (ImageView) convertView.findViewById(R.id.img_news_picture);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_news_content);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_news_date);
            holder.tvADLabel = (TextView) convertView.findViewById(R.id.tv_ad_label);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Image paths are relative and are resolved against the information service address.
        mImageLoader.displayImage(holder.imgPicture, mServiceUrl + news.getImageUrl(), mOptions);

        holder.tvTitle.setText(news.getTitle());
        // Both branches set every visibility, because a recycled row may previously have shown the
        // other kind of entry.
        if(!news.isAD()){
            String tempIntro = news.getIntro();
            // Intros over 25 characters are cut to their first 24 plus "...", so a 30-character
            // intro shows as 27 characters; empty or shorter ones are shown unchanged.
            if (!TextUtils.isEmpty(tempIntro) && tempIntro.length() > 25)
            {
                tempIntro = tempIntro.substring(0, 24) + "...";
            }
            holder.tvContent.setText(tempIntro);
            holder.tvDate.setText(news.getCreateTime());

            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvADLabel.setVisibility(View.GONE);
        }
        else
        {
            holder.tvContent.setText("");
            holder.tvContent.setVisibility(View.GONE);
            holder.tvDate.setText("");
            holder.tvDate.setVisibility(View.GONE);
            holder.tvADLabel.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder
    {
        public ImageView imgPicture;
        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvDate;
        public TextView tvADLabel;
    }

    public void setNewsList(List<NewsResponseVO.News> newsList)
    {
        // Copies into a new list, so later ad insertions change only the adapter's list and not
        // the caller's.
        mDataList = new ArrayList<>();
        if (newsList != null && newsList.size() > 0)
        {
            for (NewsResponseVO.News tempNews : newsList)
            {
                mDataList.add(tempNews);
            }
        }
        notifyDataSetInvalidated();
    }

    public void setNewsListADList(List<GetADResponseVO.NewsListAD> newsListADList)
    {
        if(newsListADList == null || newsListADList.size() == 0)
        {
            return;
        }

        // Sorts the caller's list in place, by the natural order of NewsListAD, before insertion.
        if(newsListADList.size() > 1)
        {
            Collections.sort(newsListADList);
        }

        // Ads are inserted one by one, so each insertion shifts the rows after it; ads with
        // indexes 3 and 5 inserted in that order into 10 news land at positions 2 and 4.
        int len = newsListADList.size();
        for (int i = 0; i < len; i++)
        {
            GetADResponseVO.NewsListAD navAD = newsListADList.get(i);
            NewsResponseVO.News news = new NewsResponseVO.News();
            news.setAD(true);
            news.setNewsID(navAD.getId());
            news.setTitle(navAD.getTitle());
            news.setImageUrl(navAD.getImgUrl());
            news.setDetailUrl(navAD.getUrl());
            news.setOpenType(navAD.getOpentype());
            // 服务器第一个为1 android数组从0开始
            int index = navAD.getIndex() - 1;
            // An index of 0 or less drops the ad; an index past the end appends it.
            if (index >= 0)
            {
                if (index >= mDataList.size())
                {
                    mDataList.add(news);
                }
                else
                {
                    mDataList.add(index, news);
                }
            }
        }
        notifyDataSetInvalidated();
    }
}
