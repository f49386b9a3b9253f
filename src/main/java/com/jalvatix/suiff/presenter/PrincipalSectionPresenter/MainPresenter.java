/*
 * Fills a list with four dashboard cards built from string and drawable resources, then asks
 * MainActivity to refresh; the activity reads the cards through getList.
 */
package com.jalvatix.suiff.presenter.PrincipalSectionPresenter;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.DashboardCardObject;
import com.jalvatix.suiff.ui.activity.PrincipalSectionActivity.MainActivity;
import com.jalvatix.suiff.ui.view.PrincipalSectionView.MainView;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter implements Main {


    private List<DashboardCardObject> list; //List of dashboard information

    private MainActivity activity;

    //Constructor
    public MainPresenter(MainView iView){
        // The view must be a MainActivity, otherwise this cast throws ClassCastException.
        activity = (MainActivity) iView;
        list = new ArrayList<>();

    }

    //Get dashboard data
    public void getData(){
        // The list is never cleared, so each call appends four more cards; calling twice leaves
        // eight.
        list.add(new DashboardCardObject("Metrics",R.drawable.label_6,activity.getString(R.string.title_dashboard_metrica),activity.getString(R.string.txt_dashboard_metrica),16,null));
        list.add(new DashboardCardObject("Coach",R.drawable.label_5,activity.getString(R.string.title_dashboard_entrenamiento),activity.getString(R.string.txt_dashboard_entrenamiento),7,null));
        list.add(new DashboardCardObject("template",R.drawable.label_3,activity.getString(R.string.title_dashboard_plantilla),activity.getString(R.string.txt_dashboard_plantilla),19,null));
        // Unlike the others, this card has empty text, a zero number and a URL instead of null.
        list.add(new DashboardCardObject("landing_page",R.drawable.label_4,activity.getString(R.string.title_dashboard_web),"",0,"https://landing.example"));
        // Called after every card is added, so the activity sees the full list.
        activity.updateData();
    }


    //Method to set nulls when the activity is destroyed
    @Override
    public void onDestroy(){
        // After this, getData throws NullPointerException and getList returns null.
        activity = null;
        list = null;
    }

    public List<DashboardCardObject> getList() {
        return list;
    }
}
