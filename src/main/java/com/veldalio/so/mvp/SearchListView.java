/*
 * Reports either a loaded page of search results, with an append flag, or a load failure.
 */
package com.veldalio.so.mvp;

import com.veldalio.so.common.entity.search.InputSearchBaseModel;

import java.util.List;

public interface SearchListView {

    void initListSucceed(List<InputSearchBaseModel> list, int page, boolean isAppend);

    void initListFailed();
}
