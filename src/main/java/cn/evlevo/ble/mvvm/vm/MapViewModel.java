package cn.evlevo.ble.mvvm.vm;

import cn.evlevo.ble.common.core.BaseViewModel;

/**
 * Adds nothing to BaseViewModel; it is MapPresenter's typed view model.
 */
public class MapViewModel extends BaseViewModel {
}
