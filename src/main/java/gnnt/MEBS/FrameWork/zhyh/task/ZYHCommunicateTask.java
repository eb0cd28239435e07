/*
 * Works like CommunicateTask in every step except the communicator: getHttpCommunicate returns
 * MemoryData's getZHttpCommunicate, so requests go to that server. Both constructors only pass
 * their arguments through.
 */
package gnnt.MEBS.FrameWork.zhyh.task;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;

/**
 * 通讯任务：请求发往综货易航前置机（MemoryData.getZHttpCommunicate）
 */
public class ZYHCommunicateTask extends CommunicateTask {

    public ZYHCommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
        super(postRepVOToUI, reqVO);
    }

    public ZYHCommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate) {
        super(postRepVOToUI, reqVO, needExecuteImmediate);
    }

    @Override
    protected HTTPCommunicate getHttpCommunicate() {
        // Looked up when the task runs, so it uses whatever communicator MemoryData holds at that
        // moment.
        return MemoryData.getInstance().getZHttpCommunicate();
    }
}
