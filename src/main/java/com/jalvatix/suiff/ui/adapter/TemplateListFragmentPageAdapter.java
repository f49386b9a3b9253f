/*
 * Feeds a two-page ViewPager with template lists: page 0 is the system template list fragment and
 * page 1 is the user's template list fragment. Each fragment is created on the first getItem call
 * for its page and cached in a field. The getters return those fields, which stay null until
 * getItem has built that page. The tab titles are read from string resources in the constructor in
 * the same page order, and getTabView builds a custom tab view for each title.
 */
package com.jalvatix.suiff.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.ui.fragment.TemplateFragment.TemplateSystemListFragment;
import com.jalvatix.suiff.ui.fragment.TemplateFragment.TemplateUserListFragment;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

public class TemplateListFragmentPageAdapter extends FragmentPagerAdapter {
    /**
     * Must match the length of tabTitles, because getPageTitle indexes that array directly with
     * the page position.
     */
    final int PAGE_COUNT = 2;
    private String tabTitles[];
    private Context context;

    private TemplateUserListFragment sessionTemplateUserListFragment;
    private TemplateSystemListFragment sessionTemplateSystemListFragment;

    public TemplateListFragmentPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // The order of titles must follow the order of pages in getItem: the system templates
        // title comes first and the user's templates title second.
        tabTitles = new String[] { context.getString(R.string.title_fragment_suiff_template), context.getString(R.string.title_fragment_my_template) };
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                if(sessionTemplateSystemListFragment==null){
                    sessionTemplateSystemListFragment = TemplateSystemListFragment.newInstance();
                }
                return sessionTemplateSystemListFragment;
            case 1:
                if(sessionTemplateUserListFragment==null){
                    sessionTemplateUserListFragment = TemplateUserListFragment.newInstance();
                }
                return sessionTemplateUserListFragment;
            // Any position other than 0 or 1 falls back to the cached system list fragment.
            default:
                if(sessionTemplateSystemListFragment==null){
                    sessionTemplateSystemListFragment = TemplateSystemListFragment.newInstance();
                }
                return sessionTemplateSystemListFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    public View getTabView(int position) {
        // Inflated without a parent; the caller places the returned view, and the inflated title
        // text comes from getPageTitle.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        CustomTextView tv = (CustomTextView) v.findViewById(R.id.textView);
        tv.setText(getPageTitle(position));

        //resize: with tablet increase the size of the text
        if(GeneralHelper.getScreenDimension((Activity) context)>6.5){//tablet
            // Only when GeneralHelper.getScreenDimension for the activity is above 6.5 does the
            // tab get the tablet text size, given in pixels from a dimension resource, and a fixed
            // width of 750 pixels. The cast in the condition requires the constructor's context to
            // be an Activity.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_tab_title_history_tablet));
            tv.setWidth(750);
        }

        return v;
    }

    /**
     * Returns null until getItem(1) has created the fragment.
     */
    public TemplateUserListFragment getSessionTemplateUserListFragment() {
        return sessionTemplateUserListFragment;
    }

    public TemplateSystemListFragment getSessionTemplateSystemListFragment() {
        return sessionTemplateSystemListFragment;
    }
}
