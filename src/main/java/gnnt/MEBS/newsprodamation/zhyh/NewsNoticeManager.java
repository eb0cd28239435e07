/*
 * Serves as the framework's entry point into the news module. init and getNewsView both copy the
 * framework's NewsNoticeVO into NPMemoryData, and getNewsView then returns a new NewsFragment.
 * loadNewsData sends three requests in turn over the news front-machine client, each carrying the
 * stored device code and session ID. Sections go into the news database, and headlines and ads go
 * into NPMemoryData. A failed request is logged and leaves the earlier data in place without
 * stopping the requests after it.
 */
package gnnt.MEBS.newsprodamation.zhyh;

import android.content.Context;
import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_News_NoticeInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.newsprodamation.zhyh.VO.request.GetADRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.request.NewsModeRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.request.NewsTopRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.GetADResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsModeResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsTopResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.db.NewsDBManager;
import gnnt.MEBS.newsprodamation.zhyh.fragment.NewsFragment;

import java.util.List;

/**
 * 资讯公告模块对框架的接口：init保存框架传入的信息，getNewsView返回资讯首页；
 * 资讯首页用loadNewsData加载版块、头条和广告
 */
public class NewsNoticeManager implements I_News_NoticeInterface {
    private static final String TAG = "NewsNoticeManager";
    private static NewsNoticeManager instance;

    private NewsNoticeManager() {
    }

    /**
     * Synchronized lazy creation keeps a single manager.
     */
    public static synchronized NewsNoticeManager getInstance() {
        if (instance == null) {
            instance = new NewsNoticeManager();
        }
        return instance;
    }

    @Override
    public void init(NewsNoticeVO newsNoticeVO, I_FrameworkInterface frameworkInterface) {
        NPMemoryData.getInstance().setNewsNoticeVO(newsNoticeVO, frameworkInterface);
    }

    @Override
    public Fragment getNewsView(NewsNoticeVO newsNoticeVO, I_FrameworkInterface frameworkInterface) {
        // Runs init first so that NPMemoryData holds the session and clients before the fragment
        // is created.
        init(newsNoticeVO, frameworkInterface);
        return new NewsFragment();
    }

    /**
     * 从资讯前置机加载资讯版块（存入资讯数据库，供离线和版块排序使用）、头条资讯和广告（放入NPMemoryData）。
     * 需在后台线程调用。
     *
     * @return 版块是否加载成功；失败时数据库中保留上次的版块
     */
    public boolean loadNewsData(Context context) {
        NPMemoryData memoryData = NPMemoryData.getInstance();
        // This is the client built by the latest init; before any init the getter returns null.
        HTTPCommunicate httpCommunicate = memoryData.getNPHttpCommunicate();
        boolean modeLoaded = false;

        NewsModeRequestVO modeRequestVO = new NewsModeRequestVO();
        modeRequestVO.setPinsCode(memoryData.getPinsCode());
        modeRequestVO.setSessionID(memoryData.getSessionID());
        // NewsModeRequestVO.getRepVO returns a NewsModeResponseVO, which is the type this cast
        // expects.
        NewsModeResponseVO modeResponseVO = (NewsModeResponseVO) httpCommunicate.getResponseVO(modeRequestVO);
        // Success needs both return code 0 and a RESULTLIST, so a zero code without a list is
        // treated as a failure.
        if (modeResponseVO.getResult().getRetCode() == 0 && modeResponseVO.getResultList() != null) {
            List<NewsModeResponseVO.NewsMode> modeList = modeResponseVO.getResultList().getNewsModeList();
            NewsDBManager dbManager = NewsDBManager.getInstance(context);
            // Deleting before adding replaces the stored sections outright, so sections the server
            // has dropped do not remain; this runs only on success.
            dbManager.deleteAllNewsMode();
            dbManager.addAllNewsMode(modeList);
            modeLoaded = true;
        } else {
            GnntLog.w(TAG, "加载资讯版块失败：" + modeResponseVO.getResult().getRetMessage());
        }

        NewsTopRequestVO topRequestVO = new NewsTopRequestVO();
        topRequestVO.setPinsCode(memoryData.getPinsCode());
        topRequestVO.setSessionID(memoryData.getSessionID());
        NewsTopResponseVO topResponseVO = (NewsTopResponseVO) httpCommunicate.getResponseVO(topRequestVO);
        if (topResponseVO.getResult().getRetCode() == 0 && topResponseVO.getResultList() != null) {
            // On failure the headline list in NPMemoryData keeps its previous value, or stays null
            // if it was never loaded.
            memoryData.setTopList(topResponseVO.getResultList().getNewsTopList());
        } else {
            GnntLog.w(TAG, "加载头条资讯失败：" + topResponseVO.getResult().getRetMessage());
        }

        GetADRequestVO adRequestVO = new GetADRequestVO();
        adRequestVO.setPinsCode(memoryData.getPinsCode());
        adRequestVO.setSessionID(memoryData.getSessionID());
        GetADResponseVO adResponseVO = (GetADResponseVO) httpCommunicate.getResponseVO(adRequestVO);
        if (adResponseVO.getResult().getRetCode() == 0 && adResponseVO.getResultList() != null) {
            // Both ad lists are set together from one response, so in this method they always come
            // from the same load.
            memoryData.setNewsTopAD(adResponseVO.getResultList().getNewsTopADList());
            memoryData.setNewsListAD(adResponseVO.getResultList().getNewsListADList());
        } else {
            GnntLog.w(TAG, "加载资讯广告失败：" + adResponseVO.getResult().getRetMessage());
        }
        // Only the section request decides the result; headline and ad failures appear only in the
        // log.
        return modeLoaded;
    }
}
