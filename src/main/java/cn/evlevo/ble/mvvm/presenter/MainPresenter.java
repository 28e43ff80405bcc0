/*
 * Presenter tied to MainViewModel through BasePresenter; onCreatePresenter is empty, so nothing is
 * set up.
 */
package cn.evlevo.ble.mvvm.presenter;

import cn.evlevo.ble.common.core.BasePresenter;
import cn.evlevo.ble.mvvm.vm.MainViewModel;

public class MainPresenter extends BasePresenter<MainViewModel> {
    @Override
    public void onCreatePresenter() {

    }
}
