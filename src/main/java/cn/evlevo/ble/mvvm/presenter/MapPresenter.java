package cn.evlevo.ble.mvvm.presenter;

import cn.evlevo.ble.common.core.BasePresenter;
import cn.evlevo.ble.mvvm.vm.MapViewModel;

/**
 * onCreatePresenter does nothing; this only ties MapViewModel to BasePresenter.
 */
public class MapPresenter extends BasePresenter<MapViewModel> {
    @Override
    public void onCreatePresenter() {

    }
}
