/*
 * Presenter class that CheckActivity supplies and binds; its empty onCreatePresenter adds no
 * setup.
 */
package cn.evlevo.ble.mvvm.presenter;

import cn.evlevo.ble.common.core.BasePresenter;
import cn.evlevo.ble.mvvm.vm.CheckViewModel;

public class CheckPresenter extends BasePresenter<CheckViewModel> {
    @Override
    public void onCreatePresenter() {

    }
}
