/*
 * Supplies BaseActivity's three hooks with the map layout, the view model class and the presenter
 * class, then wires the back button in init. Nothing else happens on this screen.
 */
package cn.evlevo.ble.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.evlevo.ble.R;
import cn.evlevo.ble.common.core.BaseActivity;
import cn.evlevo.ble.databinding.ActivityMapBinding;
import cn.evlevo.ble.mvvm.presenter.MapPresenter;
import cn.evlevo.ble.mvvm.vm.MapViewModel;

/**
 * The map screen that the dashboard opens. The map area is a placeholder; back returns.
 */
public class MapActivity extends BaseActivity<ActivityMapBinding, MapViewModel, MapPresenter> {
    @Override
    protected void init(Bundle savedInstanceState) {
        // Hands the binding the presenter and view model, which it only stores.
        binding.setPresenter(presenter);
        binding.setViewModel(viewModel);
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this activity, returning to whatever screen is below it on the
                // back stack.
                finish();
            }
        });
    }

    @Override
    protected Class<MapPresenter> getPresenterClass() {
        return MapPresenter.class;
    }

    @Override
    protected Class<MapViewModel> getViewModelClass() {
        return MapViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }
}
