/*
 * Looks up each view of the check layout once, in the constructor, and keeps it in a public final
 * field for the activity to use. The presenter and view model are only stored.
 */
package cn.evlevo.ble.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evlevo.ble.R;
import cn.evlevo.ble.common.widget.RoundProgressBar;
import cn.evlevo.ble.mvvm.presenter.CheckPresenter;
import cn.evlevo.ble.mvvm.vm.CheckViewModel;

/**
 * What data binding generates for activity_check.xml: a field for each view with an id.
 */
public class ActivityCheckBinding extends ViewDataBinding {
    public final TextView back;
    public final RoundProgressBar rpb;
    public final ImageView control;
    public final ImageView handler;
    public final ImageView driver;
    public final ImageView engine;
    public final ImageView battery;
    public final TextView checkbtn;
    private CheckPresenter mPresenter;
    private CheckViewModel mViewModel;

    /**
     * findViewById gives null for an id missing from the layout, and a view of another type makes
     * the cast throw ClassCastException, so the layout and these fields must agree.
     */
    public ActivityCheckBinding(View root) {
        back = (TextView) root.findViewById(R.id.back);
        rpb = (RoundProgressBar) root.findViewById(R.id.rpb);
        control = (ImageView) root.findViewById(R.id.control);
        handler = (ImageView) root.findViewById(R.id.handler);
        driver = (ImageView) root.findViewById(R.id.driver);
        engine = (ImageView) root.findViewById(R.id.engine);
        battery = (ImageView) root.findViewById(R.id.battery);
        checkbtn = (TextView) root.findViewById(R.id.checkbtn);
    }

    /**
     * Only stored: nothing in this class reads mPresenter or mViewModel.
     */
    public void setPresenter(CheckPresenter presenter) {
        mPresenter = presenter;
    }

    public void setViewModel(CheckViewModel viewModel) {
        mViewModel = viewModel;
    }
}
