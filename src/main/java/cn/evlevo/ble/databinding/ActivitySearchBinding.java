/*
 * Keeps the search layout's title, wave view and touch button as public final fields; presenter
 * and view model are only stored.
 */
package cn.evlevo.ble.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import cn.evlevo.ble.R;
import cn.evlevo.ble.common.widget.WaveView;
import cn.evlevo.ble.mvvm.presenter.SearchPresenter;
import cn.evlevo.ble.mvvm.vm.SearchViewModel;

/**
 * What data binding generates for activity_search.xml: a field for each view with an id.
 */
public class ActivitySearchBinding extends ViewDataBinding {
    public final TextView searchTitle;
    /**
     * The search_btn id names a WaveView, whose startWaveAnimation and stopWaveAnimation show and
     * hide the waves.
     */
    public final WaveView searchBtn;
    public final TextView touchBtn;
    private SearchPresenter mPresenter;
    private SearchViewModel mViewModel;

    public ActivitySearchBinding(View root) {
        searchTitle = (TextView) root.findViewById(R.id.search_title);
        searchBtn = (WaveView) root.findViewById(R.id.search_btn);
        touchBtn = (TextView) root.findViewById(R.id.touch_btn);
    }

    public void setPresenter(SearchPresenter presenter) {
        mPresenter = presenter;
    }

    public void setViewModel(SearchViewModel viewModel) {
        mViewModel = viewModel;
    }
}
