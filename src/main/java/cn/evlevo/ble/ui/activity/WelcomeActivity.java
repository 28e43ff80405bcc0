/*
 * A start screen that checks Bluetooth LE support and whether Bluetooth is on, and asks the system
 * to turn Bluetooth on when it is off. It then opens SearchActivity after a 1000 ms pause. Both
 * paths, the direct one in init and the enable-request result in onActivityResult, end in
 * connectBluetooth.
 */
package cn.evlevo.ble.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.evlevo.ble.R;
import cn.evlevo.ble.app.MyApplication;
import cn.evlevo.ble.common.core.BaseActivity;
import cn.evlevo.ble.common.widget.MyToast;
import cn.evlevo.ble.databinding.ActivityWelcomeBinding;
import cn.evlevo.ble.mvvm.presenter.WelcomePresenter;
import cn.evlevo.ble.mvvm.vm.WelcomeViewModel;

public class WelcomeActivity extends BaseActivity<ActivityWelcomeBinding, WelcomeViewModel, WelcomePresenter> {

    private final int REQUEST_CODE_BLUETOOTH_ON = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        binding.setPresenter(presenter);
        binding.setViewModel(viewModel);

        // Without BLE support a toast is shown and the screen stays here; no search is opened.
        if (!MyApplication.instance.getBTClient().isBleSupported()){
            new MyToast(WelcomeActivity.this).showinfo(getString(R.string.ble_check));
            return;
        }
        if(!MyApplication.instance.getBTClient().isBluetoothOpened()){
            // The user's answer arrives in onActivityResult under REQUEST_CODE_BLUETOOTH_ON.
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_CODE_BLUETOOTH_ON);
        }else{
            connectBluetooth();
        }
    }

    @Override
    protected Class<WelcomePresenter> getPresenterClass() {
        return WelcomePresenter.class;
    }

    @Override
    protected Class<WelcomeViewModel> getViewModelClass() {
        return WelcomeViewModel.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
            switch (resultCode){
                case Activity.RESULT_OK:
                    connectBluetooth();
                    break;
                // If the user declines, a toast asks them to turn Bluetooth on by hand, and the
                // app stays on this screen.
                case Activity.RESULT_CANCELED:
                    new MyToast(WelcomeActivity.this).showinfo("请手动打开蓝牙进入app，才能进行下一步搜索");
                    break;
                default:break;
            }
        }
    }

    /**
     * Waits 1000 ms on the main thread, then opens SearchActivity and finishes, so Back does not
     * return here.
     */
    private void connectBluetooth(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this,SearchActivity.class);
                startActivity(intent);
                finish();
            }
        },1000);
    }
}
