/*
 * Empty subclass of BaseViewModel that adds no state or behaviour.
 */
package cn.evlevo.ble.mvvm.vm;

import cn.evlevo.ble.common.core.BaseViewModel;

public class WelcomeViewModel extends BaseViewModel {
}
