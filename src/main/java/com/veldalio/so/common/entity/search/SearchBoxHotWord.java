/*
 * Declares no fields of its own. The fixed serialVersionUID keeps earlier serialized copies
 * readable while the class stays compatible.
 */
package com.veldalio.so.common.entity.search;

import java.io.Serializable;

/**
 * 搜索框热词，整体序列化后缓存在本地文件中
 */
public class SearchBoxHotWord implements Serializable {

    private static final long serialVersionUID = 1L;
}
