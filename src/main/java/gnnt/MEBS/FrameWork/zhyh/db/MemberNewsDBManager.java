/*
 * Keeps one writable connection to the member news database and wraps every table operation on it.
 * Rows are keyed by member and news number. Real news is written with state 0, and placeholders
 * for unusable numbers are written with state 1; both occupy the key, so that number cannot be
 * inserted again. Readers page backwards from a known news number, and queryMaxMemberNewsID gives
 * the highest number stored for a member. Every operation first checks that the connection is
 * open, so after destory an old reference does nothing and returns null or 0.
 */
package gnnt.MEBS.FrameWork.zhyh.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gnnt.MEBS.FrameWork.zhyh.constant.DBConstantNews;
import gnnt.MEBS.FrameWork.zhyh.fragment.MemberMainEconomicFragment.MemberEconomicInfoVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberNewsResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberNewsResponseVO.MemberNewsInfo;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;

public class MemberNewsDBManager implements DBConstantNews {

    //Tag
    private static final String TAG = "MemberNewsDBManager";

    /**
     * Shared manager; destory clears it so that the next getInstance opens a new connection.
     */
    private static MemberNewsDBManager instance;
    private MemberNewsDBHelper mHelper;
    private SQLiteDatabase mDatabase;


    /**
     * The context is used only on the first call, when the helper and connection are created.
     */
    public static MemberNewsDBManager getInstance(Context context){
        if(instance == null ){
            synchronized (MemberNewsDBManager.class){
                if(instance == null){
                    instance = new MemberNewsDBManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * 创建DB帮助类
     * @param context
     */
    private MemberNewsDBManager(Context context){
        mHelper = new MemberNewsDBHelper(context);
        // Opening the writable database here runs the helper's onCreate on first use, so the table
        // exists before any query.
        mDatabase = mHelper.getWritableDatabase();
    }

    /**
     * 插入会员要闻
     * @param list
     */
    public void addAllMemberNews(ArrayList<MemberEconomicInfoVO> list){
        // Null or empty lists are ignored.
        if(mDatabase.isOpen() && list != null && !list.isEmpty()){
            StringBuffer sb = new StringBuffer();
            sb.append("INSERT INTO ");
            sb.append("MemberNews");
            sb.append(" VALUES (?,?,?,?,?,?,?,?)");
            String insertSql = sb.toString();
            GnntLog.i(TAG,"do sql:" + insertSql);
            // Each row is inserted on its own, so a duplicate (memberID, number) key fails only
            // that row, which is logged and skipped; stored rows get state 0.
            for(MemberEconomicInfoVO vo : list){
                try{
                    // Values are positional and must follow the table's column order: memberID,
                    // number, title, memberNewsJianjie, time, detialUrl, imageUrl, state.
                    mDatabase.execSQL(insertSql,new Object[]{
                            vo.getMemberID(),//会员ID
                            vo.getInfo().getNewsID(),
                            vo.getInfo().getTitle(),
                            vo.getInfo().getJianJie(),
                            vo.getInfo().getTime(),
                            vo.getInfo().getAddress(),
                            vo.getInfo().getImageUrl(),
                            0
                    });
                }catch (Exception ex){
                    GnntLog.w(TAG,"插入会员要闻:" + vo.getMemberID() + "-"
                    + vo.getInfo().getNewsID() + "失败，错误信息:" + ex.getMessage());
                }
            }
        }
    }

    /**
     * 插入一条会员要闻
     * @param infoVO
     */
    public void addMemberNews(MemberEconomicInfoVO infoVO){
        if(mDatabase.isOpen()){
            StringBuffer sb = new StringBuffer();
            sb.append("INSERT INTO ");
            sb.append("MemberNews");
            sb.append(" VALUES(?,?,?,?,?,?,?,?)");
            String sql = sb.toString();
            GnntLog.i(TAG,"do SQL：" + sql);
            try{
                // Same positional layout as addAllMemberNews; a duplicate key is logged as a
                // warning rather than thrown.
                mDatabase.execSQL(sql,new Object[]{
                        infoVO.getMemberID(),
                        infoVO.getInfo().getNewsID(),
                        infoVO.getInfo().getTitle(),
                        infoVO.getInfo().getJianJie(),
                        infoVO.getInfo().getTime(),
                        infoVO.getInfo().getAddress(),
                        infoVO.getInfo().getImageUrl(),
                        0
                });
            }catch (Exception ex){
                GnntLog.w(TAG,"插入会员要闻:" + infoVO.getMemberID() + "-"
                        + infoVO.getInfo().getNewsID() + "失败，错误信息:" + ex.getMessage());
            }
        }

    }

    /**
     * 插入无效的会员要闻
     * @param memberID
     * @param number
     */
    public void addInvalidMemberNews(int memberID,long number){
        if(mDatabase.isOpen()){
            StringBuffer sb = new StringBuffer();
            sb.append("INSERT INTO ");
            sb.append("MemberNews");
            sb.append(" VALUES(?,?,?,?,?,?,?,?)");
            String sql = sb.toString();
            GnntLog.i(TAG," do sql :" + sql);
            try{
                // Only the key is filled, with null content and state 1, which marks the number as
                // taken so a later real insert for the same member and number fails.
                mDatabase.execSQL(sql,new Object[]{
                        memberID,
                        number,
                        null,
                        null,
                        null,
                        null,
                        null,
                        1
                });
                GnntLog.i(TAG,"插入无效会员要闻:" + memberID + "-" + number);
            }catch (Exception ex){
                GnntLog.i(TAG,"插入无效会员要闻:" + memberID + "-" + number + "失败");
            }
        }
    }

    /**
     *
     * 查询会员要闻
     * @param memberID
     * @param startID
     * @param count
     * @return
     */
    public ArrayList<MemberEconomicInfoVO> queryMemberNews(int memberID,long startID,int count){
        if(mDatabase.isOpen()){
            // The sign of count is ignored; only its size sets the width of the window.
            int temValue = Math.abs(count);

            // A non-positive start has nothing below it to page to, so null is returned instead of
            // an empty list.
            if(startID <= 0) return null;

            StringBuffer sb = new StringBuffer();
            sb.append("SELECT * FROM ");
            sb.append("MemberNews");
            sb.append(" WHERE ");
            sb.append("memberID = " + memberID);
            sb.append(" AND ");
            // Selects numbers in [startID - |count|, startID): for startID 100 and count 10 that
            // is 90 to 99, returned 99 first; gaps in numbering yield fewer than count rows.
            sb.append("number < " + startID);
            sb.append(" AND ");
            sb.append("number >= " + (startID - temValue));
            sb.append(" ORDER BY ");
            sb.append("number");
            sb.append(" DESC ");
            String sql = sb.toString();
            GnntLog.i(TAG,"do SQL：" + sql);

            Cursor cursor = null;
            ArrayList<MemberEconomicInfoVO> infoList = null;
            try{
                cursor = mDatabase.rawQuery(sql,null);
                infoList = new ArrayList<>();
                // Rows are not filtered by state, so placeholder rows come back with null title,
                // summary, time and URLs.
                while (cursor.moveToNext()){
                    MemberEconomicInfoVO infoVO = new MemberEconomicInfoVO();
                    infoVO.setMemberID(cursor.getInt(cursor.getColumnIndex("memberID")));
                    MemberNewsResponseVO responseVO = new MemberNewsResponseVO();
                    MemberNewsInfo memberNewsInfo = responseVO.new MemberNewsInfo();
                    memberNewsInfo.setNewsID(cursor.getLong(cursor.getColumnIndex("number")));
                    memberNewsInfo.setAddress(cursor.getString(cursor.getColumnIndex("detialUrl")));
                    memberNewsInfo.setJianJie(cursor.getString(cursor.getColumnIndex("memberNewsJianjie")));
                    memberNewsInfo.setTiele(cursor.getString(cursor.getColumnIndex("title")));
                    memberNewsInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    memberNewsInfo.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
                    infoVO.setInfo(memberNewsInfo);
                    infoList.add(infoVO);
                }
            }catch(Exception ex){
                GnntLog.w(TAG,ex.getMessage());
            }finally {
                if(cursor != null && !cursor.isClosed()){
                   cursor.close();
                }
            }
            return infoList;
        }
        return null;
    }

    /**
     * 查询会员要闻最大值
     * @param memberID
     * @return
     */
    public long queryMaxMemberNewsID(int memberID){
        long result = 0;
        if(mDatabase.isOpen()){
            StringBuffer sb = new StringBuffer();
            // An aggregate without GROUP BY always yields exactly one row, so moveToFirst succeeds
            // even when the member has no stored news.
            sb.append("SELECT max ( number ) AS number FROM " + "MemberNews");

            sb.append(" WHERE ");
            sb.append("memberID = " + memberID);
            String sql = sb.toString();
            GnntLog.i(TAG,"do ssql : " + sql);

            Cursor cursor = null;
            try{
                cursor = mDatabase.rawQuery(sql,null);
                if(cursor.moveToFirst()){
                   result = cursor.getLong(cursor.getColumnIndex("number"));
                }
            }catch (Exception ex){
                // 0 is also returned when the database is closed or the query throws.
                result = 0;
                GnntLog.w(TAG,ex.getMessage());
            }finally {
                if(cursor != null && !cursor.isClosed()){
                    cursor.close();
                }
            }
        }
        return result;
    }
    /**
     * 清空会员要闻表
     */
    public void clearTable(){
        if(mDatabase.isOpen()){
            try{
                // Removes every row for every member, placeholders included.
                mDatabase.delete("MemberNews",null,null);
            }catch (Exception ex){
                GnntLog.w(TAG,ex.getMessage());
            }
        }
    }

    /**
     * 销毁资源
     */
    public void destory(){
        if(mHelper != null){
            mHelper.close();
        }
        if( mDatabase != null  && mDatabase.isOpen()){
            mDatabase.close();
        }
        // The next getInstance call builds a new helper and reopens the database.
        instance = null;
    }
}
