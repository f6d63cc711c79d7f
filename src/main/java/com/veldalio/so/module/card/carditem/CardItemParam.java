package com.veldalio.so.module.card.carditem;

import java.io.Serializable;

/**
 * 传向子卡片的参数
 */
public class CardItemParam implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible when fields are added.
     */
    private static final long serialVersionUID = -1579115138317891984L;

    public int type;
    public int order;
    /**
     * Serializing a CardItemParam fails unless the object held in content is itself Serializable.
     */
    public Object content;
    public boolean del;//删除标志
    public boolean onTop;//执行卡片置顶操作的标志
    public boolean showOption;//是否显示顶部的设置按钮
    public String title;//标题
    public String subTitle;//次标题

    public int headerHeight;//头视图高度
    public int bottomHeight;//隐藏区域高度

    public int totalHeight;//卡片整体显示高度

    public boolean leftSlide;//是否继续左拉
    public boolean refresh;//是否执行刷新

    public String webUrl;//网页地址
    public String sourceUrl;//请求来源地址

    public String linkUrl;//传递跳转地址

    public long cardId;//传递卡片的标识
}
