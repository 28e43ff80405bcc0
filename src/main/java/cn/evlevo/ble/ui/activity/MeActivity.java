/*
 * Settings screen for the connected scooter. It copies the assist mode and cruise flag from
 * MyApplication.mCurrStatus into two toggles, and each change of a toggle sends a fixed Contants
 * command over BLE to the write characteristic of the device at MyApplication.mac. It also shows
 * the device name, switches a stored distance-unit flag and its label, and opens ScooterActivity
 * and PswActivity. All wiring happens in init, and the three getters at the end give BaseActivity
 * the presenter, view model and layout to use.
 */
package cn.evlevo.ble.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import cn.evlevo.ble.R;
import cn.evlevo.ble.app.MyApplication;
import cn.evlevo.ble.common.core.BaseActivity;
import cn.evlevo.ble.common.utils.Contants;
import cn.evlevo.ble.common.utils.PreferenceManager;
import cn.evlevo.ble.databinding.ActivityMeBinding;
import cn.evlevo.ble.mvvm.presenter.MePresenter;
import cn.evlevo.ble.mvvm.vm.MeViewModel;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.UUID;

public class MeActivity extends BaseActivity<ActivityMeBinding, MeViewModel, MePresenter> {
    @Override
    protected void init(Bundle savedInstanceState) {

        binding.setPresenter(presenter);
        binding.setViewModel(viewModel);
        // These initial states are set before the change listeners are attached further down, so
        // restoring them sends no BLE command. Moving this block below the listeners would resend
        // the assist or cruise command each time the screen opens. A mode or xh other than 1
        // leaves the toggle at its layout default.
        if(MyApplication.mCurrStatus.getMode()==1) {
            binding.powerextra.setChecked(true);
        }
        if(MyApplication.mCurrStatus.getXh()==1) {
            binding.cruise.setChecked(true);
        }
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.name.setText(MyApplication.mac.getName());
        binding.myScooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeActivity.this, ScooterActivity.class);
                startActivity(intent);
            }
        });
        // The label follows the stored flag: true shows the mile string and false the km string.
        // The click handler below keeps the flag and the label in step.
        if(PreferenceManager.getInstance().getKm()) {
            binding.switchKm.setText(getString(R.string.mile));
        } else {
            binding.switchKm.setText(getString(R.string.km));
        }
        binding.switchKm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads the preference again on each click instead of caching it, so
                // the value toggles from what is stored. The flag and the label are then updated
                // together.
                if(PreferenceManager.getInstance().getKm()) {

                    PreferenceManager.getInstance().setKm(false);
                    binding.switchKm.setText(getString(R.string.km));

                } else {
                    PreferenceManager.getInstance().setKm(true);
                    binding.switchKm.setText(getString(R.string.mile));
                }
            }
        });
        // Checking the toggle writes Contants.assi_1 and unchecking it writes assi_0, both to the
        // Write_Service_UUID and Write_Character_UUID pair. The write result code is only logged,
        // so the toggle keeps its new state whatever the device answers, and mCurrStatus is not
        // updated here.
        binding.powerextra.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(), UUID.fromString(Contants.Write_Service_UUID),
                            UUID.fromString(Contants.Write_Character_UUID),
                            Contants.assi_1
                            , new BleWriteResponse() {
                                @Override
                                public void onResponse(int code) {
                                    Log.e("write onResponse", "" + code);
                                }
                            });
                } else {
                    MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(), UUID.fromString(Contants.Write_Service_UUID),
                            UUID.fromString(Contants.Write_Character_UUID),
                            Contants.assi_0
                            , new BleWriteResponse() {
                                @Override
                                public void onResponse(int code) {
                                    Log.e("write onResponse", "" + code);
                                }
                            });
                }
            }
        });
        // This follows the same pattern as the assist toggle, sending cruise_1 when checked and
        // cruise_0 when unchecked. Like that toggle, it only fires on a user change because its
        // initial state was set before this listener existed.
        binding.cruise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(), UUID.fromString(Contants.Write_Service_UUID),
                            UUID.fromString(Contants.Write_Character_UUID),
                            Contants.cruise_1
                            , new BleWriteResponse() {
                                @Override
                                public void onResponse(int code) {
                                    Log.e("write onResponse", "" + code);
                                }
                            });
                } else {
                    MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(), UUID.fromString(Contants.Write_Service_UUID),
                            UUID.fromString(Contants.Write_Character_UUID),
                            Contants.cruise_0
                            , new BleWriteResponse() {
                                @Override
                                public void onResponse(int code) {
                                    Log.e("write onResponse", "" + code);
                                }
                            });
                }
            }
        });
        // The password change screen does its own validation and BLE write. Its result is reported
        // through the bus subscription in PswActivity.
        binding.pswchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeActivity.this, PswActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected Class<MePresenter> getPresenterClass() {
        return MePresenter.class;
    }

    @Override
    protected Class<MeViewModel> getViewModelClass() {
        return MeViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me;
    }
}
