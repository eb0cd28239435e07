/*
 * Filters a list of MarketVO items by market name against a search text. A name matches on a plain
 * substring test. For keywords under 20 characters, it can also match when ChineseSpelling's
 * result for the keyword, used as a case-insensitive regex, finds a hit in FirstLetterUtil's
 * result for the name. searchKey refills one reused result list on each call, so a caller that
 * keeps an earlier result should copy it. The TextWatcher callbacks are empty, so filtering runs
 * only when code calls searchKey.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.gnntUtil.tools.ChineseSpelling;
import gnnt.MEBS.gnntUtil.tools.FirstLetterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchMarketKeyTextWatcher implements TextWatcher {
    private List<MarketVO> mAllList;
    private List<MarketVO> mAllMarketMKList;

    public SearchMarketKeyTextWatcher(List<MarketVO> allList) {
        mAllList = allList;
        mAllMarketMKList = new ArrayList<MarketVO>();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**匹配整个字符串，或者char
     * @param searchText 被查内容
     * @param keyword 查询关键字
     * @return 是否匹配
     */
    private boolean contains(String searchText, String keyword) {
        if (TextUtils.isEmpty(searchText)) {
            return false;
        }
        // Keywords of 20 characters or more get only the substring test.
        boolean isIn = searchText.contains(keyword);
        if (!isIn && keyword.length() < 20) {
            ChineseSpelling instance = ChineseSpelling.getInstance();
            String spellingString = FirstLetterUtil.getFirstLetter(searchText);
            // Each punctuation character in the keyword is replaced by a run of letters, so
            // punctuation the user types is not passed on as regex syntax.
            String m = keyword.replaceAll("[\\p{Punct}+]", "mmmmmmmmmmmmmmmmm");
            instance.setResource(m);
            String cn = instance.getSpelling();
            Pattern p = Pattern.compile(cn, Pattern.CASE_INSENSITIVE);
            Matcher matcher = p.matcher(spellingString);
            isIn = matcher.find();
        }
        return isIn;
    }

    /**根据搜索框中的文字，查询列表中包含搜索文字内容
     * @param searchText 输入框内容
     * @return 匹配的市场列表
     */
    protected List<MarketVO> searchKey(String searchText) {
        // The list is cleared first, so a null or empty source list or search text returns an
        // empty list.
        mAllMarketMKList.clear();
        if (mAllList != null && !mAllList.isEmpty() && !TextUtils.isEmpty(searchText)) {
            for (int i = 0; i < mAllList.size(); i++) {
                if (contains(mAllList.get(i).getMarketNM(), searchText)) {
                    mAllMarketMKList.add(mAllList.get(i));
                }
            }
        }
        return mAllMarketMKList;
    }


}
