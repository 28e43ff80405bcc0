/*
 * Holds the map layout's only looked-up view, the back button; presenter and view model are only
 * stored.
 */
package cn.evlevo.ble.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import cn.evlevo.ble.R;
import cn.evlevo.ble.mvvm.presenter.MapPresenter;
import cn.evlevo.ble.mvvm.vm.MapViewModel;

/**
 * What data binding generates for activity_map.xml: a field for each view with an id.
 */
public class ActivityMapBinding extends ViewDataBinding {
    public final TextView back;
    private MapPresenter mPresenter;
    private MapViewModel mViewModel;

    /**
     * A missing back id leaves the field null, and MapActivity's click wiring would then fail.
     */
    public ActivityMapBinding(View root) {
        back = (TextView) root.findViewById(R.id.back);
    }

    public void setPresenter(MapPresenter presenter) {
        mPresenter = presenter;
    }

    public void setViewModel(MapViewModel viewModel) {
        mViewModel = viewModel;
    }
}
