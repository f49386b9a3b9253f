/*
 * Builds the global history screen from child fragments. It places a HistoryDataFragment (with the
 * percent block shown) in fm_body, and a ProgressDialogFragment in fm_history_global while
 * HistoryGlobalPresenter loads. When the view interface's updateData runs, the presenter's global
 * force goes into the data fragment and fm_history_global switches to a ViewPageFragment. That
 * ViewPageFragment calls back through onExecute, which hands it the presenter's global list.
 */
package com.jalvatix.suiff.ui.fragment.HistoryFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.presenter.HistorySectionPresenter.HistoryGlobalPresenter;
import com.jalvatix.suiff.ui.interfaces.ConnectFragmentToActivityInterface;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryGlobalView;

import javax.inject.Inject;

public class HistoryGlobalFragment extends Fragment implements HistoryGlobalView, ConnectFragmentToActivityInterface {

    public static final String TAG = HistoryGlobalFragment.class.getName();
    private final int GLOBAL_NUM_INFO = 3;

    @Inject
    HistoryGlobalPresenter presenter;

    //Layout config
    private FrameLayout fm_history_global;
    private HistoryDataFragment historyDataFragment;
    private ViewPageFragment viewPageFragment;
    private ViewPager viewPager;
    private ProgressDialogFragment progressDialogFragment;

    //***********************************//
    //********FRAGMENT FUNCTIONS*********//
    //***********************************//
    public static HistoryGlobalFragment newInstance() {
        return new HistoryGlobalFragment();
    }

    //*******************************************//
    //***************LIFE CYCLE******************//
    //*******************************************//
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told to tear down before the reference to it is dropped.
        presenter.onDestroy();
        presenter = null;
        historyDataFragment = null;
        viewPager = null;
    }

    //*******************************************//
    //*****************CREATE VIEW***************//
    //*******************************************//
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_global, container, false);
        presenter = new HistoryGlobalPresenter(this, getContext());
        // Both containers are filled, and the ViewPageFragment is created with this fragment as
        // its listener, before presenter.getData runs. This way updateData has the data fragment
        // and the pager fragment it needs.
        configureView(view);
        configureDataFragment();
        viewPageFragment = ViewPageFragment.newInstance();
        viewPageFragment.setListener(this);
        presenter.getData();
        return view;
    }

    //VIEW IMP
    @Override
    public void updateData() {
        // HistoryDataFragment.updateData reads that fragment's own inflated view, so its
        // onCreateView must already have run when this is called.
        historyDataFragment.updateData(presenter.getGlobal().getForce());
        updateViewPageFragment();
    }

    private void configureView(View view) {
        fm_history_global = (FrameLayout) view.findViewById(R.id.fm_history_global);
        configureProgressDialog();
    }

    private void configureProgressDialog() {
        progressDialogFragment = ProgressDialogFragment.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fm_history_global, progressDialogFragment, ViewPageFragment.TAG);
        transaction.commit();
    }

    private void configureDataFragment() {
        Bundle arguments = new Bundle();
        // This is the key HistoryDataFragment reads; true makes the percent block visible.
        arguments.putBoolean("isPercent", true);
        historyDataFragment = HistoryDataFragment.newInstance(arguments);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fm_body, historyDataFragment, HistoryDataFragment.TAG);
        transaction.commit();
    }

    //Listener for ViewPageFragment
    @Override
    public void onExecute(String string) {
        // The string argument is not used; each call sends the presenter's current global list to
        // the pager fragment.
        viewPageFragment.updateResumeAdapter(presenter.getGlobal().getList());
    }

    @Override
    public Exercise getExercise() {
        // The global view has no single exercise, so it returns null.
        return null;
    }

    public void updateViewPageFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fm_history_global, viewPageFragment, ViewPageFragment.TAG);
        // Replacing the fragment swaps out the progress display. commitAllowingStateLoss lets this
        // run even after the host has saved its state, but then the change may not survive a state
        // restore.
        transaction.commitAllowingStateLoss();
    }
}
