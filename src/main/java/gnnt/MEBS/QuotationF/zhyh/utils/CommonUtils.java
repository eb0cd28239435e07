/*
 * Converts between clock times and minute indexes over a chronological list of trade sections,
 * builds placeholder 5-minute K-line bars, merges bar arrays by date, and formats numbers and
 * times for a quotation chart. Index 0 is the first trading minute. GetTimeFromIndex and
 * GetIndexFromTime are near inverses, and the minute-line and 5-minute helpers are built on them.
 * Most date-aware methods rebuild a Calendar for each section through HHmmToDateTime, which parses
 * with the shared static dateFormat and writes the static dateTime field. The section list must be
 * ordered by time, because every walk stops at the first section that matches.
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

import gnnt.MEBS.QuotationF.zhyh.vo.KLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO.TradeSection;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class CommonUtils {
	
	private static String tag=CommonUtils.class.getName();
	/**
	 * Pattern for yyyyMMdd followed by HHmm; HHmmToDateTime parses with this shared instance.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
	private static SimpleDateFormat hhmmDateFormat = new SimpleDateFormat("HHmm");
	private static SimpleDateFormat yyyyMMddHHmmssDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Holds the Date from the most recent HHmmToDateTime parse; it is shared by all callers.
	 */
	private static Date dateTime;
	/**
	 * Builds the DecimalFormat pattern "0" or "0." followed by floatLength zeros, so 3.14159 with
	 * floatLength 2 uses "0.00" and gives "3.14".
	 */
	public static String FloatToString(double value, int floatLength){
		String fDecimal = "0";
		DecimalFormat decimalFormat = new DecimalFormat(fDecimal);
		if (floatLength == 0){
			return decimalFormat.format(value);
		}
		else{
			fDecimal = "0.";
			for(int i=0; i<floatLength; i++)
				fDecimal += "0";
			decimalFormat = new DecimalFormat(fDecimal);
			return decimalFormat.format(value);
		}
	}
	
	/**
	 * Splits the line into runs of about wGap pixels along its true length. From (0,0) to (30,0)
	 * the length is 10 runs, and runs 1, 3, 5, 7 and 9 are drawn (3 to 6 … 27 to 30).
	 */
	public static void DrawDotLine(Canvas canvas, int startX, int startY, int stopX, int stopY, Paint paint){
		int wGap = 3;
		float xx, yy;
		int length = (int) Math.sqrt((startX - stopX) * (startX - stopX) + (startY - stopY) * (startY - stopY));
		
		length = length / wGap;
		// A line shorter than wGap pixels gives zero runs and draws nothing.
		if (length <= 0)
			return;

		// only the odd segments are drawn, the even ones are the gaps
		for (int i=0; i<length; i++){
			if (i%2 == 0)
				continue;
			
			// The product is divided as an int before it is widened to float, so run ends land on
			// whole pixels.
			xx = (stopX - startX) * i / length + startX;
			yy = (stopY - startY) * i / length + startY;
			canvas.drawLine(xx, yy, (stopX - startX) * (i + 1) / length + startX, 
					(stopY - startY) * (i + 1) / length + startY, paint);
		}
		
	}
	
	/**
	 * Returns 0 for a null list; otherwise the HHmm of the given minute index.
	 */
	public static int GetTimeFromTimeIndex(int lTime, List<TradeSection> tradeSectionList)
	{
		if(tradeSectionList == null)
		{
			return 0;
		}
		return GetTimeFromIndex(lTime, tradeSectionList);
	}
	
	/**
	 * HHmm-only variant: sections are compared by clock time, and their dates are ignored.
	 */
	static int GetTimeIndexFromTime(int lHM, List<TradeSection> tradeSectionList){
		if(tradeSectionList == null)
		{
			return 0;
		}
		return GetIndexFromTime(lHM, tradeSectionList);
	}

	/**
	 * Date-aware variant; returns 0 for a null list.
	 */
	public static int GetTimeIndexFromTime(int lDate, int lHM,List<TradeSection> tradeSectionList){
		if(tradeSectionList == null)
		{
			return 0;
		}
		return GetIndexFromTime(lDate, lHM, tradeSectionList);
	}
	/**
	 * Maps a point index to HHmmss when each minute holds 60 / iMinLineInterval points, and the
	 * last point of a minute falls on that minute's close.
	 */
	public static int GetTimeFromMinLineIndex(int lIndex, List<TradeSection> tradeSectionList, int iMinLineInterval)
	{
		if(tradeSectionList == null)
		{
			return 0;
		}

		// With interval 15 (4 points a minute), index 5 gives (1+1)%4*15 = 30 seconds, and index 3
		// gives 0.
		int lSec = (lIndex % (60 / iMinLineInterval) + 1) % (60 / iMinLineInterval) * iMinLineInterval;
		int lHM = GetTimeFromIndex(lIndex / (60 / iMinLineInterval), tradeSectionList);
		
		if (lSec > 0)
		{
			// Midnight becomes 2400 so that taking one minute off gives 2359 instead of a negative
			// time.
			if (lHM == 0)
			{
				lHM =2400;
			}

			// A non-zero second belongs to the minute before the closing one. Index 5 on a 0900
			// section: minute index 1 gives 0902, which becomes 0901, so the result is 090130.
			int lTotalMinute = lHM / 100 * 60 + (lHM % 100) - 1;
			lHM = lTotalMinute / 60 * 100 + (lTotalMinute % 60);
		}

		return lHM * 100 + lSec;
	}
	
	/**
	 * Inverse of GetTimeFromMinLineIndex: 090130 at interval 15 rounds up to minute 0902, which is
	 * index 1; 1*4 + (30-1)/15 = 5.
	 */
	static int GetMinLineIndexFromTime(int lHMS, List<TradeSection> tradeSectionList, int iMinLineInterval)
	{	
		if(tradeSectionList == null)
		{
			return 0;
		}

		int lTime = lHMS / 100;
		int lSec = lHMS % 100;
		
		if (lSec > 0)
		{
			// Any seconds round the time up to the next minute, matching how
			// GetTimeFromMinLineIndex moves a minute back.
			int lTotalMinute = lTime / 100 * 60 + (lTime % 100) + 1;
			lTime = lTotalMinute / 60 * 100 + (lTotalMinute % 60);
		}
		
		int lIndex = GetIndexFromTime(lTime, tradeSectionList) * (60 / iMinLineInterval);
		
		
		// A whole minute counts as its 60th second, so it maps to the last point of that minute.
		if (lSec==0)
		{
			lSec = 60;
		}

		lIndex += (lSec - 1) / iMinLineInterval;

		if (lIndex < 0)
		{
			lIndex = 0;
		}
		
		return lIndex;
	}
	
	/**
	 * Same as the variant above, but the section lookup also compares dates.
	 */
	public static int GetMinLineIndexFromTime(int lDate, int lHMS, List<TradeSection> tradeSectionList, int iMinLineInterval)
	{	
		if(tradeSectionList == null)
		{
			return 0;
		}

		int lTime = lHMS / 100;
		int lSec = lHMS % 100;
		
		if (lSec > 0)
		{
			int lTotalMinute = lTime / 100 * 60 + (lTime % 100) + 1;
			lTime = lTotalMinute / 60 * 100 + (lTotalMinute % 60);
			// Wraps past midnight: 235930 rounds up to 2400, which becomes 0000.
			lTime = lTime % 2400;
		}
		
		int lIndex = GetIndexFromTime(lDate,lTime, tradeSectionList) * (60 / iMinLineInterval);
		
		
		if (lSec==0)
		{
			lSec = 60;
		}

		lIndex += (lSec - 1) / iMinLineInterval;

		if (lIndex < 0)
		{
			lIndex = 0;
		}

		return lIndex;
	}
	/**
	 * Keeps the sections whose orderID appears in tradeSecNoList, in the order of that list; a
	 * repeated number adds the section again. Null input is logged and gives an empty list.
	 */
	public static List<TradeSection> GetTimeRange(List<TradeSection> tradeSectionList, List<Integer> tradeSecNoList)
	{
		List<TradeSection> timeRange = new ArrayList<TradeSection>();
		if(tradeSectionList == null || tradeSecNoList == null)
		{
			GnntLog.e(tag, "参数 市场交易节或商品所属交易节 为空null");
			return timeRange;
		}

		for (int i = 0; i < tradeSecNoList.size(); i++)
			for (int j = 0; j < tradeSectionList.size(); j++)
				if (tradeSecNoList.get(i).intValue() == tradeSectionList.get(j).orderID)
					timeRange.add(tradeSectionList.get(j));
		
		return timeRange;
	}
	
	/**
	 * Rounds up to the next 5-minute mark in HHmmss, even when the time is already on a mark:
	 * 093712 is 577 minutes, which becomes 580 and gives 094000, and 093500 gives 094000. There is
	 * no wrap at midnight.
	 */
	public static int GetCurrent5MinTime(int lHMS)
	{
		int lHM = (lHMS / 10000) * 60 + (lHMS / 100) % 100;
		lHM = lHM / 5 * 5 + 5;
		return lHM / 60 * 10000 + (lHM % 60) * 100;
	}
	
	/**
	 * Picks a reference HHmm, then moves its index forward to the last minute of its 5-minute bar.
	 * The list must not be empty, because the fallback branch reads element 0.
	 */
	public static int GetCurrent5MinTime(int lDate, int lHMS, List<TradeSection> tradeSectionList)
	{
		int lTime = 0;
		boolean isInTradeDate = false;
		Calendar upToDate = HHmmssToDateTime(lDate, lHMS);
		
		for (int i = 0; i < tradeSectionList.size(); i++){
			Calendar beginDate = HHmmToDateTime(tradeSectionList.get(i).beginDate, tradeSectionList.get(i).beginTime);
			Calendar endDate = HHmmToDateTime(tradeSectionList.get(i).endDate, tradeSectionList.get(i).endTime);
			if(upToDate.getTimeInMillis() >= beginDate.getTimeInMillis()&&upToDate.getTimeInMillis() < endDate.getTimeInMillis()){
				isInTradeDate = true;
			}
		}
		
		// Inside a section the reference is the next minute. Before the first section it is one
		// minute after that section opens. After the last section it is the last close.
		if(isInTradeDate){
			upToDate.add(Calendar.MINUTE, 1);
			lTime = upToDate.get(Calendar.HOUR_OF_DAY)*100+upToDate.get(Calendar.MINUTE);
		}else{
			List<TradeSection> mTradeSectionList = tradeSectionList;
			Calendar beginDateFirst = HHmmToDateTime(mTradeSectionList.get(0).beginDate,mTradeSectionList.get(0).beginTime);
			Calendar endDateLast = HHmmToDateTime(mTradeSectionList.get(mTradeSectionList.size()-1).endDate,mTradeSectionList.get(mTradeSectionList.size()-1).endTime);
			if(upToDate.getTimeInMillis()<beginDateFirst.getTimeInMillis()){
				beginDateFirst.add(Calendar.MINUTE, 1);
				lTime = beginDateFirst.get(Calendar.HOUR_OF_DAY)*100+beginDateFirst.get(Calendar.MINUTE);
			}
			if(upToDate.getTimeInMillis()>=endDateLast.getTimeInMillis()){
				lTime = endDateLast.get(Calendar.HOUR_OF_DAY)*100+endDateLast.get(Calendar.MINUTE);
			}
			
			// between two sections: snap to the nearer section boundary
			for (int i = 1; i < tradeSectionList.size(); i++) {
				Calendar endDate = HHmmToDateTime(mTradeSectionList.get(i - 1).endDate,mTradeSectionList.get(i - 1).endTime);
				Calendar beginDate = HHmmToDateTime(mTradeSectionList.get(i).beginDate,mTradeSectionList.get(i).beginTime);
				if (upToDate.getTimeInMillis() >= endDate.getTimeInMillis() && upToDate.getTimeInMillis() < beginDate.getTimeInMillis())
				{
					if(Math.abs(upToDate.getTimeInMillis()-endDate.getTimeInMillis())>Math.abs(beginDate.getTimeInMillis()-upToDate.getTimeInMillis())){
						beginDate.add(Calendar.MINUTE, 1);
						lTime = beginDate.get(Calendar.HOUR_OF_DAY)*100+beginDate.get(Calendar.MINUTE);
					}else{
						 lTime = endDate.get(Calendar.HOUR_OF_DAY)*100+endDate.get(Calendar.MINUTE);
					}
				}
			}
		}
		
		int lIndex = GetIndexFromTime(lDate, lTime, tradeSectionList);
		// Bars end at indexes where (index+1) is a multiple of 5. Index 6 gives mod 2, and 6 - 2 +
		// 5 = 9.
		int mod = (lIndex+1) % 5;
		if (mod == 0)
			return lTime;
		lIndex = lIndex - mod + 5;
		
		Calendar getTimeDate = GetDateTimeFromIndex(lIndex,tradeSectionList);
		return getTimeDate.get(Calendar.HOUR_OF_DAY)*100+getTimeDate.get(Calendar.MINUTE);
	}
	
	/**
	 * Returns only new flat bars, one for each 5-minute slot from just after the caller's last bar
	 * up to the current time. The caller's array is not changed.
	 */
	public static List<KLineData> AddMin5KLineToCurTime(KLineCommodityData pCommodityData, KLineData[] pNetKLine, int iDate, int iTime, float resPrevClosePrice, int tradeDayFlag){
		List<KLineData> addNetKLine = new ArrayList<KLineData>();
		
		if(pNetKLine == null || iDate == 0 ||
		   pCommodityData.commodityMarketData.tradeSectionList == null ||
		   pCommodityData.commodityProperty.tradeSecNoList == null) {
			return addNetKLine;
		}
		
		List<TradeSection> timeRange = CommonUtils.GetTimeRange(
										pCommodityData.commodityMarketData.tradeSectionList,
										pCommodityData.commodityProperty.tradeSecNoList);
		
		if(timeRange == null || timeRange.size()<1){
			return addNetKLine;
		}
		
		// the minute after iTime, as HHmm
		int lTotalMinute = (iTime / 100) / 100 * 60 + (iTime / 100) % 100 + 1;
		// iNets is the number of minutes elapsed through the next minute; iNet is the number of
		// 5-minute slots, rounded up, so 12 minutes give 3 slots.
		int iNets = CommonUtils.GetIndexFromTime(iDate, (lTotalMinute / 60 * 100 + lTotalMinute % 60) % 2400, timeRange) + 1;
		int iNet = iNets / 5;
		if(iNets % 5 > 0){
			iNet = iNet + 1;
		}

		int iUpdatePrevPosition = 0;
		if(pNetKLine.length > 0){
			iUpdatePrevPosition = pNetKLine.length - 1;
			// date / 10000 strips HHmm and leaves yyyyMMdd. A last bar dated before the first
			// section restarts the count at slot 0.
			if(pNetKLine[iUpdatePrevPosition].date / 10000 >= timeRange.get(0).beginDate){
				iUpdatePrevPosition = CommonUtils.GetIndexFromTime((int) (pNetKLine[iUpdatePrevPosition].date / 10000), (int) (pNetKLine[iUpdatePrevPosition].date % 10000), timeRange) + 1;
			}else{
				iUpdatePrevPosition = 0;
			}
		}
		
		if(iUpdatePrevPosition / 5 >= iNet){
			if(pNetKLine.length>0)
				return addNetKLine;
		}

		// Rounds the minutes already covered up to whole slots: position 5 starts at slot 1, and
		// position 7 starts at slot 2.
		int beginIndex = 0;
		beginIndex = iUpdatePrevPosition / 5;
		if(iUpdatePrevPosition % 5 > 0){
			beginIndex = beginIndex + 1;
		}

		for(int i = beginIndex; i < iNet; i++){
			KLineData  kd = new KLineData();
			kd.tradeDayFlag = tradeDayFlag;
			// Index i*5+4 is the last minute of slot i, and that minute's time is the bar's time.
			Calendar getTimeDate = GetDateTimeFromIndex(i * 5 + 4, timeRange);
			int getHHMM = CommonUtils.TimeStringToInt(new SimpleDateFormat("HHmm").format(getTimeDate.getTime()));
			kd.date = (getTimeDate.get(Calendar.YEAR) * 10000 + (getTimeDate.get(Calendar.MONTH) + 1) * 100 + getTimeDate.get(Calendar.DAY_OF_MONTH)) * 10000L + getHHMM;

			// Only the first slot of the day opens at the previous close, with zero reserve count.
			if(0 == i){
				kd.balancePrice = resPrevClosePrice;
				kd.closePrice   = resPrevClosePrice;
				kd.lowPrice     = resPrevClosePrice;
				kd.highPrice    = resPrevClosePrice;
				kd.openPrice    = resPrevClosePrice;
				kd.reserveCount = 0;
				kd.totalAmount  = 0;
				kd.totalMoney   = 0;
			}else{
				kd.balancePrice = kd.closePrice = kd.lowPrice = kd.highPrice = kd.openPrice = pNetKLine[pNetKLine.length - 1].closePrice;
				kd.reserveCount = pNetKLine[pNetKLine.length - 1].reserveCount;
				kd.totalAmount  = 0;
				kd.totalMoney   = 0;
			}
			addNetKLine.add(kd);
			// Reassigning the array makes each later bar copy the close and reserveCount of the
			// bar added just before it.
			pNetKLine = addNetKLine.toArray(new KLineData[addNetKLine.size()]);
		}
		
		return addNetKLine;
	}
	
	/**
	 * Expects both inputs sorted by ascending date. An empty list returns the same array
	 * reference; otherwise a new array is returned.
	 */
	public static KLineData[] CopyKLineData(List<KLineData> list, KLineData[] array) {
		if(list == null || list.size() == 0) 
			return array;
		if(array == null || array.length == 0) {
			array = new KLineData[list.size()];
			for(int i=0; i<list.size(); i++) {
				array[i] = list.get(i);

			}
		} else {
			// Fast path: every new bar is later than every existing one, so it only appends.
			if(list.get(0).date > array[array.length - 1].date) {
				KLineData[] datas = new KLineData[array.length + list.size()];
				for(int i=0; i<array.length; i++)
					datas[i] = array[i];
				for(int i=0; i<list.size(); i++)
					datas[i + array.length] = list.get(i);
				
				return datas;
			} else {
				// merge by date; an entry of list replaces one of array with the same date
				List<KLineData> lis = new ArrayList<KLineData>();
				int j = 0, i = 0;
				while(i < list.size() && j < array.length) {
					if(list.get(i).date <= array[j].date) {
						lis.add(list.get(i));
						if(list.get(i).date == array[j].date) {
							j = j + 1;
						}

						i = i + 1;
					} else {
						lis.add(array[j]);
						j = j + 1;
					}
				}
				
				while(i < list.size()) {
					lis.add(list.get(i));
					i = i + 1;
				}
				
				while(j < array.length) {
					lis.add(array[j]);
					j = j + 1;
				}
				
				array = new KLineData[lis.size()];
				for(int k=0; k<lis.size(); k++)
					array[k] = lis.get(k);
			}
		}
		
		return array;
	}
	
	/**
	 * Moves dateTime back iMin minutes, in place, when its time of day falls in a gap between
	 * consecutive sections. A list with fewer than two sections leaves it unchanged.
	 */
	public static Calendar CheckDateTime(Calendar dateTime, List<TradeSection> lstTS, int iMin) {
		int bDate, eDate;
		for(int i=1; i< lstTS.size(); i++) {
			String TimeHHMMS = new SimpleDateFormat("HH:mm:ss").format(dateTime.getTime());
			int time = TIMEStringToInt(TimeHHMMS);
			// Both bounds become HHmmss, so an 1130 end is compared as 113000.
			bDate      = lstTS.get(i - 1).endTime * 100;
			eDate      = lstTS.get(i).beginTime * 100;
			
			// A gap on one date is an open interval. A gap across dates wraps midnight, so either
			// side counts. Sections 0900–1130 and 1330–1500 shift 12:00:00 back.
			if(lstTS.get(i - 1).endDate == lstTS.get(i).beginDate) {
				if(time > bDate && time < eDate) {
					dateTime.add(Calendar.MINUTE, - iMin);
					return dateTime;
				}
			} else {
				if(time > bDate || time < eDate) {
					dateTime.add(Calendar.MINUTE, - iMin);
					return dateTime;
				}
			}
			
			// On the final pair it also checks the gap from the last close to the next day's first
			// open.
			if(i == lstTS.size() - 1) {
				bDate = lstTS.get(lstTS.size() - 1).endTime * 100;
				eDate = lstTS.get(0).beginTime * 100;			
				if(lstTS.get(lstTS.size() - 1).endDate == lstTS.get(0).beginDate) {
					if(time > bDate) {
						dateTime.add(Calendar.MINUTE, - iMin);
						return dateTime;
					}
				} else {
					if(time > bDate || time < eDate) {
						dateTime.add(Calendar.MINUTE, - iMin);
						return dateTime;
					}
				}
			}
		}
		
		return dateTime;
	}
	
	/**
	 * Pads to six digits: 93005 becomes "093005" and then "09:30:05".
	 */
	public static String HHMMSSIntToString(int iTime) {		
		String str = iTime + "";
		while(str.length() < 6) {
			str = "0" + str;
		}
		
		return str.substring(0, 2) + ":" + str.substring(2, 4) + ":" + str.substring(4);
	}

	
	public static String HHMMIntToString(int iTime) {		
		String str = iTime + "";
		while(str.length() < 4) {
			str = "0" + str;
		}

		return str.substring(0, 2) + ":" + str.substring(2);
	}
	
	/**
	 * No zero padding: 905 gives "9:5".
	 */
	public static String TIMEIntToString(int iTime) {
		return (iTime / 100) + ":" + (iTime%100);
	}
	
	
	/**
	 * Strips ':' and '-' before parsing, so "09:30:05" gives 93005; any other character throws
	 * NumberFormatException.
	 */
	public static int TIMEStringToInt(String strTime) {
		strTime = strTime.replaceAll(":", "");
		strTime = strTime.replaceAll("-", "");
		
		return Integer.parseInt(strTime);
	}
	
	/**
	 * Pads time to four digits (930 becomes 0930) and parses with the default lenient
	 * SimpleDateFormat, so fields past their range roll over, and 2400 becomes the next day's
	 * 0000.
	 */
	public static Calendar HHmmToDateTime(int lDate, int lHM) {
		String date = lDate + "";
		String time = lHM + "";
		while(date.length() < 6){
			date = "0" + date;
		}
		while(time.length() < 4){
			time = "0" + time;
		}
		Calendar dateDate = Calendar.getInstance();
		try {
			dateTime = dateFormat.parse(date + time);
			dateDate.setTime(dateTime);
			return dateDate;
		} catch (Exception e) {
			GnntLog.e(tag, "date=" + date + "" + "time" + time);
		} 
		
		// Returns null after logging when parsing fails.
		return null;
	}
	/**
	 * Same as HHmmToDateTime but with seconds; a parse failure returns null without logging.
	 */
	public static Calendar HHmmssToDateTime(int lDate, int lHMS) {
		String date = lDate + "";
		String time = lHMS + "";
		while(date.length() < 6){
			date = "0" + date;
		}
		while(time.length() < 6){
			time = "0" + time;
		}
		Calendar dateDate = Calendar.getInstance();
		try {
			dateDate.setTime(yyyyMMddHHmmssDateFormat.parse(date + time));
			return dateDate;
		} catch (Exception e) {
			return null;
		} 
	}
	
	/**
	 * Sums section lengths in minutes: 0900–1130 and 1330–1500 give 150 + 90 = 240.
	 */
	public static int GetTotalMinute(List<TradeSection> tradeSectionList) {
		Calendar dateTime1 = null;
		Calendar dateTime2 = null;
		int lTotalMinute = 0;
		
		for(int i=0; i<tradeSectionList.size(); i++) {
			dateTime1 = HHmmToDateTime(tradeSectionList.get(i).beginDate, tradeSectionList.get(i).beginTime);
			dateTime2 = HHmmToDateTime(tradeSectionList.get(i).endDate, tradeSectionList.get(i).endTime);
			
			lTotalMinute += (dateTime2.getTimeInMillis() - dateTime1.getTimeInMillis()) / 60000L;
		}
		
		return lTotalMinute;
	}
	
	/**
	 * Index m is the minute that closes at open + m + 1. With sections 0900–1130 and 1330–1500,
	 * index 0 gives 0901, 149 gives 1130, and 150 gives 1331.
	 */
	public static int GetTimeFromIndex(int lIndex, List<TradeSection> tradeSectionList) {
		Calendar dateTime = null, dateTime1 = null;
		lIndex += 1;
		int position = 0;
		for(int i=0; i<tradeSectionList.size(); i++) {
			dateTime = HHmmToDateTime(tradeSectionList.get(i).beginDate, tradeSectionList.get(i).beginTime);
			dateTime1 = HHmmToDateTime(tradeSectionList.get(i).endDate, tradeSectionList.get(i).endTime);
			position = (int) (dateTime1.getTimeInMillis() - dateTime.getTimeInMillis()) / 60000;
			if(position >= lIndex) {
				dateTime.add(Calendar.MINUTE, lIndex);
				return TIMEStringToInt(hhmmDateFormat.format(dateTime.getTime()));
			}
			lIndex -= position;
		}
		
		// An index past the last section clamps to that section's endTime.
		return tradeSectionList.get(tradeSectionList.size() - 1).endTime;
	}
	
	
	
	/**
	 * Calendar form of GetTimeFromIndex. An index past the end gives the last section's end, and
	 * an empty list gives the current time.
	 */
	public static Calendar GetDateTimeFromIndex(int lIndex, List<TradeSection> tradeSectionList) {
		Calendar dateTime = Calendar.getInstance();
		Calendar dateTime1 = null, dateTime2 = null;
		lIndex += 1;
		int position = 0;
		for(int i=0; i<tradeSectionList.size(); i++) {
			dateTime1 = HHmmToDateTime(tradeSectionList.get(i).beginDate, tradeSectionList.get(i).beginTime);
			dateTime2 = HHmmToDateTime(tradeSectionList.get(i).endDate, tradeSectionList.get(i).endTime);
			position = (int) (dateTime2.getTimeInMillis() - dateTime1.getTimeInMillis()) / 60000;
			if(position >= lIndex) {
				dateTime1.add(Calendar.MINUTE, lIndex);
				return dateTime1;
			}
			lIndex -= position;
			if(i == tradeSectionList.size() - 1)
				return dateTime2;
		}
		
		return dateTime;
	}
	
	

	/**
	 * Inverse of GetTimeFromIndex: 1331 gives -1 + 150 + 1 = 150. A section's opening minute maps
	 * to the last index of the section before it, so 1330 gives 149, the same as 1130.
	 */
	public static int GetIndexFromTime(int lDate, int lTime, List<TradeSection> tradeSectionList)
	{
		int lIndex = -1;
		Calendar paramTime = HHmmToDateTime(lDate, lTime);
		
		for (int i = 0; i < tradeSectionList.size(); i++)	{
			Calendar dateTime = HHmmToDateTime(tradeSectionList.get(i).beginDate, tradeSectionList.get(i).beginTime);
			Calendar dateTime1 = HHmmToDateTime(tradeSectionList.get(i).endDate, tradeSectionList.get(i).endTime);
			// time lies before this section: the index so far is returned as it is
			if((dateTime.getTimeInMillis() - paramTime.getTimeInMillis())>0){
				return lIndex;
			}
			
			if ((dateTime1.getTimeInMillis() - paramTime.getTimeInMillis()) >= 0 && (dateTime.getTimeInMillis() - paramTime.getTimeInMillis()) <= 0)
			{
				lIndex += (int) (paramTime.getTimeInMillis() - dateTime.getTimeInMillis()) / 60000;
				break;
			}
			else
			{
				lIndex += (int) (dateTime1.getTimeInMillis() - dateTime.getTimeInMillis()) / 60000;
			}
		}
		// 0900 gives -1 here and is clamped, so 0900 and 0901 both map to index 0.
		if (lIndex < 0)
		{
			lIndex = 0;
		}

		return lIndex;
	}
	
	
	/**
	 * Clock-only version that uses HHmm arithmetic with no dates. A time after every section gives
	 * the total minutes minus one.
	 */
	public static int GetIndexFromTime(int lTime, List<TradeSection> tradeSectionList)
	{
		int lIndex = -1;

		for (int i = 0; i < tradeSectionList.size(); i++)
		{
			// time lies before this section: the index so far is returned as it is
			if (lTime < tradeSectionList.get(i).beginTime)
				return lIndex;

			if (tradeSectionList.get(i).endTime < lTime || lTime < tradeSectionList.get(i).beginTime)
				lIndex += tradeSectionList.get(i).endTime / 100 * 60 + (tradeSectionList.get(i).endTime % 100) - (tradeSectionList.get(i).beginTime / 100 * 60 + (tradeSectionList.get(i).beginTime % 100));
			else
				lIndex += (lTime / 100 * 60 + (lTime % 100)) - (tradeSectionList.get(i).beginTime / 100 * 60 + (tradeSectionList.get(i).beginTime % 100));
		}
		if (lIndex < 0) lIndex = 0;

		return lIndex;
	}
	
	
	
	
	/**
	 * Same conversion as TIMEStringToInt.
	 */
	public static int TimeStringToInt(String strTime) {
		strTime = strTime.replaceAll(":", "");
		strTime = strTime.replaceAll("-", "");
		
		return Integer.parseInt(strTime);
	}
	
	public static List<TradeSection>  FormatTadeSectionList(List<TradeSection> settleTradeSectionList) {
        for(TradeSection section :settleTradeSectionList){
           
        }
        
        return null;
    }
	
	
	/**
	 * Reads key s2 from the rc/string bundle and decodes it again from ISO-8859-1 bytes as GBK,
	 * because properties files are loaded as ISO-8859-1.
	 */
	public static void main(String[] args) {
		String rc = "";
		ResourceBundle ResLocal = null;
		try {
			ResLocal = ResourceBundle.getBundle("rc/string",new Locale(""));
			
			String rc1 = ResLocal.getString("s2");
			if(rc1 != null){
				rc = new String(rc1.getBytes("8859_1"),"GBK");
			}else{
				System.out.println("null");
			}
		} catch (Exception ex) {
      ex.printStackTrace();
		}
		System.out.println("rb:" + ResLocal);
		System.out.println(rc);
	}

}
