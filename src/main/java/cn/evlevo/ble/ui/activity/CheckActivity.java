/*
 * Runs a timed check screen. Pressing the check button clears five status rows and starts a
 * counter on a background HandlerThread, which steps from 1 to 100 once every 20 ms. At 20, 40,
 * 60, 80 and 100, the UI thread marks one row right or wrong by comparing the shared status's err
 * text with fixed fault strings, then shows the next row as loading. Once the counter reaches 100,
 * a message sent 500 ms later resets the counter and re-enables the button. Each press replaces
 * the handler and its thread, and onDestroy quits the thread.
 */
package cn.evlevo.ble.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;

import cn.evlevo.ble.R;
import cn.evlevo.ble.app.MyApplication;
import cn.evlevo.ble.common.core.BaseActivity;
import cn.evlevo.ble.databinding.ActivityCheckBinding;
import cn.evlevo.ble.mvvm.presenter.CheckPresenter;
import cn.evlevo.ble.mvvm.vm.CheckViewModel;

public class CheckActivity extends BaseActivity<ActivityCheckBinding, CheckViewModel, CheckPresenter>{
    /**
     * Only the handler thread writes this, and message 0 resets it to 0 after a full run;
     * startProg does not reset it, so the next run starts from 0 only because the button stays
     * disabled until that reset.
     */
    private int currentValue = 0;
    private Handler handler;
    /**
     * Each startProg call replaces this; messages 1 and 0 on its looper drive a run step by step
     * and then end it.
     */
    private HandlerThread myHandlerThread;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check;
    }

    @Override
    protected Class<CheckPresenter> getPresenterClass() {
        return CheckPresenter.class;
    }

    @Override
    protected Class<CheckViewModel> getViewModelClass() {
        return CheckViewModel.class;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        binding.setPresenter(presenter);
        binding.setViewModel(viewModel);
        // A max of 100 matches the 100 counter steps, so each step fills one percent.
        binding.rpb.setMax(100);
        binding.checkbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled until message 0 arrives, so a second run cannot start
                // while the counter is still moving.
                binding.checkbtn.setEnabled(false);
                binding.checkbtn.setBackgroundResource(R.drawable.check_button_checking);
                binding.checkbtn.setText(getString(R.string.checking));
                binding.checkbtn.setTextColor(getResources().getColor(R.color.txt_hint));
                binding.control.setImageResource(R.drawable.check_listicon_loading);
                // Resource 0 clears the other four icons; each one gets its loading icon only when
                // the row above it finishes.
                binding.handler.setImageResource(0);
                binding.driver.setImageResource(0);
                binding.engine.setImageResource(0);
                binding.battery.setImageResource(0);
                // startProg must come first, since it creates the handler this message goes to;
                // 100 steps of 20 ms take about 2 s, plus 500 ms before the reset.
                startProg();
                handler.sendEmptyMessage(1);
            }
        });
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void startProg(){
        // stop the thread left over from an earlier check
        if(myHandlerThread!=null){
            myHandlerThread.quit();
        }
        myHandlerThread = new HandlerThread("handler-thread");
        myHandlerThread.start();
        // Binding the handler to the new thread's looper makes handleMessage run off the main
        // thread.
        handler = new Handler(myHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    currentValue++;
                    // handleMessage runs on the background thread, so views change only through
                    // runOnUiThread. The runnable takes this step's value, since the counter may
                    // have moved on by the time the main thread runs it.
                    final int value = currentValue;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.rpb.setValue(value);
                            // One row finishes every 20 steps: at value 40, for example, the
                            // handler row is set from err and the driver row switches to loading.
                            if(value==20){
                                // The row is wrong if err equals either of the two fault strings
                                // here; otherwise it is right.
                                binding.control.setImageResource((MyApplication.mCurrStatus.getErr().equals("与控制器通讯故障")||MyApplication.mCurrStatus.getErr().equals("控制器故障"))?R.drawable.check_listicon_wrong:R.drawable.check_listicon_right);
                                binding.handler.setImageResource(R.drawable.check_listicon_loading);
                            }else if(value==40){
                                binding.handler.setImageResource((MyApplication.mCurrStatus.getErr().equals("转把故障"))?R.drawable.check_listicon_wrong:R.drawable.check_listicon_right);
                                binding.driver.setImageResource(R.drawable.check_listicon_loading);
                            }else if(value==60){
                                binding.driver.setImageResource((MyApplication.mCurrStatus.getErr().equals("其它故障"))?R.drawable.check_listicon_wrong:R.drawable.check_listicon_right);
                                binding.engine.setImageResource(R.drawable.check_listicon_loading);
                            }else if(value==80){
                                binding.engine.setImageResource((MyApplication.mCurrStatus.getErr().equals("电机缺相故障")||MyApplication.mCurrStatus.getErr().equals("霍尔故障"))?R.drawable.check_listicon_wrong:R.drawable.check_listicon_right);
                                binding.battery.setImageResource(R.drawable.check_listicon_loading);
                            }else if(value==100){
                                binding.battery.setImageResource((MyApplication.mCurrStatus.getErr().equals("欠压保护")||MyApplication.mCurrStatus.getErr().equals("断电刹把启动"))?R.drawable.check_listicon_wrong:R.drawable.check_listicon_right);
                            }
                        }
                    });
                    // This branch tests the live counter, not the captured value. After step 100
                    // the next message is 0, sent after 500 ms so the last result stays on screen
                    // before the button changes.
                    if(currentValue==100){
                        handler.sendEmptyMessageDelayed(0,500);
                    }else {
                        handler.sendEmptyMessageDelayed(1,20);
                    }
                }else if(msg.what==0){
                    // Resetting here lets the next press count again from 1.
                    currentValue=0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.checkbtn.setEnabled(true);
                            binding.checkbtn.setBackgroundResource(R.drawable.check_button_checked);
                            binding.checkbtn.setText(getString(R.string.checked));
                            binding.checkbtn.setTextColor(getResources().getColor(R.color.psw_txt));
                        }
                    });
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper drops its pending delayed messages, so no further steps run after
        // the activity is destroyed.
        if(myHandlerThread!=null){
            myHandlerThread.quit();
        }
    }
}
