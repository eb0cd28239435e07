/*
 * Provides the quotation module to the host framework through one lazily created instance, set up
 * by init with the start info and a framework callback. The start info's market list drives most
 * methods. The view factories return a placeholder fragment when the list is empty, and the
 * lookups turn framework market ids and trade modes into quotation market ids for launching the
 * commodity detail activity. Settings go through SharedPreferenceUtils on every call. A settings
 * change asks the last created multi-quote fragment to refresh. The jump fields hold a pending
 * detail target until clearJumpData resets them. destory stops the connection service and drops
 * the instance, so the next getInstance builds a fresh, uninitialised one.
 */
package gnnt.MEBS.QuotationF.zhyh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.fragment.EmptyFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MarketRankFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MultiQuoteFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MyCommodityFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.UserQuoteFragment;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.widget.MinLineWidget;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuotationManager implements I_QuotationInterface {

	/**
	 * Set to null by destory, which makes getInstance create a new manager whose init must be
	 * called again.
	 */
	private static QuotationManager sInstance;
	private QuotationStartInfoVO quotationStartInfoVO;
	private I_FrameworkInterface frameworkInterface;

	/**
	 * Static and only set by getQuoteView, so it points at the most recently created quote
	 * fragment until destory clears it.
	 */
	private static MultiQuoteFragment mMultiQuoteFragment;

	/**
	 * Starts at 0 for a new instance and becomes -100 only after clearJumpData.
	 */
	private int mJumpToDetailPage;
	private String mJumpMarketId;
	private String mJumpCommodityId;
	private List<String> supportCommdotiyList;

	/**
	 * Private so instances come only from getInstance.
	 */
	private QuotationManager() {

	}

	/**
	 * Checks for null twice, outside and inside the class lock, so concurrent first calls share
	 * one instance while later calls skip the lock.
	 */
	public static QuotationManager getInstance() {
		if (sInstance == null) {
			synchronized (QuotationManager.class) {
				if (sInstance == null) {
					sInstance = new QuotationManager();
				}
			}
		}
		return sInstance;
	}

	@Override
	public void init(I_FrameworkInterface frameworkInterface,
			QuotationStartInfoVO quotationStartInfoVO) {
		this.frameworkInterface = frameworkInterface;
		this.quotationStartInfoVO = quotationStartInfoVO;
		// A null start info or market list leaves the fields set but skips the remapping.
		if (quotationStartInfoVO!=null&&quotationStartInfoVO.getMarketList()!=null) {
			for (QuotationStartInfoVO.FrameMarketInfo info:quotationStartInfoVO.getMarketList()) {
				// Keeps the framework's own trade type before it is overwritten; the two-argument
				// getHqMarketIdByMarketId matches against this saved value. For example, an entry
				// arriving with tradeType 9 ends with frameworkTradeType 9 and tradeType 4, so
				// only a lookup with tradeMode 9 finds it. Values outside 8 to 12 stay unchanged
				// in both fields.
				info.frameworkTradeType=info.tradeType;
				if (info.tradeType==8) {
					info.tradeType=1;
				}else if(info.tradeType==9){
					info.tradeType=4;
				}else if(info.tradeType==10){
					info.tradeType=1;
				}else if(info.tradeType==11){
					info.tradeType=3;
				}else if(info.tradeType==12){
					info.tradeType=4;
				}
			}
		}
	}

	@Override
	public void initUserCommodityData(List<String> commodityList) {
		// Stores the caller's list reference as given, including null.
		this.supportCommdotiyList = commodityList;
	}

	public List<String> getSupportCommodityList() {
		// An unset list yields a fresh empty list each time, so changes made to that returned list
		// are not kept.
		if (supportCommdotiyList == null) {
			return new ArrayList<String>();
		}
		return supportCommdotiyList;
	}

	/**
	 * Requires init with a non-null start info; returns an empty string when there are no markets.
	 */
	public String getFirstMarketID() {
		if (quotationStartInfoVO.getMarketList() != null
				&& quotationStartInfoVO.getMarketList().size() > 0) {
			return quotationStartInfoVO.getMarketList().get(0).hqMarketID;
		} else {
			return "";
		}
	}

	@Override
	public Fragment getQuoteView() {
		// Each view factory uses this same check and returns an EmptyFragment titled with the
		// view's name instead of a real view.
		if (quotationStartInfoVO == null
				|| quotationStartInfoVO.getMarketList() == null
				|| quotationStartInfoVO.getMarketList().isEmpty()) {
			return EmptyFragment
					.newInstance("行情");
		}
		// Replaces the shared reference on every call, so only the newest quote fragment gets
		// refresh requests.
		mMultiQuoteFragment = new MultiQuoteFragment();
		return mMultiQuoteFragment;
	}

	@Override
	public Fragment getUserQuoteView() {
		if (quotationStartInfoVO == null
				|| quotationStartInfoVO.getMarketList() == null
				|| quotationStartInfoVO.getMarketList().isEmpty()) {
			return EmptyFragment
					.newInstance("行情");
		}
		return new UserQuoteFragment();
	}

	@Override
	public Fragment getMyCommodityView() {
		if (quotationStartInfoVO == null
				|| quotationStartInfoVO.getMarketList() == null
				|| quotationStartInfoVO.getMarketList().isEmpty()) {
			return EmptyFragment
					.newInstance("自选");
		}
		return new MyCommodityFragment();
	}

	@Override
	public Fragment getMarketSortView() {
		if (quotationStartInfoVO == null
				|| quotationStartInfoVO.getMarketList() == null
				|| quotationStartInfoVO.getMarketList().isEmpty()) {
			return EmptyFragment.newInstance("涨跌榜");
		}
		return new MarketRankFragment();
	}

	@Override
	public void gotoCommodityQuoteSpecial(Context context, CommodityVO vo) {
		gotoCommodityQuoteSpecial(context, vo, E_KLineOrMin.MINLINE);
	}

	@Override
	public void gotoCommodityQuoteSpecial(Context context, CommodityVO vo,
			E_KLineOrMin selectTabID) {
		// A missing quotation market id falls back to a lookup by market id alone, taking the
		// first match whatever its trade type. If that also fails, a toast is shown and nothing is
		// launched.
		String hqMarketId = vo.getHqMarketId();
		if (TextUtils.isEmpty(hqMarketId)) {
			hqMarketId = getHqMarketIdByMarketId(
					vo.getMarketId());
			if (TextUtils.isEmpty(hqMarketId)) {
				Toast.makeText(context, R.string.hq_market_not_find,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		Intent intent = new Intent(context, CommodityDetailActivity.class);
		// Passes -100 as the first bundle argument, the same value clearJumpData stores, with no
		// change info and the share menu enabled.
		Bundle bundle = CommodityDetailActivity.getIntentBundle(
				-100, hqMarketId,
				vo.getCommodityId(), selectTabID, null, true);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void gotoCommodityQuote(Context context, CommodityVO vo) {
		gotoCommodityQuote(context, vo, E_KLineOrMin.MINLINE);
	}

	@Override
	public void gotoCommodityQuote(Context context, CommodityVO vo,
			E_KLineOrMin selectTabID) {
		// Defaults to no change info and the share menu shown.
		gotoCommodityQuote(context, vo, selectTabID, null, true);
	}

	@Override
	public void gotoCommodityQuote(Context context, CommodityVO vo,
			E_KLineOrMin selectTabID, QuotationStartInfoVO.ChangeInfo changeInfo, boolean ShareMENU) {
		String hqMarketId = vo.getHqMarketId();
		if (TextUtils.isEmpty(hqMarketId)) {
			int marketId = vo.getMarketId();
			int tradeMode = vo.getTradeMode();
			// Unlike the special variant, this matches both market id and the framework trade mode
			// saved by init.
			hqMarketId = getHqMarketIdByMarketId(marketId, tradeMode);
			if (TextUtils.isEmpty(hqMarketId)) {
				Toast.makeText(context, R.string.hq_market_not_find,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		Intent intent = new Intent(context, CommodityDetailActivity.class);
		Bundle bundle = CommodityDetailActivity.getIntentBundle(
				-100, hqMarketId,
				vo.getCommodityId(), selectTabID, changeInfo, ShareMENU);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public I_QuotationInterface.IMinLineWidget getTimeLineViewByCommodityVO(CommodityVO vo) {
		// Ignores the commodity and returns a new widget on every call.
		return new MinLineWidget();
	}

	@Override
	public QuotationSettingVO getQuotationSettings(Context context) {
		// Builds a new settings object each call; the values come straight from stored
		// preferences.
		SharedPreferenceUtils config = new SharedPreferenceUtils(context);
		QuotationSettingVO settings = new QuotationSettingVO();
		settings.setStyle(config.getColorStyle());
		settings.setAskDataForTimeSpace(config.getAskDataForTimeSpace());
		settings.setMyCommodity(config.getMyCommodityString());
		settings.setMarketSort(config.getMarketSortString());
		return settings;
	}

	@Override
	public void setQuotationSettingVO(Context context, QuotationSettingVO vo) {
		// A null value writes nothing and triggers no refresh.
		if (vo == null) {
			return;
		}

		int style = vo.getStyle();
		int qdt = vo.getAskDataForTimeSpace();
		String mc = vo.getMyCommodity();
		String ms = vo.getMarketSort();

		SharedPreferenceUtils config = new SharedPreferenceUtils(context);
		config.setColorStyle(style);
		config.setAskDataForTimeSpace(qdt);
		config.setMyCommodityString(mc);
		config.setMarketSortString(ms);

		// Refreshes only when getQuoteView has created a quote fragment that destory has not yet
		// released.
		if (mMultiQuoteFragment != null) {
			mMultiQuoteFragment.needRefreshMarket();
		}

	}

	/**
	 * 获取 获取行情 显示的 子页面id
	 * 
	 * @return
	 */
	public int getJumpToDetailPage() {
		return mJumpToDetailPage;
	}

	/**
	 * 设置 获取行情 显示的 子页面id
	 * 
	 * @param jumpToDetailPage
	 */
	public void setJumpToDetailPage(int jumpToDetailPage) {
		mJumpToDetailPage = jumpToDetailPage;
	}

	/**
	 * 获取 获取行情 显示的 市场id
	 * 
	 * @return
	 */
	public String getJumpMarketId() {
		return mJumpMarketId;
	}

	/**
	 * 设置 获取行情 显示的 市场id
	 * 
	 * @param jumpMarketId
	 */
	public void setJumpMarketId(String jumpMarketId) {
		mJumpMarketId = jumpMarketId;
	}

	/**
	 * 获取 获取行情 显示的 商品id
	 * 
	 * @return
	 */
	public String getJumpCommodityId() {
		return mJumpCommodityId;
	}

	/**
	 * 设置 获取行情 显示的 商品id
	 * 
	 * @param jumpCommodityId
	 */
	public void setJumpCommodityId(String jumpCommodityId) {
		mJumpCommodityId = jumpCommodityId;
	}

	/**
	 * Resets all three jump fields together, so callers read -100 and nulls as "no pending jump".
	 */
	public void clearJumpData() {
		mJumpToDetailPage = -100;
		mJumpMarketId = null;
		mJumpCommodityId = null;
	}

	@Override
	public void destory() {
		// 关闭连接的service
		QuotationConnectionService.destroy();
		// 释放Fragment
		mMultiQuoteFragment = null;
		// 释放单例
		sInstance = null;
	}

	/**
	 * 验证开市参数是否有效（ip、端口、市场列表、交易类型）
	 * 
	 * @return boolean bl 有效返回true 无效 返回false
	 */
	public boolean checkParams() {
		// Requires init with a non-null start info. Only a negative port fails, so a port of 0
		// passes.
		if (TextUtils.isEmpty(quotationStartInfoVO.getIp())) {
			return false;
		}
		if (quotationStartInfoVO.getSocketPort() < 0) {
			return false;
		}
		if (quotationStartInfoVO.getMarketList() == null
				|| quotationStartInfoVO.getMarketList().isEmpty()) {
			return false;
		}
		if (quotationStartInfoVO.getTradeTypes() == null
				|| quotationStartInfoVO.getTradeTypes().length == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 根据行情市场id获取市场信息
	 * 
	 * @param marketId
	 * @return
	 */
	public QuotationStartInfoVO.FrameMarketInfo getMarketInfoById(String marketId) {
		QuotationStartInfoVO.FrameMarketInfo info = null;
		if (TextUtils.isEmpty(marketId))
			return null;
		if (quotationStartInfoVO.getMarketList() == null)
			return info;
		// Compares against the quotation market id and returns the first match, or null if none
		// matches.
		for (QuotationStartInfoVO.FrameMarketInfo market : quotationStartInfoVO.getMarketList()) {
			if (marketId.equals(market.hqMarketID)) {
				info = market;
				break;
			}
		}
		return info;
	}

	/**
	 * 根据市场id和交易模式获取行情市场id
	 * 
	 * @param marketId
	 * @param tradeMode
	 * @return
	 */
	public String getHqMarketIdByMarketId(int marketId, int tradeMode) {
		if (quotationStartInfoVO.getMarketList() == null)
			return "";
		// Returns the first entry in list order whose market id and saved framework trade type
		// both match, and an empty string rather than null when none does.
		for (QuotationStartInfoVO.FrameMarketInfo marketInfo : quotationStartInfoVO.getMarketList()) {
			if (marketId == marketInfo.marketID
					&& tradeMode == marketInfo.frameworkTradeType) {
				return marketInfo.hqMarketID;
			}
		}
		return "";
	}

	/**
	 * 根据市场id获取行情市场id
	 * 
	 * @param marketId
	 * @return
	 */
	public String getHqMarketIdByMarketId(int marketId) {
		if (quotationStartInfoVO.getMarketList() == null)
			return "";
		// Ignores trade type, so when two entries share a market id the earlier one in the list
		// wins.
		for (QuotationStartInfoVO.FrameMarketInfo marketInfo : quotationStartInfoVO.getMarketList()) {
			if (marketId == marketInfo.marketID) {
				return marketInfo.hqMarketID;
			}
		}
		return "";
	}

	/**
	 * 开市信息Bean
	 * 
	 * @return
	 */
	public QuotationStartInfoVO getQuotationStartInfo() {
		return quotationStartInfoVO;
	}

	/**
	 * 框架功能模块接口类
	 * 
	 * @return
	 */
	public I_FrameworkInterface getFrameworkInterface() {
		return frameworkInterface;
	}

	/**
	 * 获取界面风格
	 * 
	 * @param ctx
	 * @return 返回界面风格
	 */
	public int getStyle(Context ctx) {
		SharedPreferenceUtils config = new SharedPreferenceUtils(ctx);
		return config.getColorStyle();
	}

	/**
	 * 设置界面风格
	 * 
	 * @param ctx
	 * @param style
	 */
	public void setStyle(Context ctx, int style) {
		SharedPreferenceUtils config = new SharedPreferenceUtils(ctx);
		config.setColorStyle(style);
	}

	/**
	 * 请求数据的时间间隔
	 * 
	 * @param ctx
	 * @return
	 */
	public int getAskDataForTimeSpace(Context ctx) {
		SharedPreferenceUtils config = new SharedPreferenceUtils(ctx);
		return config.getAskDataForTimeSpace();
	}

	public void setAskDataForTimeSpace(Context ctx, int askDataTimeSpace) {
		SharedPreferenceUtils config = new SharedPreferenceUtils(ctx);
		config.setAskDataForTimeSpace(askDataTimeSpace);
	}

	@Override
	public boolean clearCache(Context ctx) {
		// Uses the cache directory, or external storage when it is unavailable; with neither,
		// nothing is deleted and false is returned.
		String parentFilePath = Path.getCacheStorageDirectory(ctx);
		if (parentFilePath == null) {
			parentFilePath = Path.getExternalStorageDirectory(ctx);
		}
		if (parentFilePath == null)
			return false;
		// Only the KLineHistory folder under that directory is removed; other cached files stay.
		String kLine = parentFilePath + "/" + "KLineHistory";
		File klineFile = new File(kLine);
		// Stays false when the folder does not exist, so false also means there was nothing to
		// delete.
		boolean bl = false;
		if (klineFile.exists()) {
			bl = NetWorkFile.deleteFile(klineFile);
		}

		return bl;
	}

	public long getCacheSize(Context ctx) {
		// Reads the cache directory, with the same external-storage fallback that clearCache
		// uses.
		String parentFilePath = Path.getCacheStorageDirectory(ctx);
		if (parentFilePath == null) {
			parentFilePath = Path.getExternalStorageDirectory(ctx);
		}
		if (parentFilePath == null)
			return 0L;
		String kLine = parentFilePath + "/" + "KLineHistory";
		File klineFile = new File(kLine);
		return getFileSize(klineFile);
	}

	/**
	 * Sums file lengths recursively; a missing file counts as 0. For example, a folder holding
	 * 100- and 200-byte files plus a subfolder with a 50-byte file gives 350.
	 */
	private long getFileSize(File file) {
		long size = 0L;
		if(file==null||!file.exists()){
			return size;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File f : files) {
				size += getFileSize(f);
			}
		} else {
			if (file.isFile()) {
				size = file.length();
			}
		}
		return size;
	}

	/**
	 * Returns true as soon as any market of any stored entry has a non-empty commodity id list.
	 * The break leaves only the inner loop, but once set the result stays true.
	 */
	public boolean isHasMyCommodity(Context ctx) {
		SharedPreferenceUtils config = new SharedPreferenceUtils(ctx);

		List<MyCommodityVO> mMyCommodityVOList = config.getMyCommodityVOList();
		boolean hasMyCommodity = false;
		// An absent or empty stored list means no user commodities.
		if (mMyCommodityVOList == null || mMyCommodityVOList.size() == 0) {
			return hasMyCommodity;
		}
		for (MyCommodityVO myCommodityVO : mMyCommodityVOList) {
			List<MyCommodityVO.MyCommodityMarket> myCommodityMarketList = myCommodityVO.marketList;
			if (myCommodityMarketList == null
					|| myCommodityMarketList.size() == 0) {
				continue;
			}
			for (MyCommodityVO.MyCommodityMarket myCommodityMarket : myCommodityMarketList) {
				List<String> commonmityIdList = myCommodityMarket.commodityIdList;
				if (commonmityIdList != null && commonmityIdList.size() != 0) {
					hasMyCommodity = true;
					break;
				}
			}
		}

		return hasMyCommodity;
	}

}
