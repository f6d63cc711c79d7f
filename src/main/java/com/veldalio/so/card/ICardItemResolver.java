package com.veldalio.so.card;

/**
 * Resolver ids double as bits in the card enable mask tested by AbstractCardItemResolver.canWork,
 * so each must be distinct.
 */
public interface ICardItemResolver {
    public final static int DEFAULT_WORKING_INTERVAL = 10 * 60 * 1000;     // 10 minute

    /**
     * 获取此resolver的一个id，必须用以区分每一个resolver。
     * @return
     */
    public int getId();

    /**
     * 获取用于UI显示的文字
     * @return
     */
    public String getDisplayName();

    /**
     * 开始工作
     */
    public void startWork();

    /**
     * 停止接续工作
     */
    public void stopWork();

    /**
     * 立刻执行更新操作，耗时操作
     */
    public void updateWork();

    /**
     * 判断是否满足可以运行的条件
     * @return
     */
    public boolean canWork();

    /**
     * 添加card处理者
     * @param holder
     */
    public void addHolder(ICardItemHolder holder);

    /**
     * 删除card处理者
     * @param holer
     */
    public void removeHolder(ICardItemHolder holer);
}
