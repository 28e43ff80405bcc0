package cn.evlevo.ble.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import cn.evlevo.ble.mvvm.presenter.WelcomePresenter;
import cn.evlevo.ble.mvvm.vm.WelcomeViewModel;

/**
 * What data binding generates for activity_welcome.xml: a field for each view with an id.
 */
public class ActivityWelcomeBinding extends ViewDataBinding {
    private WelcomePresenter mPresenter;
    private WelcomeViewModel mViewModel;

    public ActivityWelcomeBinding(View root) {
    }

    public void setPresenter(WelcomePresenter presenter) {
        mPresenter = presenter;
    }

    public void setViewModel(WelcomeViewModel viewModel) {
        mViewModel = viewModel;
    }
}
