/*
 * Presenter tied to ScooterViewModel through BasePresenter; onCreatePresenter is empty, so nothing
 * is set up.
 */
package cn.evlevo.ble.mvvm.presenter;

import cn.evlevo.ble.common.core.BasePresenter;
import cn.evlevo.ble.mvvm.vm.ScooterViewModel;

public class ScooterPresenter extends BasePresenter<ScooterViewModel> {
    @Override
    public void onCreatePresenter() {

    }
}
