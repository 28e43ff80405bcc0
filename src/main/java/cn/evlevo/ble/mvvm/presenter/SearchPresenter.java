/*
 * Presenter tied to SearchViewModel through BasePresenter; onCreatePresenter is empty, so nothing
 * is set up.
 */
package cn.evlevo.ble.mvvm.presenter;

import cn.evlevo.ble.common.core.BasePresenter;
import cn.evlevo.ble.mvvm.vm.SearchViewModel;

public class SearchPresenter extends BasePresenter<SearchViewModel> {
    @Override
    public void onCreatePresenter() {

    }
}
