/*
 * Shows the details of one system template inside TemplateSystemDetailActivity. onCreateView
 * inflates the layout and reads the session id from the host activity's presenter. It hands that
 * id to a new TemplateSystemDetailPresenter, asks it for the template data, then binds the widgets
 * in configureView. When data is ready the presenter calls updateData, which fills the background
 * image and text fields from presenter.getData(). onDestroy releases the presenter, the background
 * drawable and the activity reference.
 */
package com.jalvatix.suiff.ui.fragment.TemplateFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateSystemSectionPresenter.TemplateSystemDetailPresenter;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity.TemplateSystemDetailActivity;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView.TemplateSystemDataView;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import javax.inject.Inject;

/**
 * Desde esta clase se recogen los datos del presenter para cargarlos en el fragment para el template de tipo sistema
 */
public class TemplateSystemDetailFragment extends Fragment implements TemplateSystemDataView {

    @Inject
    TemplateSystemDetailPresenter presenter;

    private final String TAG = TemplateSystemDetailFragment.class.getSimpleName();

    private ImageView image_background;
    private CustomTextView tv_min_time, tv_title, tv_intensity, tv_difficulty, tv_ideal_for, tv_equipment, tv_description, tv_creator, tv_mode_description;

    /**
     * Host activity reference, kept so the session id can be read from its presenter; cleared in
     * onDestroy.
     */
    private TemplateSystemDetailActivity sessionTemplateSystemDetailActivity;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is torn down and then dropped, so updateData and getTemplateTipus must not
        // be called once the fragment is destroyed.
        presenter.onDestroy();
        presenter = null;

        image_background.setImageDrawable(null);

        sessionTemplateSystemDetailActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_template_system_data, container, false);

        // The cast requires the fragment to be hosted by TemplateSystemDetailActivity, and that
        // activity's presenter must already hold a session, because its id is read on the next
        // lines.
        sessionTemplateSystemDetailActivity = (TemplateSystemDetailActivity) getActivity();
        presenter = new TemplateSystemDetailPresenter(this, getContext());
        presenter.setId_session(sessionTemplateSystemDetailActivity.getPresenter().getSession().getId_session());
        presenter.getDataTemplate();

        configureView(view);
        return view;
    }

    private void configureView(View view){
        image_background = (ImageView) view.findViewById(R.id.image_background);
        tv_title = (CustomTextView) view.findViewById(R.id.tv_title);
        tv_min_time = (CustomTextView) view.findViewById(R.id.tv_min_time);
        tv_intensity = (CustomTextView) view.findViewById(R.id.tv_intensity);
        tv_difficulty = (CustomTextView) view.findViewById(R.id.tv_difficulty);
        tv_ideal_for = (CustomTextView) view.findViewById(R.id.tv_ideal_for);
        tv_equipment = (CustomTextView) view.findViewById(R.id.tv_equipment);
        tv_description = (CustomTextView) view.findViewById(R.id.tv_description);
        tv_creator = (CustomTextView) view.findViewById(R.id.tv_creator);
        tv_mode_description = (CustomTextView) view.findViewById(R.id.tv_mode_description);
    }

    @Override
    public void updateData() {
        String urlImage = presenter.getData().getUrlImage("principal_small", "principal");
        ImageHelper.setImagePicassoSession(getContext(), urlImage, image_background, true);

        // min_time is held in seconds and is shown as minutes through DateHelper.secondsToMinutes.
        tv_min_time.setText(String.valueOf(DateHelper.secondsToMinutes(presenter.getData().getMin_time())));
        tv_title.setText(presenter.getData().getName());
        tv_intensity.setText(presenter.getData().getIntensity());
        tv_difficulty.setText(presenter.getData().getDifficulty());
        tv_ideal_for.setText(presenter.getData().getIdeal_for());
        tv_equipment.setText(presenter.getData().getEquipment());
        tv_description.setText(presenter.getData().getDescription());
        tv_creator.setText(presenter.getData().getCreator());

        // Capitalises only the first character of the template description, so "interval" becomes
        // "Interval"; the description must have at least one character for substring(0, 1).
        tv_mode_description.setText(presenter.getData().getDescriptionTemplate().substring(0, 1).toUpperCase() + presenter.getData().getDescriptionTemplate().substring(1));
    }

    @Override
    public String getTemplateTipus() {
        // Reads from the presenter's loaded data, so data from getDataTemplate must have arrived
        // before this is called.
        return presenter.getData().getTipus();
    }
}
