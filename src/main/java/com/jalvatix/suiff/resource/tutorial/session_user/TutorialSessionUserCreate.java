/*
 * Shows tooltip hints for creating a session and adding or removing exercises, each anchored to a
 * view the caller passes in. Each showTutorial call picks a layout and anchor side from the given
 * step constant, increments the step counter for some steps, and keeps the shown Tooltip in a
 * list. activate and step are plain fields the caller reads and sets. destroy drops the list, so
 * showTutorial must not be called after it.
 */
package com.jalvatix.suiff.resource.tutorial.session_user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalvatix.suiff.R;
import com.fenchtose.tooltip.Tooltip;
import com.fenchtose.tooltip.TooltipAnimation;

import java.util.ArrayList;
import java.util.List;

public class TutorialSessionUserCreate {

    public static final int NO_INICIATE = 0;
    public static final int PULSE_BT_CREATE_SESSION = 1;
    public static final int PULSE_BT_ADD_EXERCISE = 2;
    public static final int PULSE_BT_REMOVE_EXERCISE = 3;
    public static final int PULSE_BT_GO = 4;

    private boolean activate;
    private List<Tooltip> list;
    private int step;
    /**
     * Anchor side for the next tooltip, set per case; it keeps its previous value when the step
     * constant matches no case.
     */
    private int side;

    public TutorialSessionUserCreate(boolean activate){
        this.activate = activate;
        this.step = 0;
        list = new ArrayList<>();
    }

    public void showTutorial(Activity activity, ViewGroup container, View viewLocation, int helpTutorial){

        Tooltip.Tip tip = new Tooltip.Tip(35, 25, activity.getResources().getColor(R.color.gray_dark), 10);
        View view = null;
        // An unmatched value such as NO_INICIATE leaves view null and side unchanged, yet a
        // tooltip is still built and shown.
        switch (helpTutorial){
            case PULSE_BT_CREATE_SESSION: side = 1;
                                    step++;
                                    view = activity.getLayoutInflater().inflate(R.layout.tooltip_edition_session, null);
                                    break;
            case PULSE_BT_ADD_EXERCISE:  side = 1;
                                    // Inside this case helpTutorial is PULSE_BT_ADD_EXERCISE, so
                                    // the test always passes and step increments.
                                    if(helpTutorial != PULSE_BT_REMOVE_EXERCISE)
                                        step++;
                                    view = activity.getLayoutInflater().inflate(R.layout.tooltip_add_exercise_session, null);
                                    break;
            case PULSE_BT_REMOVE_EXERCISE:  side = 1;
                                    // Here helpTutorial equals PULSE_BT_REMOVE_EXERCISE, so step
                                    // is never incremented for the remove hint.
                                    if(helpTutorial != PULSE_BT_REMOVE_EXERCISE)
                                        step++;
                                    view = activity.getLayoutInflater().inflate(R.layout.tooltip_remove_exercise_session, null);
                                    break;

            // The go button hint uses side 0, while the other three hints use side 1.
            case PULSE_BT_GO:   side = 0;
                                step++;
                                view = activity.getLayoutInflater().inflate(R.layout.tooltip_bt_go, null);

        }

        // The tooltip is shown immediately, and the returned instance is kept in the list.
        list.add(new Tooltip.Builder(activity)
                .animate(new TooltipAnimation(2, 400))
                .anchor(viewLocation, side)
                .content(view)
                .into(container)
                .withPadding(5)
                .withTip(tip)
                .autoAdjust(true)
                .debug(true)
                .show());
    }

    public void destroy(){
        // After this, list is null and any later showTutorial call fails on list.add.
        list = null;
    }

    public boolean isActivate() {
        return activate;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
