/*
 * Looks up the settings layout's views once and keeps them in public final fields for the
 * activity. Presenter and view model are only stored.
 */
package cn.evlevo.ble.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import cn.evlevo.ble.R;
import cn.evlevo.ble.mvvm.presenter.MePresenter;
import cn.evlevo.ble.mvvm.vm.MeViewModel;

/**
 * What data binding generates for activity_me.xml: a field for each view with an id.
 */
public class ActivityMeBinding extends ViewDataBinding {
    public final TextView back;
    public final TextView name;
    public final TextView myScooter;
    /**
     * powerextra and cruise are Switch widgets, so the cast throws if the layout puts any other
     * view type under those ids.
     */
    public final Switch powerextra;
    public final Switch cruise;
    public final TextView switchKm;
    public final TextView pswchange;
    private MePresenter mPresenter;
    private MeViewModel mViewModel;

    /**
     * Field names follow the ids with underscores turned into camel case, as my_scooter becomes
     * myScooter.
     */
    public ActivityMeBinding(View root) {
        back = (TextView) root.findViewById(R.id.back);
        name = (TextView) root.findViewById(R.id.name);
        myScooter = (TextView) root.findViewById(R.id.my_scooter);
        powerextra = (Switch) root.findViewById(R.id.powerextra);
        cruise = (Switch) root.findViewById(R.id.cruise);
        switchKm = (TextView) root.findViewById(R.id.switch_km);
        pswchange = (TextView) root.findViewById(R.id.pswchange);
    }

    public void setPresenter(MePresenter presenter) {
        mPresenter = presenter;
    }

    public void setViewModel(MeViewModel viewModel) {
        mViewModel = viewModel;
    }
}
