package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

/**
 * 在UI线程接收返回包；与 IPostRepVOToUI 的同名接口是同一个形状，直接沿用它的 onReceiveRepVO(RepVO)。
 */
public interface OnReceiveRepVOListener extends gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener {
}
