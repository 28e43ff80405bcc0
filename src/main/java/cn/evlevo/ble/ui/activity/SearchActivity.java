/*
 * Scans for Bluetooth LE devices, lists the named ones in a bottom dialog, connects to the one the
 * user taps, and sends it a 4-digit password before opening MainActivity. A scan started by the
 * touch button passes each found device to showDg, which grows the list it shares with
 * ItemAdapter. A scan that ends with no list showing opens showNoDg instead. After a connect
 * succeeds, writePsw sends the default code. Replies are read from strings on RxBus tag 0; the
 * handler either moves on to MainActivity or asks the user for a code in a password dialog.
 */
package cn.evlevo.ble.ui.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evlevo.ble.R;
import cn.evlevo.ble.app.MyApplication;
import cn.evlevo.ble.common.core.BaseActivity;
import cn.evlevo.ble.common.utils.CommonUtils;
import cn.evlevo.ble.common.utils.Contants;
import cn.evlevo.ble.common.widget.CreateDialog;
import cn.evlevo.ble.common.widget.MDialog;
import cn.evlevo.ble.common.widget.MyToast;
import cn.evlevo.ble.databinding.ActivitySearchBinding;
import cn.evlevo.ble.mvvm.presenter.SearchPresenter;
import cn.evlevo.ble.mvvm.vm.SearchViewModel;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import gear.yc.com.gearlibrary.rxjava.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SearchActivity extends BaseActivity<ActivitySearchBinding,SearchViewModel,SearchPresenter> {

    private final static String TAG = "SearchActivity";
    private Dialog mBottomDialog;
    /**
     * Devices shown in the list dialog. ItemAdapter holds this same list object, so it is changed
     * in place (cleared and added to), never reassigned.
     */
    private List<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();

    private ItemAdapter mItemAdapter;
    private SearchRequest request;
    private BleConnectOptions options;
    /**
     * Profile from the last successful connect, passed to MainActivity under the "bgp" extra.
     */
    private BleGattProfile mBleGattProfile;
    /**
     * Subscription to RxBus strings, disposed in onDestroy.
     */
    private Disposable msg;
    private Dialog waitDialog;
    /**
     * Runs the delayed move to MainActivity; its queue is cleared in onDestroy.
     */
    private Handler handler;
    /**
     * Password dialog currently open, or null while the default code has not been rejected.
     */
    private MDialog mPswDg;
    /**
     * Time in ms of the last handled reply starting with "5a0501", used to drop repeats that
     * arrive within 1000 ms.
     */
    private long t0;
    private MDialog mErrDg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        binding.setPresenter(presenter);
        binding.setViewModel(viewModel);

        // One BLE scan lasting 10000 ms; onSearchStopped runs when it ends.
        request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(10000)
                .build();

        // Connect and service discovery each get 3 retries and a 10000 ms timeout.
        options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(10000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(10000)
                .build();

        binding.touchBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!MyApplication.instance.getBTClient().isBluetoothOpened()){
                    new MyToast(SearchActivity.this).showinfo(getString(R.string.ble_open));
                }
                if(!MyApplication.instance.getBTClient().isBleSupported()){
                    new MyToast(SearchActivity.this).showinfo(getString(R.string.ble_check));
                }
                SearchNow();
            }
        });

        handler = new Handler();

        // Strings on RxBus tag 0 are handled on the main thread, because the branches touch
        // dialogs and start activities.
        msg = RxBus.getInstance().tObservable(0,String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Log.e("SearchActivity notify",s);
                        if(s.startsWith("5a0501")){
                            // writePsw is always called twice, so a second matching reply can
                            // follow. Any reply within 1000 ms of the last handled one is ignored.
                            if(System.currentTimeMillis()-t0<1000){
                                return;
                            }
                            t0 = System.currentTimeMillis();
                            // Characters 6 and 7 give the result: "5a050101..." takes this branch
                            // and "5a050100..." takes the next one. A string shorter than 8
                            // characters throws here.
                            if(s.substring(6,8).equals("01")){
                                // A password dialog exists only if the default code was rejected
                                // earlier. In that case it shows success for 2000 ms before moving
                                // on; otherwise the move to MainActivity is immediate.
                                if(mPswDg!=null){
                                    mPswDg.onSuccess();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPswDg.cancel();
                                            Intent intent = new Intent(SearchActivity.this, MainActivity.class);
                                            intent.putExtra("bgp", mBleGattProfile);
                                            startActivity(intent);
                                            finish();
                                        }
                                    },2000);
                                }else{
                                    Intent intent = new Intent(SearchActivity.this, MainActivity.class);
                                    intent.putExtra("bgp", mBleGattProfile);
                                    startActivity(intent);
                                    finish();
                                }
                            }else if(s.substring(6,8).equals("00")){
                                if(mPswDg!=null){ mPswDg.cancel();}
                                // Any earlier password dialog is cancelled first, so only one is
                                // open at a time.
                                mPswDg = CreateDialog.pswDialog(SearchActivity.this, 10);
                                mPswDg.OnListClickItem(new MDialogInterface());
                            }
                        }
                    }
                });
    }

    @Override
    protected Class<SearchPresenter> getPresenterClass() {
        return SearchPresenter.class;
    }

    @Override
    protected Class<SearchViewModel> getViewModelClass() {
        return SearchViewModel.class;
    }

    /**
     * Handles the code typed into the password dialog. Input of any length other than 4 is ignored
     * and the dialog stays open; the result comes back through the RxBus handler in init.
     */
    private class MDialogInterface implements MDialog.OnListClickedInterface {
        @Override
        public void OnListClicked(String psw) {
            CommonUtils.hideInput(SearchActivity.this);
            if(psw.length()==4){
                writePsw(psw);
                writePsw(psw);
            }
        }
    }

    /**
     * Adapter over the activity's device list; each row shows one device and its connect control.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {
        private List<BluetoothDevice> mDevices;

        public ItemAdapter(List<BluetoothDevice> mDevices) {
            this.mDevices = mDevices;
        }

        @Override
        public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // A device with no name is shown by its MAC address.
            if(TextUtils.isEmpty(mDevices.get(position).getName())){
                holder.mName.setText(mDevices.get(position).getAddress());
            }else{
                holder.mName.setText(mDevices.get(position).getName());
            }

            holder.mConn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    waitDialog = CreateDialog.waitingDialog(SearchActivity.this);
                    // The scan is stopped before the connect starts.
                    MyApplication.instance.getBTClient().stopSearch();
                    holder.mConnTV.setText(getString(R.string.connting));
                    holder.mConnTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                    // On code 0, the device is stored in MyApplication.mac, which writePsw needs.
                    // Notifications are then opened and the default code "0000" is sent, and the
                    // reply drives the next step. On failure, the row label and text size are
                    // reset and the link is dropped.
                    MyApplication.instance.getBTClient().connect(mDevices.get(position).getAddress(), options, new BleConnectResponse() {
                        @Override
                        public void onResponse(int code, BleGattProfile data) {
                            if (code == 0) {
                                mBleGattProfile = data;
                                MyApplication.mac = mDevices.get(position);
                                MyApplication.instance.openNotify();
                                writePsw("0000");
                                writePsw("0000");
                            }else{
                                new MyToast(SearchActivity.this).showinfo(getString(R.string.conn_fail));
                                holder.mConnTV.setText(getString(R.string.conn));
                                holder.mConnTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                                MyApplication.instance.getBTClient().disconnect(mDevices.get(position).getAddress());
                            }
                            // The waiting dialog is closed in both outcomes.
                            CreateDialog.dismiss(SearchActivity.this);
                        }
                    });
                }
            });

            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return mDevices.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout mConn;
            private TextView mConnTV;
            private TextView mName;

            public MyViewHolder(View itemView) {
                super(itemView);
                mName = (TextView) itemView.findViewById(R.id.d_name);
                mConn = (RelativeLayout) itemView.findViewById(R.id.search);
                mConnTV = (TextView) itemView.findViewById(R.id.conn);
            }
        }
    }

    /**
     * Adds a found device to the list dialog, or opens the dialog if none is showing.
     * BluetoothDevice equality compares addresses, so a device found again is not listed twice.
     */
    private void showDg(BluetoothDevice bluetoothDevice) {
        if (mBottomDialog != null && mBottomDialog.isShowing()) {
            if (!mDevices.contains(bluetoothDevice)) {
                mDevices.add(bluetoothDevice);
            }
            mItemAdapter.notifyDataSetChanged();
        } else {
            // A new dialog starts from an empty list, so devices from an earlier, closed dialog
            // are dropped.
            mDevices.clear();
            if (!mDevices.contains(bluetoothDevice)) {
                mDevices.add(bluetoothDevice);
            }
            mBottomDialog = new Dialog(this,R.style.dialog_no_bg);
            LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_bottom, null);
            RecyclerView mScooters = (RecyclerView) root.findViewById(R.id.scooters);
            mScooters.setLayoutManager(new LinearLayoutManager(this));
            mItemAdapter = new ItemAdapter(mDevices);
            mScooters.setAdapter(mItemAdapter);
            mBottomDialog.setContentView(root);
            // Closing the list ends the scan.
            mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MyApplication.instance.getBTClient().stopSearch();
                }
            });

            Window window = mBottomDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.popupAnimation);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = getResources().getDisplayMetrics().widthPixels;

            // Measuring with 0 specs (UNSPECIFIED) gives the content's natural height, which
            // becomes the window height; the width is the full screen.
            root.measure(0,0);
            wl.height = root.getMeasuredHeight();
            window.setAttributes(wl);
            mBottomDialog.show();
        }
    }

    /**
     * Shown when a scan ends with no list dialog open. It replaces the mBottomDialog reference,
     * and Retry starts a new scan.
     */
    private void showNoDg() {
        mBottomDialog = new Dialog(this,R.style.dialog_bg);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_no_bottom, null);
        TextView retry = (TextView) root.findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old dialog is cancelled before the new scan starts, so it is not showing
                // when that scan stops.
                mBottomDialog.cancel();
                SearchNow();
            }
        });
        mBottomDialog.setContentView(root);
        Window window = mBottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popupAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = getResources().getDisplayMetrics().widthPixels;

        root.measure(0,0);
        wl.height = root.getMeasuredHeight();
        window.setAttributes(wl);
        mBottomDialog.show();
    }

    /**
     * Starts a scan with request; the callbacks update the wave animation and the title.
     */
    private void SearchNow() {
        MyApplication.instance.getBTClient().search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                binding.searchBtn.startWaveAnimation();
                binding.searchTitle.setText(getString(R.string.searching));
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // Results with an empty name or the literal name "NULL" are skipped.
                if (!TextUtils.isEmpty(device.getName())&&!"NULL".equals(device.getName())) {
                    showDg(device.device);
                }
            }

            @Override
            public void onSearchStopped() {
                binding.searchBtn.stopWaveAnimation();
                binding.searchTitle.setText(getString(R.string.start_search));
                // Only a scan that ends without the list dialog showing opens the no-result
                // dialog; a cancelled scan shows nothing.
                if(mBottomDialog==null||!mBottomDialog.isShowing()){
                    showNoDg();
                }
            }

            @Override
            public void onSearchCanceled() {
                binding.searchBtn.stopWaveAnimation();
                binding.searchTitle.setText(getString(R.string.start_search));
            }
        });
    }

    /**
     * Builds the password frame and writes it to the device in MyApplication.mac, which must be
     * set first. psw needs at least 4 characters, or substring throws.
     */
    private void writePsw(String psw){
        // Each digit becomes one byte 0d after a fixed prefix, with 0000 at the end. For "1234"
        // the frame is A50A01 01 02 03 04 0000, 10 bytes.
        String frame = "A50A010"+psw.substring(0,1)+"0"+psw.substring(1,2)+"0"+psw.substring(2,3)+"0"+psw.substring(3,4)+"0000";
        byte[] temps = CommonUtils.hexStringToBytes(frame);
        // One-byte checksum: the sum of all frame bytes, wrapping at 256. For "1234":
        // 0xA5+0x0A+0x01+1+2+3+4 = 186 = 0xBA, appended as the last byte.
        byte[] sum = {0};
        for(int i=0; i<temps.length; i++){
            sum[0] += temps[i];
        }
        // The write result is only logged; the outcome of the password check is taken from the
        // RxBus handler in init.
        MyApplication.instance.getBTClient().write(MyApplication.mac.getAddress(),
                UUID.fromString(Contants.Write_Service_UUID),
                UUID.fromString(Contants.Write_Character_UUID),
                CommonUtils.hexStringToBytes(frame+CommonUtils.bytesToHexString(sum)),
                new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                        Log.e("init_psw", String.valueOf(code));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The dialog is cancelled, the scan is stopped, the pending move to the dashboard is
        // dropped and the bus subscription is disposed before super, so no callback reaches the
        // destroyed activity.
        if (mBottomDialog != null && mBottomDialog.isShowing()) {
            mBottomDialog.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        MyApplication.instance.getBTClient().stopSearch();
        if(msg!=null){
            if(!msg.isDisposed()){msg.dispose();}
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Notifications are closed only when a device was connected earlier and its address is
        // known.
        if(MyApplication.mac!=null&&!TextUtils.isEmpty(MyApplication.mac.getAddress())){
            MyApplication.instance.closeNotify();
        }
        super.onBackPressed();
    }
}
