/*
 * Runs the main dashboard for a connected BLE device. It sends write commands for level, light,
 * lock and status requests through the application's Bluetooth client, and turns status strings
 * from RxBus channel 0 into icons, speed text and a rotating needle. init wires the click
 * listeners, subscribes to the bus, and then calls initPin. initPin starts a background
 * HandlerThread whose handler sweeps the needle up and back, then polls status. While isFirst is
 * true, bus strings go to initView; once the sweep finishes, they update light, battery, lock,
 * needle and speed. rotate, lightStatus and MyApplication.mCurrStatus are shared between the UI
 * thread and the handler thread.
 */
package cn.evlevo.ble.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.evlevo.ble.R;
import cn.evlevo.ble.app.MyApplication;
import cn.evlevo.ble.common.core.BaseActivity;
import cn.evlevo.ble.common.utils.CommonUtils;
import cn.evlevo.ble.common.utils.Contants;
import cn.evlevo.ble.common.utils.DensityUtil;
import cn.evlevo.ble.common.utils.PreferenceManager;
import cn.evlevo.ble.common.widget.BtnRelativeLayout;
import cn.evlevo.ble.common.widget.CreateDialog;
import cn.evlevo.ble.common.widget.MDialog;
import cn.evlevo.ble.databinding.ActivityMainBinding;
import cn.evlevo.ble.mvvm.presenter.MainPresenter;
import cn.evlevo.ble.mvvm.vm.MainViewModel;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;

import gear.yc.com.gearlibrary.rxjava.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.UUID;

public class MainActivity extends BaseActivity<ActivityMainBinding, MainViewModel, MainPresenter> {
    /**
     * Needle angle in degrees, running from -120 to 120. It is written on the handler thread and
     * read by runnables posted to the UI thread.
     */
    private float rotate = -120f;
    /**
     * Supplies the looper for handler. onDestroy quits it after clearing the handler's messages.
     */
    private HandlerThread myHandlerThread;
    /**
     * Subscription to the status strings on RxBus, disposed in onDestroy.
     */
    private Disposable msg;
    private BleGattProfile bp;
    /**
     * mDG holds the exit confirmation dialog so that both of its button listeners can cancel it.
     */
    private MDialog mDG, mPswDg, mErrDg;
    /**
     * Light mode from the last parsed status: 0 off, 1 on, 2 auto. Only status replies change it;
     * a tap only sends the command for the next mode.
     */
    private int lightStatus = 0;
    /**
     * Stays true until the handler reaches message 30 at the end of the needle sweep. Until then,
     * bus strings go to initView instead of the full update.
     */
    private boolean isFirst = true;
    private int lastX, upX;

    /**
     * Created in initPin. The bus subscriber observes on the main thread, so its callbacks run
     * after init has returned and handler has been assigned.
     */
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected Class<MainPresenter> getPresenterClass() {
        return MainPresenter.class;
    }

    @Override
    protected Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        binding.setPresenter(presenter);
        binding.setViewModel(viewModel);
        bp = getIntent().getParcelableExtra("bgp");
        // MyApplication.mac is read here and in every write without a null check, so it must be
        // set before this activity starts.
        binding.title.setText(MyApplication.mac.getName());

        binding.levelbtn.setOnCLickListener(new BtnRelativeLayout.OnCLickListener() {
            @Override
            public void onClick(int level) {
                Log.e("upX", DensityUtil.px2dip(MainActivity.this, level) + "   " + level);
                // level is a pixel position, compared against 74 dp and 124 dp converted to
                // pixels. On a screen where these convert to 148 and 248, a position of 200 or 248
                // selects Ⅱ and 249 selects Ⅲ.
                if (level < DensityUtil.dip2px(MainActivity.this, 74)) {
                    binding.leveltxt.setText("Ⅰ");
                    // The write response only logs the command bytes in hex with the result code;
                    // the level label is set before any response arrives.
                    MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(), UUID.fromString(Contants.Write_Service_UUID), UUID.fromString(Contants.Write_Character_UUID), Contants.action_1, new BleWriteResponse() {
                        @Override
                        public void onResponse(int i) {
                            Log.e("write onResponse", CommonUtils.bytesToHexString(Contants.action_1) + "  " + i);
                        }
                    });
                } else if (level >= DensityUtil.dip2px(MainActivity.this, 74) && level <= DensityUtil.dip2px(MainActivity.this, 124)) {
                    binding.leveltxt.setText("Ⅱ");
                    MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(), UUID.fromString(Contants.Write_Service_UUID), UUID.fromString(Contants.Write_Character_UUID), Contants.action_2, new BleWriteResponse() {
                        @Override
                        public void onResponse(int i) {
                            Log.e("write onResponse", CommonUtils.bytesToHexString(Contants.action_2) + "  " + i);
                        }
                    });
                } else {
                    binding.leveltxt.setText("Ⅲ");
                    MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(), UUID.fromString(Contants.Write_Service_UUID), UUID.fromString(Contants.Write_Character_UUID), Contants.action_3, new BleWriteResponse() {
                        @Override
                        public void onResponse(int i) {
                            Log.e("write onResponse", CommonUtils.bytesToHexString(Contants.action_3) + "  " + i);
                        }
                    });
                }
            }
        });

        binding.light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cycle: off -> on -> auto -> off
                if (lightStatus == 0) {
                    // The light icon is not changed here. It follows the next status reply, which
                    // sets lightStatus and the image.
                    MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(), UUID.fromString(Contants.Write_Service_UUID), UUID.fromString(Contants.Write_Character_UUID), Contants.on_light, new BleWriteResponse() {
                        @Override
                        public void onResponse(int i) {
                            Log.e("light onResponse", i + "");
                        }
                    });
                } else if (lightStatus == 1) {
                    MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(), UUID.fromString(Contants.Write_Service_UUID), UUID.fromString(Contants.Write_Character_UUID), Contants.auto_light, new BleWriteResponse() {
                        @Override
                        public void onResponse(int i) {
                            Log.e("light onResponse", i + "");
                        }
                    });
                } else {
                    MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(), UUID.fromString(Contants.Write_Service_UUID), UUID.fromString(Contants.Write_Character_UUID), Contants.off_light, new BleWriteResponse() {
                        @Override
                        public void onResponse(int i) {
                            Log.e("light onResponse", i + "");
                        }
                    });
                }
            }
        });

        binding.lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the last parsed status: lock 1 sends unlock, any other value sends lock.
                // The icon flips only when a later status reply reports the new state.
                if (MyApplication.mCurrStatus.getLock() == 1) {
                    MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(), UUID.fromString(Contants.Write_Service_UUID), UUID.fromString(Contants.Write_Character_UUID), Contants.unlock, new BleWriteResponse() {
                        @Override
                        public void onResponse(int i) {

                        }
                    });
                } else {
                    MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(), UUID.fromString(Contants.Write_Service_UUID), UUID.fromString(Contants.Write_Character_UUID), Contants.lock, new BleWriteResponse() {
                        @Override
                        public void onResponse(int i) {

                        }
                    });
                }
            }
        });

        // Check, me and map open other screens without finishing this one, so polling and the bus
        // subscription keep running underneath.
        binding.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, CheckActivity.class);
                startActivity(intent);
            }
        });

        binding.me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MeActivity.class);
                startActivity(intent);
            }
        });

        binding.map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MapActivity.class);
                startActivity(intent);
            }
        });

        binding.exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm cancels the dialog before finish, which leads to onDestroy stopping the
                // handler thread and the subscription.
                mDG = CreateDialog.alertDialog(MainActivity.this, getString(R.string.exit),
                        getString(R.string.cancel), getString(R.string.confirm),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDG.cancel();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDG.cancel();
                                finish();
                            }
                        }
                );
            }
        });

        // observeOn moves each status string to the main thread, because the consumer updates
        // views directly.
        msg = RxBus.getInstance().tObservable(0, String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (isFirst) {
                    initView(s);
                } else {
                    // Only strings with this prefix are parsed; all others are ignored. Unlike
                    // initView, this path leaves the level control alone and updates lock, needle
                    // and speed.
                    if (s.startsWith("5a0f03")) {
                        MyApplication.mCurrStatus = CommonUtils.parseStatus(s);
                        // Auto takes precedence over on. A status with both flags set to 1 shows
                        // the auto icon and sets lightStatus to 2.
                        if (MyApplication.mCurrStatus.getLauto() == 1) {
                            lightStatus = 2;
                            binding.light.setImageResource(R.drawable.dashboard_light_auto);
                            binding.lighthint.setText(getString(R.string.light_auto));
                            binding.lighthint.setBackgroundResource(R.drawable.corners_light_auto);
                            binding.lighthint.setTextColor(getResources().getColor(R.color.white));
                            binding.lighthint.setVisibility(View.VISIBLE);
                            lightMsg();
                        } else if (MyApplication.mCurrStatus.getLonoff() == 1) {
                            lightStatus = 1;
                            binding.light.setImageResource(R.drawable.dashboard_light_open);
                            binding.lighthint.setText(getString(R.string.light_on));
                            binding.lighthint.setBackgroundResource(R.drawable.corners_light_on);
                            binding.lighthint.setTextColor(getResources().getColor(R.color.light_on));
                            binding.lighthint.setVisibility(View.VISIBLE);
                            lightMsg();
                        } else {
                            lightStatus = 0;
                            binding.light.setImageResource(R.drawable.dashboard_light_close);
                            binding.lighthint.setText(getString(R.string.light_off));
                            binding.lighthint.setBackgroundResource(R.drawable.corners_light_off);
                            binding.lighthint.setTextColor(getResources().getColor(R.color.login_hint));
                            binding.lighthint.setVisibility(View.VISIBLE);
                            lightMsg();
                        }
                        // Battery icon bands are applied by initBattery; a value outside 0 to 100
                        // leaves the current icon.
                        initBattery(MyApplication.mCurrStatus.getBattery());
                        if (MyApplication.mCurrStatus.getLock() == 1) {
                            binding.lock.setImageResource(R.drawable.fun_icon_lock);
                        } else {
                            binding.lock.setImageResource(R.drawable.fun_icon_unlock);
                        }

                        Message message = Message.obtain();
                        // What 100 asks the handler thread to move the needle. The handler casts
                        // obj to float, so the boxed speed must be a Float.
                        message.what = 100;
                        message.obj = MyApplication.mCurrStatus.getSpeed();
                        handler.sendMessage(message);

                        // The needle always uses the raw speed; only the text converts. In miles,
                        // a speed of 16.0 shows "10.0" with mile/h.
                        if (PreferenceManager.getInstance().getKm()) {
                            binding.curSpeed.setText(new DecimalFormat("0.0").format(MyApplication.mCurrStatus.getSpeed()));
                            binding.curSpeedHint.setText("km/h");
                        } else {
                            binding.curSpeed.setText(new DecimalFormat("0.0").format(MyApplication.mCurrStatus.getSpeed() / 1.6));
                            binding.curSpeedHint.setText("mile/h");
                        }
                    }
                }
            }
        });
        // Called after the subscription exists, so replies to the status write sent inside initPin
        // have a consumer.
        initPin();
    }

    // hides the light hint after 3 seconds
    private void lightMsg() {
        // Removing any pending 10 first restarts the timer, so the hint hides 3 seconds after the
        // latest call, not the earliest.
        handler.removeMessages(10);
        handler.sendEmptyMessageDelayed(10, 3000);
    }

    /**
     * Sets the starting angle, then starts the background thread before building the handler. The
     * sweep is scheduled for 1 second later, and one status request is sent right away.
     */
    private void initPin() {
        binding.pin.setRotation(rotate);
        myHandlerThread = new HandlerThread("handler-thread");
        // The thread must be started before getLooper, which waits for that thread's looper to
        // exist.
        myHandlerThread.start();
        // 0/1: sweep the needle up and back, 10: hide light hint,
        // 30: poll status, 100: set needle from speed
        handler = new Handler(myHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each step adds one degree and reposts after 5 ms. Going from -120 to 120 takes
                // 240 steps, at least about 1.2 seconds, after which message 1 starts the descent.
                if (msg.what == 0) {
                    rotate++;
                    if (rotate == 120) {
                        handler.sendEmptyMessageDelayed(1, 5);
                    } else {
                        // Views may only be changed on the UI thread, so the handler thread posts
                        // the rotation. The runnable reads rotate when it runs, not when it was
                        // posted.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.pin.setRotation(rotate);
                            }
                        });
                        handler.sendEmptyMessageDelayed(0, 5);
                    }
                } else if (msg.what == 1) {
                    // The descent mirrors the ascent. Reaching -120 hands over to message 30,
                    // which begins status polling.
                    rotate--;
                    if (rotate == -120) {
                        handler.sendEmptyMessageDelayed(30, 0);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.pin.setRotation(rotate);
                            }
                        });
                        handler.sendEmptyMessageDelayed(1, 5);
                    }
                } else if (msg.what == 10) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.lighthint.setVisibility(View.INVISIBLE);
                        }
                    });
                } else if (msg.what == 30) {
                    // From here on, bus strings take the full update path in the subscriber
                    // instead of initView.
                    isFirst = false;
                    MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(), UUID.fromString(Contants.Write_Service_UUID), UUID.fromString(Contants.Write_Character_UUID), Contants.status, new BleWriteResponse() {
                        @Override
                        public void onResponse(int i) {
                            // The next poll is scheduled only from this response, so this loop has
                            // one status write in flight at a time. It stops if a write never
                            // answers or once onDestroy clears the messages.
                            handler.sendEmptyMessageDelayed(30, 500);
                        }
                    });
                } else if (msg.what == 100) {
                    // Six degrees per unit of speed. A speed of 0 gives -120, 20 gives 0, and 40
                    // gives 120; there is no clamp, so higher speeds rotate past the sweep range.
                    rotate = -120 + (float) (msg.obj) * 6;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.pin.setRotation(rotate);
                        }
                    });
                }
            }
        };
        // The sweep starts 1 second after init.
        handler.sendEmptyMessageDelayed(0, 1000);

        // Sent before the sweep ends, so its reply can arrive while isFirst is still true and be
        // handled by initView. Its response callback does nothing.
        MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(), UUID.fromString(Contants.Write_Service_UUID), UUID.fromString(Contants.Write_Character_UUID), Contants.status, new BleWriteResponse() {
            @Override
            public void onResponse(int i) {

            }
        });
    }

    /**
     * Handles status strings that arrive while isFirst is true. It parses them into
     * MyApplication.mCurrStatus and applies the same light precedence as the subscriber,
     * restarting the hint timer. It also sets the level control from the reported level and
     * updates the battery icon. Lock, needle and speed text stay untouched, and strings without
     * the prefix are ignored.
     */
    private void initView(String s) {
        if (s.startsWith("5a0f03")) {
            MyApplication.mCurrStatus = CommonUtils.parseStatus(s);
            if (MyApplication.mCurrStatus.getLauto() == 1) {
                lightStatus = 2;
                binding.light.setImageResource(R.drawable.dashboard_light_auto);
                binding.lighthint.setText(getString(R.string.light_auto));
                binding.lighthint.setBackgroundResource(R.drawable.corners_light_auto);
                binding.lighthint.setTextColor(getResources().getColor(R.color.white));
                binding.lighthint.setVisibility(View.VISIBLE);
                lightMsg();
            } else if (MyApplication.mCurrStatus.getLonoff() == 1) {
                lightStatus = 1;
                binding.light.setImageResource(R.drawable.dashboard_light_open);
                binding.lighthint.setText(getString(R.string.light_on));
                binding.lighthint.setBackgroundResource(R.drawable.corners_light_on);
                binding.lighthint.setTextColor(getResources().getColor(R.color.light_on));
                binding.lighthint.setVisibility(View.VISIBLE);
                lightMsg();
            } else {
                lightStatus = 0;
                binding.light.setImageResource(R.drawable.dashboard_light_close);
                binding.lighthint.setText(getString(R.string.light_off));
                binding.lighthint.setBackgroundResource(R.drawable.corners_light_off);
                binding.lighthint.setTextColor(getResources().getColor(R.color.login_hint));
                binding.lighthint.setVisibility(View.VISIBLE);
                lightMsg();
            }
            binding.levelbtn.setLevel(MyApplication.mCurrStatus.getLevel());
            initBattery(MyApplication.mCurrStatus.getBattery());
        }
    }

    /**
     * Maps a battery percentage to the nearest of eleven icons in bands of ten around each
     * multiple of ten. For example, 5 shows the empty icon, 6 shows 10, and 47 shows 50. Values
     * below 0 or above 100 match no branch and leave the image unchanged.
     */
    private void initBattery(int battery) {
        if (battery >= 0 && battery <= 5) {
            binding.battery.setImageResource(R.drawable.fun_battery_0);
        } else if (battery > 5 && battery <= 15) {
            binding.battery.setImageResource(R.drawable.fun_battery_10);
        } else if (battery > 15 && battery <= 25) {
            binding.battery.setImageResource(R.drawable.fun_battery_20);
        } else if (battery > 25 && battery <= 35) {
            binding.battery.setImageResource(R.drawable.fun_battery_30);
        } else if (battery > 35 && battery <= 45) {
            binding.battery.setImageResource(R.drawable.fun_battery_40);
        } else if (battery > 45 && battery <= 55) {
            binding.battery.setImageResource(R.drawable.fun_battery_50);
        } else if (battery > 55 && battery <= 65) {
            binding.battery.setImageResource(R.drawable.fun_battery_60);
        } else if (battery > 65 && battery <= 75) {
            binding.battery.setImageResource(R.drawable.fun_battery_70);
        } else if (battery > 75 && battery <= 85) {
            binding.battery.setImageResource(R.drawable.fun_battery_80);
        } else if (battery > 85 && battery <= 95) {
            binding.battery.setImageResource(R.drawable.fun_battery_90);
        } else if (battery > 95 && battery <= 100) {
            binding.battery.setImageResource(R.drawable.fun_battery_100);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops further bus strings from reaching views of the closing activity.
        if (msg != null) {
            if (!msg.isDisposed()) {
                msg.dispose();
            }
        }
        // Clearing every message before quitting ends the sweep, the hint timer and the status
        // poll.
        handler.removeCallbacksAndMessages(null);
        myHandlerThread.quit();
        MyApplication.instance.closeNotify();
        super.onDestroy();
    }
}
