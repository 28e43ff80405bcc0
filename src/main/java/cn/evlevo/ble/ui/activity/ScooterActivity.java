package cn.evlevo.ble.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.evlevo.ble.R;
import cn.evlevo.ble.app.MyApplication;
import cn.evlevo.ble.common.core.BaseActivity;
import cn.evlevo.ble.databinding.ActivityScooterBinding;
import cn.evlevo.ble.mvvm.presenter.ScooterPresenter;
import cn.evlevo.ble.mvvm.vm.ScooterViewModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Read-only ride summary, computed once in init from MyApplication.mCurrStatus and not refreshed
 * while the screen is open.
 */
public class ScooterActivity extends BaseActivity<ActivityScooterBinding, ScooterViewModel, ScooterPresenter> {
    @Override
    protected void init(Bundle savedInstanceState) {
        binding.setPresenter(presenter);
        binding.setViewModel(viewModel);
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.name.setText(MyApplication.mac.getName());
        // ride time in seconds converted to hours, one decimal place
        double hours = new BigDecimal(MyApplication.mCurrStatus.getRidetime()/3600.0).
                setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        binding.time.setText(""+hours);
        binding.currway.setText(""+MyApplication.mCurrStatus.getCurrway());
        // Divides by the exact hours, not the rounded ones shown. For example, 5400 s is 1.5 h, and
        // a currway of 12 then gives 8.0; 150 s shows as 0.0 h and gives 288.0. With no ride time
        // the guard leaves the speed at 0 instead of dividing by zero.
        double avspeed = 0;
        if(MyApplication.mCurrStatus.getRidetime()!=0) {
            avspeed = MyApplication.mCurrStatus.getCurrway() / (MyApplication.mCurrStatus.getRidetime()/3600.0);
        }
        DecimalFormat fnum  = new  DecimalFormat("0.0");
        binding.avespeed.setText(fnum.format(avspeed));
        binding.battery.setText(MyApplication.mCurrStatus.getBattery()  +"%");
        binding.totalway.setText(""+MyApplication.mCurrStatus.getTotalway());
    }

    @Override
    protected Class<ScooterPresenter> getPresenterClass() {
        return ScooterPresenter.class;
    }

    @Override
    protected Class<ScooterViewModel> getViewModelClass() {
        return ScooterViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scooter;
    }
}
