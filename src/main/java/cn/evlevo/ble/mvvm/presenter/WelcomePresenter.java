/*
 * Presenter tied to WelcomeViewModel through BasePresenter; onCreatePresenter is empty, so nothing
 * is set up.
 */
package cn.evlevo.ble.mvvm.presenter;

import cn.evlevo.ble.common.core.BasePresenter;
import cn.evlevo.ble.mvvm.vm.WelcomeViewModel;

public class WelcomePresenter extends BasePresenter<WelcomeViewModel> {
    @Override
    public void onCreatePresenter() {

    }
}
