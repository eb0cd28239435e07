/*
 * Button handler for the re-login prompt on the market side. It frees DialogControl's dialog slot,
 * closes the prompt, and then leaves every trade main page that is open in the trade fragment
 * manager.
 */
package gnnt.MEBS.TransactionManagement.zhyh.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import java.util.Iterator;

import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IHqDialogLogin;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class HqDialogReLoginOnclickListener implements DialogInterface.OnClickListener
{

	private Context mContext;
    private TradeMangerVO mTradeMangerVO;
    private IHqDialogLogin mIHqDialogLogin;

    public HqDialogReLoginOnclickListener(Context context, TradeMangerVO tradeMangerVO, IHqDialogLogin iHqDialogLogin)
    {
        mTradeMangerVO = tradeMangerVO;
        mIHqDialogLogin = iHqDialogLogin;
        mContext = context;
    }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			// The slot is cleared before dismissing, so DialogControl will accept the next
			// re-login prompt.
			DialogControl.setGlobalDialog(null);
			dialog.dismiss();

			// Leave every trade main page that is still open
			Iterator<Fragment> iterator = MemoryData.getInstance().getTradeFragmentManager().getFragments().iterator();

			// Each TradeMainFragment found pops one entry from the trade stack and then runs its
			// own tradeExit. Two such fragments would pop two entries. Any exception is logged and
			// swallowed.
			while (iterator.hasNext())
			{
				Fragment f = iterator.next();
				if(f instanceof TradeMainFragment)
				{
					FragmentsManager.getInstance().backPressFragmentsManagerStack(MemoryData.getInstance().getTradeFragmentManager(), 1);
					((TradeMainFragment) f).tradeExit();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			GnntLog.e(NegativeBtnCustomListener.class.getName(), OutPutStackTrace.outPutStackTraceString(e));
		}

	}
}
