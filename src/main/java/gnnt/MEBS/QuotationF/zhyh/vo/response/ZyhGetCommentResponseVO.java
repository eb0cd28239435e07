/*
 * Models the reply to a comment-list query. A result block holds the return code, message and
 * clear-cache flag. A separate list block holds comments, each with nickname, text, time, client
 * name and pinned flag. All values are stored as strings and converted to numbers or booleans only
 * in the getters.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 商品评论列表的回应
 */
public class ZyhGetCommentResponseVO extends RepVO {
    private ZyhGetCommentResult RESULT;
    private ZyhGetCommentResultList RESULTLIST;

    public ZyhGetCommentResult getResult() {
        // Returned as is; stays null if no result block was filled in.
        return RESULT;
    }

    public ZyhGetCommentResultList getResultList() {
        // Stays null when the reply carries no list, so callers need a null check before reading
        // comments.
        return RESULTLIST;
    }

    public class ZyhGetCommentResult {
        private String RETCODE;
        private String MESSAGE;
        /** 1表示客户端应先清空已有的评论 */
        private String CLEARCACHE;

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public boolean isClearCache() {
            // Only the exact string "1" counts as true; null or any other value gives false
            // without throwing.
            return "1".equals(CLEARCACHE);
        }
    }

    public class ZyhGetCommentResultList {
        private ArrayList<Comment> REC;

        public ArrayList<Comment> getCommentList() {
            // Returns the stored list itself, not a copy, so changes the caller makes are visible
            // through this response.
            return REC;
        }
    }

    public class Comment {
        /** 昵称 */
        private String NICKNAME;
        /** 内容 */
        private String CONTENT;
        /** 发表时间（毫秒） */
        private String TIME;
        /** 客户端名称 */
        private String CLIENT;
        /** 1置顶 */
        private String TOP;

        public String getNickName() {
            return NICKNAME;
        }

        public String getCommentContent() {
            return CONTENT;
        }

        public long getTime() {
            // Converts the millisecond text to a long on each call.
            return StrConvertTool.strToLong(TIME);
        }

        public String getClientName() {
            return CLIENT;
        }

        public boolean isTop() {
            // A null TOP field reads as not pinned because the comparison starts from the literal.
            return "1".equals(TOP);
        }
    }
}
