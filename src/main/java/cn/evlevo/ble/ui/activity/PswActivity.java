/*
 * Screen for changing the scooter's four-character password. On a button press it checks the three
 * input fields, packs the current and new passwords into a Contants.reset_psw command and writes
 * it over BLE. Feedback comes separately from an RxBus subscription that is opened in init and
 * disposed in onDestroy. That subscription watches tag-0 strings for a reply prefix, shows a
 * success or failure toast, and closes the screen on success.
 */
package cn.evlevo.ble.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.evlevo.ble.R;
import cn.evlevo.ble.app.MyApplication;
import cn.evlevo.ble.common.core.BaseActivity;
import cn.evlevo.ble.common.utils.CommonUtils;
import cn.evlevo.ble.common.utils.Contants;
import cn.evlevo.ble.common.widget.MyToast;
import cn.evlevo.ble.databinding.ActivityPswBinding;
import cn.evlevo.ble.mvvm.presenter.PswPresenter;
import cn.evlevo.ble.mvvm.vm.PswViewModel;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import gear.yc.com.gearlibrary.rxjava.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.UUID;

public class PswActivity extends BaseActivity<ActivityPswBinding, PswViewModel, PswPresenter> {
    /**
     * Holds the bus subscription so that onDestroy can dispose it. It stays null until init runs.
     */
    private Disposable msg;
    @Override
    protected void init(Bundle savedInstanceState) {
        binding.setPresenter(presenter);
        binding.setViewModel(viewModel);
        binding.pswchangebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so only one hint is shown
                // per press. Only the length is checked, not whether the characters are digits.
                if(binding.curPsw.getText().length()!=4) {
                    new MyToast(PswActivity.this).showinfo(getString(R.string.cur_psw_hint));
                } else if(binding.newPsw.getText().length()!=4) {
                    new MyToast(PswActivity.this).showinfo(getString(R.string.new_psw_hint));
                } else if(binding.repNewPsw.getText().length()!=4) {
                    new MyToast(PswActivity.this).showinfo(getString(R.string.rep_psw_hint));
                } else if(!binding.repNewPsw.getText().toString().equals(binding.newPsw.getText().toString())) {
                    new MyToast(PswActivity.this).showinfo(getString(R.string.psw_notequal_hint));
                } else {
                    // The substring calls rely on the length checks above guaranteeing exactly
                    // four characters. Each character becomes its own hex byte with a leading
                    // zero, and four zero digits are added at the end. For example, "1234" becomes
                    // "010203040000", and a new password "5678" becomes "050607080000".
                    byte[] res = Contants.reset_psw(
                            CommonUtils.hexStringToBytes("0"+binding.curPsw.getText().toString().substring(0,1)+
                                    "0"+binding.curPsw.getText().toString().substring(1,2)+
                                    "0"+binding.curPsw.getText().toString().substring(2,3)+
                                    "0"+binding.curPsw.getText().toString().substring(3,4)+"0000"),
                            CommonUtils.hexStringToBytes("0"+binding.newPsw.getText().toString().substring(0,1)+
                                    "0"+binding.newPsw.getText().toString().substring(1,2)+
                                    "0"+binding.newPsw.getText().toString().substring(2,3)+
                                    "0"+binding.newPsw.getText().toString().substring(3,4)+"0000"));
                    // The callback only logs the write code. What the user sees about success or
                    // failure comes from the bus subscription below.
                    MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(), UUID.fromString(Contants.Write_Service_UUID),
                            UUID.fromString(Contants.Write_Character_UUID),
                            res
                            , new BleWriteResponse() {
                                @Override
                                public void onResponse(int code) {
                                    Log.e("light onResponse", "" + code);
                                }
                            });
                }
            }
        });

        // Replies are delivered on the main thread because the handler shows toasts and may call
        // finish.
        msg = RxBus.getInstance().tObservable(0,String.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Only strings starting with the "5a0506" prefix are handled, and all
                        // others are ignored. The two characters after the prefix carry the
                        // status. For example, "5a050601…" reports success and closes the screen,
                        // while "5a050600…" shows the failure toast and keeps the screen open for
                        // another try.
                        if(s.startsWith("5a0506")) {
                            String check = s.substring(6,8);
                            if(check.equals("01")) {
                                new MyToast(PswActivity.this).showinfo(getString(R.string.psw_success));
                                finish();
                            } else {
                                new MyToast(PswActivity.this).showinfo(getString(R.string.psw_fail));
                            }
                        }
                    }
                });
    }

    @Override
    protected Class<PswPresenter> getPresenterClass() {
        return PswPresenter.class;
    }

    @Override
    protected Class<PswViewModel> getViewModelClass() {
        return PswViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_psw;
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops the bus from delivering replies to this destroyed activity, where a
        // reply would otherwise still show a toast and call finish.
        if(msg!=null) {
            if(!msg.isDisposed()) {
                msg.dispose();
            }
        }
        super.onDestroy();
    }
}
