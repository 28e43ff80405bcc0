/*
 * Declares the lifecycle, data-loading, failure and disposable-tracking callbacks that a screen's
 * presenter implements.
 */
package cn.evlevo.ble.common.core;

import io.reactivex.disposables.Disposable;

public interface Presenter {
    //配置页面
    void onCreate();

    //页面销毁时 清空操作
    void onDestroy();

    //查询数据
    void loadData(boolean isRefresh);

    //某次操作失败时需要处理操作
    void onFailure(Throwable throwable);

    //将查询数据时等待响应的流传递下去
    void addDisposable(Disposable disposable);
}
