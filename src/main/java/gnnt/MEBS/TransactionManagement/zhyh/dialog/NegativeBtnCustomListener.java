/*
 * Confirm-button handler for the trade-side re-login prompt. It frees DialogControl's slot, closes
 * the dialog, pops one entry from the trade fragment stack, and exits the TradeMainFragment it was
 * built with.
 */
package gnnt.MEBS.TransactionManagement.zhyh.dialog;

import android.content.DialogInterface;

import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class NegativeBtnCustomListener implements DialogInterface.OnClickListener
{
	private TradeMainFragment mTradeMainFragment;
    private TradeMangerExtVO mTradeExtVO;

	public NegativeBtnCustomListener(TradeMangerExtVO tradeExtVO, TradeMainFragment tradeMainFragment)
	{
		mTradeExtVO = tradeExtVO;
        mTradeMainFragment = tradeMainFragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
            // The slot must be emptied so that DialogControl can show a later prompt.
            DialogControl.setGlobalDialog(null);
			dialog.dismiss();
			FragmentsManager.getInstance().backPressFragmentsManagerStack(MemoryData.getInstance().getTradeFragmentManager(), 1);
			// Exits only the fragment passed to the constructor, after its stack entry has been
			// popped. Failures are logged and not rethrown.
			mTradeMainFragment.tradeExit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
            GnntLog.e(NegativeBtnCustomListener.class.getName(), OutPutStackTrace.outPutStackTraceString(e));
		}

	}

}
