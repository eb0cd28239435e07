/*
 * Keeps a shared SQLite cache of news boards (the NewsModel table) and news items (the News
 * table). The database is opened once through NewsDBHelper, and every caller reuses it through
 * getInstance until destroy releases it. Writes insert one row at a time with bound parameters; a
 * row that fails is logged and skipped, and the rest of the batch still goes in. Reads map cursor
 * rows back into the response VO types, and news is paged backwards by numeric news_id within one
 * board. When the database is not open, each method does nothing and returns its starting value.
 */
package gnnt.MEBS.newsprodamation.zhyh.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsModeResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.constant.DBConstant;

import java.util.ArrayList;
import java.util.List;

public class NewsDBManager implements DBConstant
{
    private static final String TAG = "NewsDBManager";

    /**
     * Shared instance, created lazily by getInstance and reset to null by destroy so that the next
     * getInstance opens a fresh connection.
     */
    private static NewsDBManager   mNewsDBManager;
    private        SQLiteDatabase  db;
    private        NewsDBHelper    mHelper;

    /**
     * Opens the writable database at once, so every later method only checks isOpen. The Context
     * used is the one from the first getInstance call.
     */
    private NewsDBManager(Context context)
    {
        mHelper = new NewsDBHelper(context);
        db = mHelper.getWritableDatabase();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances. Contexts passed after the first call are ignored until destroy.
     */
    public static NewsDBManager getInstance(Context context)
    {
        if (mNewsDBManager == null)
        {
            synchronized (NewsDBManager.class)
            {
                if (mNewsDBManager == null)
                {
                    mNewsDBManager = new NewsDBManager(context);
                }
            }
        }

        return mNewsDBManager;
    }


    /*************************************************************************************
     ****************************** NewsModel table ******************************
     *************************************************************************************/
    public void addAllNewsMode(List<NewsModeResponseVO.NewsMode> modes)
    {
        if (db.isOpen())
        {
            StringBuffer buffer = new StringBuffer();
            // The VALUES list has no column names, so the four values bind to NewsModel's columns
            // in declared order: id, name, server order, user order. The argument order below must
            // match that schema.
            buffer.append("INSERT INTO ").append("NewsModel").append(" VALUES(?, ?, ?, ?)");
            String sql = buffer.toString();
            GnntLog.i(TAG, "do SQL：" + sql);
            for (NewsModeResponseVO.NewsMode Mode : modes)
            {
                // Each row has its own try and there is no transaction. A failed insert (for
                // example a constraint violation) is only logged, and rows inserted before it
                // stay. modes itself must not be null.
                try
                {
                    db.execSQL(sql, new Object[]{
                            Mode.getID(),
                            Mode.getName(),
                            Mode.getServerOrderId(),
                            Mode.getUserOrderId()
                    });
                }
                catch (Exception e)
                {// sql异常
                    GnntLog.w(TAG, "插入板块:" + Mode.getID() + "-" + Mode.getName() + " 失败，错误信息为:" + e.getMessage());
                }
            }
        }
    }

    public boolean deleteAllNewsMode()
    {
        // Stays false if the database is closed or the DELETE throws, so true means the statement
        // actually ran.
        boolean isSuccess = false;
        if (db.isOpen())
        {
            try
            {
                String sql = "DELETE FROM " + "NewsModel";
                GnntLog.i(TAG, "do SQL:" + sql);
                db.execSQL(sql);
                isSuccess = true;
            }
            catch (Exception e)
            {// sql异常
                GnntLog.w(TAG, e.getMessage());
            }
        }
        return isSuccess;
    }

    public List<NewsModeResponseVO.NewsMode> queryAllNewsMode()
    {
        Cursor cursor = null;
        // Stays null when the database is closed. It becomes an empty list when the table has no
        // rows, and a partial list if reading fails partway through the cursor.
        List<NewsModeResponseVO.NewsMode> list = null;
        if (db.isOpen())
        {
            StringBuffer buffer = new StringBuffer();
            // Rows come back in ascending model_server_order, not in the user order.
            buffer.append("SELECT * FROM ").append("NewsModel").append(" ORDER BY ").append("model_server_order");
            String sql = buffer.toString();

            try
            {
                cursor = db.rawQuery(sql, null);
                list = new ArrayList<>();

                while (cursor.moveToNext())
                {
                    NewsModeResponseVO.NewsMode news_mode = new NewsModeResponseVO.NewsMode();
                    // model_id is stored as an integer and turned back into the String the VO
                    // holds; for example 7 becomes "7".
                    news_mode.setID(String.valueOf(cursor.getInt(cursor.getColumnIndex("model_id"))));
                    news_mode.setName(cursor.getString(cursor.getColumnIndex("model_name")));
                    news_mode.setServerOrderId(cursor.getInt(cursor.getColumnIndex("model_server_order")));
                    news_mode.setUserOrderId(cursor.getInt(cursor.getColumnIndex("model_user_order")));
                    list.add(news_mode);
                }
            }
            catch (Exception e)
            {// sql异常
                GnntLog.w(TAG, e.getMessage());
            }
            finally
            {
                if (cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /*************************************************************************************
     ****************************** News table ******************************
     *************************************************************************************/
    public void addAllNews(int modelID, List<NewsResponseVO.News> newsList)
    {
        // A null or empty list is skipped without touching the database.
        if (db.isOpen() && newsList != null && !newsList.isEmpty())
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("INSERT INTO ").append("News").append(" VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            String sql = buffer.toString();
            GnntLog.i(TAG, "do SQL：" + sql);
            for (NewsResponseVO.News news : newsList)
            {
                try
                {
                    // Nine positional values. The first column is bound to null, and the last is a
                    // composite key string built from the board and news IDs.
                    db.execSQL(sql, new Object[]{
                            null,
                            news.getNewsID(),
                            modelID,
                            news.getTitle(),
                            news.getIntro(),
                            news.getImageUrl(),
                            news.getDetailUrl(),
                            news.getCreateTime(),
                            "M" + modelID + "N" + news.getNewsID(),
                    });
                }
                catch (Exception e)
                {// sql异常
                    GnntLog.w(TAG, "插入资讯:" + modelID + "-" + news.getNewsID() + "失败，错误信息:" + e.getMessage());
                }
            }
        }
    }

    public void addNews(int modelID, NewsResponseVO.News news)
    {
        if (db.isOpen())
        {
            // A null item is ignored, but only after the open check; on a closed database nothing
            // happens either way.
            if (news==null)
            {
                return;
            }

            StringBuffer buffer = new StringBuffer();
            buffer.append("INSERT INTO ").append("News").append(" VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            String sql = buffer.toString();
            GnntLog.i(TAG, "do SQL：" + sql);
            try
            {
                db.execSQL(sql, new Object[]{
                        null,
                        news.getNewsID(),
                        modelID,
                        news.getTitle(),
                        news.getIntro(),
                        news.getImageUrl(),
                        news.getDetailUrl(),
                        news.getCreateTime(),
                        "M" + modelID + "N" + news.getNewsID(),
                });
            }
            catch (Exception e)
            {// sql异常
                GnntLog.w(TAG, "插入资讯:" + modelID + "-" + news.getNewsID() + "失败，错误信息:" + e.getMessage());
            }
        }
    }

    /**
     * Stores a placeholder row that carries only the IDs and the composite key, with title, intro,
     * URLs and time all null. It still falls inside queryNewsByID's ID window, so it comes back as
     * an item with null fields. It also counts toward getMaxNewsId.
     */
    public void addInvalidNews(int modelID, long newsID)
    {
        if (db.isOpen())
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("INSERT INTO ").append("News").append(" VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            String sql = buffer.toString();
            GnntLog.i(TAG, "do SQL：" + sql);
            try
            {
                db.execSQL(sql, new Object[]{
                        null,
                        newsID,
                        modelID,
                        null,
                        null,
                        null,
                        null,
                        null,
                        "M" + modelID + "N" + newsID,
                });
                GnntLog.i(TAG, "插入无效资讯:" + modelID + "-" + newsID);
            }
            catch (Exception e)
            {// sql异常
                GnntLog.w(TAG, "插入无效资讯:" + modelID + "-" + newsID + "失败，错误信息:" + e.getMessage());
            }
        }
    }

    public boolean deleteModelNews(int modeID)
    {
        boolean isSuccess = false;
        if (db.isOpen())
        {
            try
            {
                // modeID is an int, so concatenating it straight into the SQL needs no quoting.
                String sql = "DELETE FROM " + "News" + " WHERE " + "model_id"
                        + " = " + modeID;
                GnntLog.i(TAG, "do SQL：" + sql);
                db.execSQL(sql);
                isSuccess = true;
            }
            catch (Exception e)
            {// sql异常
                GnntLog.w(TAG, e.getMessage());
            }
        }
        return isSuccess;
    }

    public List<NewsResponseVO.News> queryNewsByID(int modelID, long startID, int count)
    {
        Cursor cursor = null;
        List<NewsResponseVO.News> list = null;
        if (db.isOpen())
        {
            // A negative count is treated as its absolute value, so -20 and 20 request the same
            // window.
            count = Math.abs(count);
            // A start at or below zero returns null without running a query. queryLatestNews
            // relies on this when getMaxNewsId reports -1.
            if (startID <= 0)
            {
                return list;
            }

            StringBuffer buffer = new StringBuffer();
            buffer.append("SELECT * FROM ");
            buffer.append("News");
            buffer.append(" WHERE ");
            buffer.append("model_id" + " = " + modelID);
            buffer.append(" AND ");
            // This selects an ID range, not a LIMIT: news_id from startID-count up to startID-1,
            // newest first. For example, startID 101 and count 20 give IDs 81 to 100. Gaps in the
            // IDs return fewer than count rows.
            buffer.append("news_id" + " < " + startID);
            buffer.append(" AND ");
            buffer.append("news_id" + " > " + (startID - count - 1));
            buffer.append(" ORDER BY ");
            buffer.append("news_id");
            buffer.append(" DESC ");
            GnntLog.i(TAG, "do SQL：" + buffer.toString());
            try
            {
                cursor = db.rawQuery(buffer.toString(), null);
                list = new ArrayList<>();

                while (cursor.moveToNext())
                {
                    NewsResponseVO.News news = new NewsResponseVO.News();
                    // The board ID is not copied into the returned News objects; callers already
                    // know which board they asked for.
                    news.setNewsID(String.valueOf(cursor.getLong(cursor.getColumnIndex("news_id"))));
                    news.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    news.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
                    news.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
                    news.setDetailUrl(cursor.getString(cursor.getColumnIndex("detail_url")));
                    news.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    list.add(news);
                }
            }
            catch (Exception e)
            {// sql异常
                GnntLog.w(TAG, e.getMessage());
            }
            finally
            {
                if (cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        return list;
    }

    public List<NewsResponseVO.News> queryLatestNews(int modelID, int count)
    {
        // The +1 makes the newest stored ID part of the window, because queryNewsByID excludes
        // startID itself. For example, a max of 100 gives 101, then IDs 81 to 100 for count 20.
        long latestID = getMaxNewsId(modelID) + 1;
        // MAX over a board with no rows still returns one row holding NULL, which the cursor reads
        // as 0. A result of 1 therefore means the board is empty, and null is returned.
        if (latestID == 1)
        {
            return null;
        }
        return queryNewsByID(modelID, latestID, count);
    }

    public long getMaxNewsId(int modelID)
    {
        // -1 remains when the database is closed or the query throws, which tells that case apart
        // from the 0 an empty board yields.
        long maxId = -1;
        if (db.isOpen())
        {
            // The aggregate is aliased back to news_id so that getColumnIndex below finds the
            // column.
            String sql = "SELECT max( " + "news_id" + " ) AS " + "news_id" + " FROM " + "News" + " WHERE " + "model_id"
                    + " = " + modelID;
            GnntLog.i(TAG, "do SQL:" + sql);
            Cursor cursor = null;
            try
            {
                cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst())
                {
                    maxId = cursor.getLong(cursor.getColumnIndex("news_id"));
                }
            }
            catch (Exception e)
            {// sql异常
                GnntLog.w(TAG, e.getMessage());
            }
            finally
            {
                if (cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        return maxId;
    }

    public List<NewsResponseVO.News> searchNewsFromKey(String queryKey)
    {
        Cursor cursor = null;
        // Unlike the other queries, this one starts with an empty list and never returns null.
        List<NewsResponseVO.News> list = new ArrayList<>();
        if (db.isOpen())
        {
            StringBuffer buffer = new StringBuffer();
            // The search covers every board, matching on title only, and sorts by create_time as
            // it is stored.
            buffer.append("SELECT * FROM ").append("News").append(" WHERE ")
                    .append("title").append(" ").append("like ").append("?")
                    .append(" ORDER BY ").append("create_time").append(" DESC ");
            try
            {
                // The key is bound as an argument, so quotes inside it do not alter the SQL. It is
                // wrapped in % for a substring match, which means % or _ typed in the key also act
                // as LIKE wildcards. A null key becomes the literal text "null".
                cursor = db.rawQuery(buffer.toString(), new String[]{"%" + queryKey + "%"});
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    NewsResponseVO.News news = new NewsResponseVO.News();
                    news.setNewsID(String.valueOf(cursor.getLong(cursor.getColumnIndex("news_id"))));
                    news.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    news.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
                    news.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));

                    news.setDetailUrl(cursor.getString(cursor.getColumnIndex("detail_url")));
                    news.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    list.add(news);
                    cursor.moveToNext();
                }
            }
            catch (Exception e)
            {// sql异常
                GnntLog.w(TAG, e.getMessage());
            }
            finally
            {
                if (cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        return list;
    }

    public void clearTable()
    {
        if (db.isOpen())
        {
            try
            {
                // Both tables share one try. If clearing NewsModel throws, News is not cleared,
                // and nothing is reported to the caller.
                db.delete("NewsModel", null, null);
                db.delete("News", null, null);
            }
            catch (Exception e)
            {
                GnntLog.w(TAG, e.getMessage());
            }
        }
    }

    /**
     * Closes the connection and drops the shared instance. A caller holding an old reference
     * afterwards finds db closed, so its methods do nothing.
     */
    public static void destroy()
    {
        if (mNewsDBManager != null)
        {
            if (mNewsDBManager.mHelper != null)
            {
                mNewsDBManager.mHelper.close();
            }
            // The isOpen check avoids a second close, since closing the helper may already have
            // closed the database it handed out.
            if (mNewsDBManager.db != null && mNewsDBManager.db.isOpen())
            {
                mNewsDBManager.db.close();
            }
            mNewsDBManager = null;
        }
    }
}
