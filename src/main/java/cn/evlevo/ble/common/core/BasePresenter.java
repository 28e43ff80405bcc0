/*
 * Gives each screen's presenter the fields BaseActivity fills in, plus a CompositeDisposable that
 * ties RxJava subscriptions to the screen's lifetime. The setters must run before onCreate, since
 * a subclass's onCreatePresenter may read viewModel, context and activity.
 */
package cn.evlevo.ble.common.core;

import android.app.Activity;
import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * BaseActivity hands the presenter its view model, context and activity, then calls onCreate,
 * which runs the subclass's onCreatePresenter. onDestroy disposes what addDisposable collected.
 */
public abstract class BasePresenter<VM extends BaseViewModel> implements Presenter {
    protected VM viewModel;
    protected Context context;
    protected Activity activity;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public abstract void onCreatePresenter();

    public void setViewModel(VM viewModel) {
        this.viewModel = viewModel;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        onCreatePresenter();
    }

    @Override
    public void onDestroy() {
        // clear disposes every added subscription yet leaves the container usable, unlike dispose,
        // so later addDisposable calls are still tracked rather than disposed at once.
        disposables.clear();
    }

    /**
     * Empty defaults, so a subclass overrides only the hooks it needs.
     */
    @Override
    public void loadData(boolean isRefresh) {
    }

    @Override
    public void onFailure(Throwable throwable) {
    }

    @Override
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
