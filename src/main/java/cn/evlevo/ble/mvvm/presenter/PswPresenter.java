/*
 * Presenter tied to PswViewModel through BasePresenter; onCreatePresenter is empty, so nothing is
 * set up.
 */
package cn.evlevo.ble.mvvm.presenter;

import cn.evlevo.ble.common.core.BasePresenter;
import cn.evlevo.ble.mvvm.vm.PswViewModel;

public class PswPresenter extends BasePresenter<PswViewModel> {
    @Override
    public void onCreatePresenter() {

    }
}
