package com.veldalio.so.card;

public interface ICard {

    /**
     * AbsCardItem compares cards by this id, so it must be unique per card.
     */
    public abstract long getId();

    /**
     * priority默认值为{@link Integer#MAX_VALUE} -1
     * <p/>
     * 
     * 如果需要自定义优先级，需要override此方法。 但是设置优先级一定要遵循两个规则：
     * <p/>
     * 1、小于{@value Integer#MAX_VALUE} -1 <br>
     * 2、大于等于0
     * 
     * @return
     */
    public abstract int getPriority();

    public abstract SettingsProvider getSettingsProvider();

}
