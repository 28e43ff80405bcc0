/*
 * Provides a generic base screen that wires a data-binding layout, a presenter and a view model
 * together in onCreate and tears them down in onDestroy. The presenter and view model are created
 * by reflection from the classes subclasses return, then linked, and the subclass init runs before
 * the presenter gets this activity and its onCreate call. The activity stays registered on the
 * RxBus singleton from creation until destruction.
 */
package cn.evlevo.ble.common.core;

import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import gear.yc.com.gearlibrary.rxjava.rxbus.RxBus;

public abstract class BaseActivity<DB extends ViewDataBinding, VM extends BaseViewModel, P extends BasePresenter<VM>> extends FragmentActivity {
    //xml 布局
    protected abstract int getLayoutId();

    //为了拿到对应的presenter
    protected abstract Class<P> getPresenterClass();

    //为了拿到对应的viewModel
    protected abstract Class<VM> getViewModelClass();

    //初始化
    protected abstract void init(Bundle savedInstanceState);


    protected DB binding;       //视图控制
    protected P presenter;      //一个操作view的人
    protected VM viewModel;     //给View准备好数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        RxBus.getInstance().register(this);
        //初始化视图控制器
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        //控制器有了 viewModel也一定要有
        if (presenter == null) {
            try {
                // newInstance needs a public no-argument constructor; on failure the error is only
                // printed and the field stays null, which the later null checks allow for.
                presenter = getPresenterClass() != null ? getPresenterClass().newInstance() : null;
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (viewModel == null) {
            try {
                viewModel = getViewModelClass() != null ? getViewModelClass().newInstance() : null;
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (presenter != null && viewModel != null) {
            presenter.setViewModel(viewModel);
        }
        // init sees the binding and both objects but runs before the presenter receives its
        // context, its activity or its onCreate call.
        init(savedInstanceState);
        if (presenter != null) {
            presenter.setContext(this);
            presenter.setActivity(this);
            presenter.onCreate();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    //页面被销毁时 按照规定的顺序销毁 布局 控制器 数据 以及依赖关系
    @Override
    protected void onDestroy() {
        // presenter.onDestroy runs while presenter and view model are still set; the fields are
        // then cleared, and RxBus unregistration happens last, after super.onDestroy.
        if (presenter != null) {
            presenter.onDestroy();
        }
        viewModel = null;
        presenter = null;
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }

}
