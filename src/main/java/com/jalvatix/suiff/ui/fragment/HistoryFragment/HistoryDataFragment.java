/*
 * Shows one set of force figures: a mean, four corner values with their unit labels, a
 * percent-change badge whose arrow and colours follow the sign of the last-month value, and an
 * avatar picked from the sex of GlobalVariables.USER. newInstance can pass an "isPercent" flag,
 * which onCreateView reads to show or hide the percent block. onCreateView stores the inflated
 * layout in view, and updateData finds every label through it, so updateData works only once the
 * view has been created. The avatar is loaded when the view is built and again on each resume.
 */
package com.jalvatix.suiff.ui.fragment.HistoryFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.Force;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;
import com.squareup.picasso.Picasso;

public class HistoryDataFragment extends Fragment {

    /**
     * HistoryGlobalFragment uses this as the tag when it adds this fragment to its child fragment
     * manager.
     */
    public static final String TAG = HistoryDataFragment.class.getName();
    /**
     * Inflated layout, kept so that updateData can look up its labels after onCreateView has
     * returned; onDestroy clears it.
     */
    private View view;
    private ImageView img_avatar;

    //********FRAGMENT FUNCTIONS******\\
    //************************************************//
    public static HistoryDataFragment newInstance(Bundle bundle) {
        // A null bundle leaves the arguments unset, and onCreateView then reads "isPercent" as
        // false.
        HistoryDataFragment historyDataFragments = new HistoryDataFragment();
        if (bundle != null) {
            historyDataFragments.setArguments(bundle);
        }
        return historyDataFragments;
    }

    //**********ACTIVITY LIFE CYCLE*******\\
    //*************************************************//
    @Override
    public void onResume() {
        super.onResume();
        // Running the avatar check on every resume means a change to GlobalVariables.USER made
        // while the fragment was hidden shows up when it returns.
        checkAvatarPick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
        img_avatar.setImageDrawable(null);
    }

    //*****************************************//
    //**************CREATE VIEW****************//
    //*****************************************//
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history_data, container, false);
        Bundle arguments = getArguments();
        // No arguments and arguments without the key both give false, which hides the percent
        // block.
        configureView(view, arguments != null && arguments.getBoolean("isPercent"));
        return view;
    }

    private void configureView(View view, boolean status) {
        // INVISIBLE hides the block but keeps its space in the layout, so the rest of the screen
        // does not shift.
        view.findViewById(R.id.ll_percent).setVisibility((status) ? View.VISIBLE : View.INVISIBLE);
        img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
        checkAvatarPick();
    }

    private void checkAvatarPick() {
        // With no user or an empty sex string, the else branch shows R.drawable.neutro_chico;
        // otherwise an exact "male" gives neutro_chico and any other non-empty value gives
        // neutro_chica.
        if (GlobalVariables.USER != null && !GlobalVariables.USER.getSex().equals("")) {
            // The context is cast to Activity for the screen measurement: above 6.5 the image goes
            // through ImageHelper.setImagePicasso, and otherwise Picasso scales it with fit and
            // centerInside to the ImageView's bounds.
            if (GeneralHelper.getScreenDimension((Activity) getContext()) > 6.5) {
                ImageHelper.setImagePicasso(getActivity(), (GlobalVariables.USER.getSex().equals("male")) ? R.drawable.neutro_chico : R.drawable.neutro_chica, img_avatar, false);
            } else {
                Picasso.with(getContext()).load((GlobalVariables.USER.getSex().equals("male")) ? R.drawable.neutro_chico : R.drawable.neutro_chica).fit().centerInside().into(img_avatar);
            }
        }else{
            if (GeneralHelper.getScreenDimension((Activity) getContext()) > 6.5) {
                ImageHelper.setImagePicasso(getActivity(), R.drawable.neutro_chico, (ImageView) view.findViewById(R.id.img_avatar), false);
            } else {
                Picasso.with(getContext()).load(R.drawable.neutro_chico).fit().centerInside().into(img_avatar);
            }
        }

    }

    //*****************************************//
    //***************UPDATE DATA***************//
    //*****************************************//

    public void updateData(Force force) {
        ((CustomTextView) view.findViewById(R.id.tv_total_num)).setText(StringHelper.colonToDot(getContext(),
                GlobalVariables.SETTINGS().getMetricSystemString(force.getMean())));
        ((CustomTextView) view.findViewById(R.id.tv_force_top_left)).setText(StringHelper.colonToDot(getContext(), GlobalVariables.SETTINGS().getMetricSystemString(force.getUpper_left())));
        ((CustomTextView) view.findViewById(R.id.tv_force_top_right)).setText(StringHelper.colonToDot(getContext(), GlobalVariables.SETTINGS().getMetricSystemString(force.getUpper_right())));
        ((CustomTextView) view.findViewById(R.id.tv_force_bottom_left)).setText(StringHelper.colonToDot(getContext(), GlobalVariables.SETTINGS().getMetricSystemString(force.getBottom_left())));
        ((CustomTextView) view.findViewById(R.id.tv_force_bottom_right)).setText(StringHelper.colonToDot(getContext(), GlobalVariables.SETTINGS().getMetricSystemString(force.getBottom_right())));
        //**SETTINGS
        ((CustomTextView) view.findViewById(R.id.tv_unity_day)).setText(StringHelper.getStringMetricSystem(getContext()));
        ((CustomTextView) view.findViewById(R.id.tv_force_top_left_metric)).setText(StringHelper.getStringMetricSystem(getContext()));
        ((CustomTextView) view.findViewById(R.id.tv_force_top_right_metric)).setText(StringHelper.getStringMetricSystem(getContext()));
        ((CustomTextView) view.findViewById(R.id.tv_force_bottom_left_metric)).setText(StringHelper.getStringMetricSystem(getContext()));
        ((CustomTextView) view.findViewById(R.id.tv_force_bottom_right_metric)).setText(StringHelper.getStringMetricSystem(getContext()));
        ((CustomTextView) view.findViewById(R.id.tv_percent)).setText(Integer.toString((int) Math.abs(Math.ceil(force.getLast_month()))) + " " + "%" );
        // tv_percent has already been set to the ceiling of the value made positive, so the sign
        // is shown only by the arrow and colours chosen here. For example, 4.2 gives "5 %" and
        // -12.3 gives ceil -12, so "12 %"; -0.4 gives "0 %" but still takes the red branch because
        // the value is below zero.
        if(force.getLast_month() > 0) {
            ((ImageView) view.findViewById(R.id.img_percent)).setImageResource(R.drawable.arrow_up_white);
            // A positive change gets an up arrow on a green rounded background.
            view.findViewById(R.id.ll_ultimo_mes).setBackground(ImageHelper.getDrawable(getContext(),R.drawable.background_round_green));
            ((CustomTextView) view.findViewById(R.id.tv_percent)).setTextColor(getContext().getResources().getColor(R.color.colorSecondary));
        }else{
            if(force.getLast_month() < 0) {
                ((ImageView) view.findViewById(R.id.img_percent)).setImageResource(R.drawable.arrow_down_white);
                // A negative change gets a down arrow on a red rounded background, with the same
                // text colour as the positive case.
                view.findViewById(R.id.ll_ultimo_mes).setBackground(ImageHelper.getDrawable(getContext(),R.drawable.background_round_red));
                ((CustomTextView) view.findViewById(R.id.tv_percent)).setTextColor(getContext().getResources().getColor(R.color.colorSecondary));
            }else{
                // At exactly zero there is no arrow (resource 0 clears the image), the background
                // is light grey and the text uses a darker grey.
                view.findViewById(R.id.ll_ultimo_mes).setBackground(ImageHelper.getDrawable(getContext(),R.drawable.background_round_gray_claro));
                ((CustomTextView) view.findViewById(R.id.tv_percent)).setTextColor(getContext().getResources().getColor(R.color.gray_dark_plus));
                ((ImageView) view.findViewById(R.id.img_percent)).setImageResource(0);
            }
        }
    }

}
