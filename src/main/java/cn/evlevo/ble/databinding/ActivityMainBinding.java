/*
 * Looks up every view of the dashboard layout once and exposes it as a public final field, so the
 * dashboard reads speed, battery, light, lock and gear views directly. Presenter and view model
 * are only stored. Field names follow the layout ids, with underscores turned into camel case, as
 * cur_speed becomes curSpeed.
 */
package cn.evlevo.ble.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evlevo.ble.R;
import cn.evlevo.ble.common.widget.BtnRelativeLayout;
import cn.evlevo.ble.mvvm.presenter.MainPresenter;
import cn.evlevo.ble.mvvm.vm.MainViewModel;

/**
 * What data binding generates for activity_main.xml: a field for each view with an id.
 */
public class ActivityMainBinding extends ViewDataBinding {
    public final TextView title;
    public final TextView exit;
    public final ImageView pin;
    public final TextView curSpeed;
    public final TextView curSpeedHint;
    public final TextView lighthint;
    public final ImageView battery;
    public final ImageView light;
    public final ImageView lock;
    public final TextView leveltxt;
    /**
     * The gear control; its listener reports the knob's pixel offset, not a gear number, so
     * whoever uses this field must convert it.
     */
    public final BtnRelativeLayout levelbtn;
    public final TextView check;
    public final TextView map;
    public final TextView me;
    private MainPresenter mPresenter;
    private MainViewModel mViewModel;

    /**
     * Each cast must match the layout's view type, or construction throws ClassCastException; a
     * missing id leaves the field null.
     */
    public ActivityMainBinding(View root) {
        title = (TextView) root.findViewById(R.id.title);
        exit = (TextView) root.findViewById(R.id.exit);
        pin = (ImageView) root.findViewById(R.id.pin);
        curSpeed = (TextView) root.findViewById(R.id.cur_speed);
        curSpeedHint = (TextView) root.findViewById(R.id.cur_speed_hint);
        lighthint = (TextView) root.findViewById(R.id.lighthint);
        battery = (ImageView) root.findViewById(R.id.battery);
        light = (ImageView) root.findViewById(R.id.light);
        lock = (ImageView) root.findViewById(R.id.lock);
        leveltxt = (TextView) root.findViewById(R.id.leveltxt);
        levelbtn = (BtnRelativeLayout) root.findViewById(R.id.levelbtn);
        check = (TextView) root.findViewById(R.id.check);
        map = (TextView) root.findViewById(R.id.map);
        me = (TextView) root.findViewById(R.id.me);
    }

    /**
     * Kept only; nothing in this class reads either reference.
     */
    public void setPresenter(MainPresenter presenter) {
        mPresenter = presenter;
    }

    public void setViewModel(MainViewModel viewModel) {
        mViewModel = viewModel;
    }
}
