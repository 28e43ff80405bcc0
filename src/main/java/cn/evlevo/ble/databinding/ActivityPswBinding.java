/*
 * Keeps the password form's three inputs and its button as public final fields; presenter and view
 * model are only stored.
 */
package cn.evlevo.ble.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.evlevo.ble.R;
import cn.evlevo.ble.mvvm.presenter.PswPresenter;
import cn.evlevo.ble.mvvm.vm.PswViewModel;

/**
 * What data binding generates for activity_psw.xml: a field for each view with an id.
 */
public class ActivityPswBinding extends ViewDataBinding {
    /**
     * Current, new and repeated password, which the screen checks in that order when pswchangebtn
     * is tapped.
     */
    public final EditText curPsw;
    public final EditText newPsw;
    public final EditText repNewPsw;
    public final TextView pswchangebtn;
    private PswPresenter mPresenter;
    private PswViewModel mViewModel;

    /**
     * Each id must name an EditText in the layout, or the cast throws.
     */
    public ActivityPswBinding(View root) {
        curPsw = (EditText) root.findViewById(R.id.cur_psw);
        newPsw = (EditText) root.findViewById(R.id.new_psw);
        repNewPsw = (EditText) root.findViewById(R.id.rep_new_psw);
        pswchangebtn = (TextView) root.findViewById(R.id.pswchangebtn);
    }

    public void setPresenter(PswPresenter presenter) {
        mPresenter = presenter;
    }

    public void setViewModel(PswViewModel viewModel) {
        mViewModel = viewModel;
    }
}
