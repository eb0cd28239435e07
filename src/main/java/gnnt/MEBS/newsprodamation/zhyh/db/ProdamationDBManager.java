/*
 * Stores and reads notices in a local SQLite table named prodamation, keyed by market ID and
 * notice number. One shared instance opens a writable database when it is created and keeps it
 * until destroy closes it. Every method first checks that the database is open and does nothing,
 * or returns null or 0, when it is not. Inserts bind nine values by position. Invalid notices are
 * stored as key-only rows. Queries rebuild NoticeInfo objects from the stored columns.
 */
package gnnt.MEBS.newsprodamation.zhyh.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NoticeResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.constant.DBConstantProdamation;

import java.util.ArrayList;
import java.util.List;

public class ProdamationDBManager implements DBConstantProdamation {
	private ProdamationDBHelper mHelper;
	private SQLiteDatabase mDatabase;
	private static ProdamationDBManager instance;
	private static final String TAG = "ProdamationDBManager";

	/**
	 * Opens the writable database once, so every later call reuses this single connection.
	 */
	private ProdamationDBManager(Context context) {
		this.mHelper = new ProdamationDBHelper(context);
		this.mDatabase = this.mHelper.getWritableDatabase();
	}

	/**
	 * Double-checked creation: only the first caller's context builds the instance, and contexts
	 * passed later are ignored until destroy clears it.
	 */
	public static ProdamationDBManager getInstance(Context context) {
		if (instance == null) {
			synchronized (ProdamationDBManager.class) {
				if (instance == null) {
					instance = new ProdamationDBManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Inserts each notice as its own statement, with no surrounding transaction, so rows written
	 * before a failure stay stored.
	 */
	public void addAllNotice(List<NoticeResponseVO.NoticeInfo> noticeList) {
		// A null or empty list is a no-op rather than an error.
		if (this.mDatabase.isOpen() && noticeList != null && !noticeList.isEmpty()) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("INSERT INTO ");
			stringBuffer.append("prodamation");
			stringBuffer.append(" VALUES");
			stringBuffer.append("( ?,?,?,?,?,?,?,?,?)");
			String sql = stringBuffer.toString();
			GnntLog.i(TAG, "do SQL：" + sql);
			for (NoticeResponseVO.NoticeInfo noticeInfo : noticeList) {
				try {
					// Values bind positionally, so this argument order must match the table's
					// column order; the trailing 0 marks the row as a valid notice.
					this.mDatabase.execSQL(sql, new Object[]{noticeInfo.getMarketID(), noticeInfo.getNumber(), noticeInfo.getMarketName(), noticeInfo.getType(), noticeInfo.getUrl(), noticeInfo.getTime(), noticeInfo.getTitle(), noticeInfo.getNoticeID(), 0});
				}
				catch (Exception e) {
					// A failing row, such as a duplicate key, is logged with its market ID and
					// number and skipped, and the loop goes on with the rest.
					GnntLog.w(TAG, "\u63d2\u5165\u8d44\u8baf:" + noticeInfo.getMarketID() + "-" + noticeInfo.getNumber() + "\u5931\u8d25\uff0c" + "\u9519\u8bef\u4fe1\u606f:" + e.getMessage());
				}
			}
		}
	}

	/**
	 * Single-row form of addAllNotice, with the same argument order and the same log-and-continue
	 * handling of failures.
	 */
	public void addNotice(NoticeResponseVO.NoticeInfo info) {
		if (this.mDatabase.isOpen()) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("INSERT INTO ");
			stringBuffer.append("prodamation");
			stringBuffer.append(" VALUES");
			stringBuffer.append("( ?,?,?,?,?,?,?,?,?)");
			String sql = stringBuffer.toString();
			GnntLog.i(TAG, "do SQL：" + sql);
			try {
				this.mDatabase.execSQL(sql, new Object[]{info.getMarketID(), info.getNumber(), info.getMarketName(), info.getType(), info.getUrl(), info.getTime(), info.getTitle(), info.getNoticeID(), 0});
			}
			catch (Exception e) {
				GnntLog.w(TAG, "\u63d2\u5165\u8d44\u8baf:" + info.getMarketID() + "-" + info.getNumber() + "\u5931\u8d25\uff0c" + "\u9519\u8bef\u4fe1\u606f:" + e.getMessage());
			}
		}
	}

	public void addInvalidNotice(int marketID, long noticeID) {
		if (this.mDatabase.isOpen()) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("INSERT INTO ");
			stringBuffer.append("prodamation");
			stringBuffer.append(" VALUES");
			stringBuffer.append("( ?,?,?,?,?,?,?,?,?)");
			String sql = stringBuffer.toString();
			GnntLog.i(TAG, "do SQL：" + sql);
			try {
				// only the key columns are stored; the last column flags the row as invalid
				this.mDatabase.execSQL(sql, new Object[]{marketID, noticeID, null, null, null, null, null, null, 1});
				GnntLog.i(TAG, "\u63d2\u5165\u65e0\u6548\u8d44\u8baf:" + marketID + "-" + noticeID);
			}
			catch (Exception e) {
				GnntLog.w(TAG, "\u63d2\u5165\u65e0\u6548\u8d44\u8baf:" + marketID + "-" + noticeID + "\u5931\u8d25\uff0c" + "\u9519\u8bef\u4fe1\u606f:" + e.getMessage());
			}
		}
	}

	/**
	 * Returns null when the database is closed or noticeID is not positive. Otherwise it returns
	 * the stored rows just below noticeID, newest first.
	 */
	public List<NoticeResponseVO.NoticeInfo> queryProdamation(int marketID, long noticeID, int count) {
		if (this.mDatabase.isOpen()) {
			Cursor cursor = null;
			// The sign of count is ignored. For example, noticeID 100 with count -10 gives range
			// 10, which selects numbers 90 through 99, at most 10 rows.
			int range = Math.abs(count);
			if (noticeID <= 0) return null;
			{
				ArrayList<NoticeResponseVO.NoticeInfo> list = null;
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append("SELECT * FROM ");
				stringBuffer.append("prodamation");
				stringBuffer.append(" WHERE ");
				stringBuffer.append("marketID = " + marketID);
				stringBuffer.append(" AND ");
				stringBuffer.append("number < " + noticeID);
				stringBuffer.append(" AND ");
				stringBuffer.append("number >= " + (noticeID - (long) range));
				stringBuffer.append(" ORDER BY ");
				stringBuffer.append("number");
				stringBuffer.append(" DESC ");
				String sql = stringBuffer.toString();
				GnntLog.i(TAG, "do SQL：" + sql);
				NoticeResponseVO.NoticeInfo noticeInfo = null;
				try {
					// If rawQuery throws, list is still null and null is returned. A failure while
					// reading rows returns the rows read so far.
					cursor = this.mDatabase.rawQuery(sql, null);
					list = new ArrayList<>();
					while (cursor.moveToNext()) {
						noticeInfo = new NoticeResponseVO.NoticeInfo();
						// Rows stored by addInvalidNotice also match this query, and their non-key
						// columns are null.
						noticeInfo.setMarketID(cursor.getInt(cursor.getColumnIndex("marketID")));
						noticeInfo.setNumber(cursor.getLong(cursor.getColumnIndex("number")));
						noticeInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
						noticeInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
						noticeInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
						noticeInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
						noticeInfo.setMarketName(cursor.getString(cursor.getColumnIndex("marketName")));
						// The notice ID is read with getInt, so it is narrowed to int here even
						// though it is stored from the notice object.
						noticeInfo.setNoticeID(cursor.getInt(cursor.getColumnIndex("noticeID")));
						list.add(noticeInfo);
					}
				}
				catch (Exception e) {
					GnntLog.w(TAG, e.getMessage());
				}
				finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
				return list;
			}
		}
		return null;
	}

	/**
	 * Returns the highest stored number for one market, or 0 when the database is closed, nothing
	 * is found or the query fails.
	 */
	public long queryMaxNoticeId(int marketID) {
		if (this.mDatabase.isOpen()) {
			Cursor cursor = null;
			// Starts at 0 so every failure path returns the same value as an empty result.
			long result = 0;
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("SELECT max( ");
			stringBuffer.append("number");
			stringBuffer.append(" ) AS ");
			stringBuffer.append("number");
			stringBuffer.append(" FROM ");
			stringBuffer.append("prodamation");
			stringBuffer.append(" WHERE ");
			stringBuffer.append("marketID = " + marketID);
			String sql = stringBuffer.toString();
			GnntLog.i(TAG, "do SQL:" + sql);
			try {
				cursor = this.mDatabase.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					result = cursor.getLong(cursor.getColumnIndex("number"));
				}
			}
			catch (Exception e) {
				GnntLog.w(TAG, e.getMessage());
			}
			finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return result;
		}
		return 0;
	}

	public void clearTable() {
		if (this.mDatabase.isOpen()) {
			try {
				// A null where-clause deletes every row for all markets, but the table itself is
				// kept.
				this.mDatabase.delete("prodamation", null, null);
			}
			catch (Exception e) {
				GnntLog.w(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Closes the helper and then the connection, and clears the singleton so the next getInstance
	 * opens a fresh database.
	 */
	public static void destroy() {
		if (instance != null) {
			if (instance.mHelper != null) {
				instance.mHelper.close();
			}
			if (instance.mDatabase != null && instance.mDatabase.isOpen()) {
				instance.mDatabase.close();
			}
			instance = null;
		}
	}
}
