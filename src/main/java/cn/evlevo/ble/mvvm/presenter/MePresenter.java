/*
 * Presenter tied to MeViewModel through BasePresenter; its creation hook does nothing.
 */
package cn.evlevo.ble.mvvm.presenter;

import cn.evlevo.ble.common.core.BasePresenter;
import cn.evlevo.ble.mvvm.vm.MeViewModel;

public class MePresenter extends BasePresenter<MeViewModel> {
    @Override
    public void onCreatePresenter() {

    }
}
