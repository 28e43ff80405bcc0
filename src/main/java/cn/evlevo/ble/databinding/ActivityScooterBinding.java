/*
 * Keeps the scooter-details layout's views as public final fields; presenter and view model are
 * only stored.
 */
package cn.evlevo.ble.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import cn.evlevo.ble.R;
import cn.evlevo.ble.mvvm.presenter.ScooterPresenter;
import cn.evlevo.ble.mvvm.vm.ScooterViewModel;

/**
 * What data binding generates for activity_scooter.xml: a field for each view with an id.
 */
public class ActivityScooterBinding extends ViewDataBinding {
    /**
     * All are TextViews, trip and battery figures included, so the screen must turn each number
     * into text before setting it.
     */
    public final TextView back;
    public final TextView name;
    public final TextView time;
    public final TextView currway;
    public final TextView avespeed;
    public final TextView battery;
    public final TextView totalway;
    private ScooterPresenter mPresenter;
    private ScooterViewModel mViewModel;

    /**
     * Field names follow the ids, so a renamed id leaves its field null rather than failing here.
     */
    public ActivityScooterBinding(View root) {
        back = (TextView) root.findViewById(R.id.back);
        name = (TextView) root.findViewById(R.id.name);
        time = (TextView) root.findViewById(R.id.time);
        currway = (TextView) root.findViewById(R.id.currway);
        avespeed = (TextView) root.findViewById(R.id.avespeed);
        battery = (TextView) root.findViewById(R.id.battery);
        totalway = (TextView) root.findViewById(R.id.totalway);
    }

    public void setPresenter(ScooterPresenter presenter) {
        mPresenter = presenter;
    }

    public void setViewModel(ScooterViewModel viewModel) {
        mViewModel = viewModel;
    }
}
