package cn.evlevo.ble.common.core;

/**
 * Base of the screens' view models, which BaseActivity creates and hands to the presenter.
 */
public class BaseViewModel {
}
