/*
 * Shows one career page's description, requirements and optional learn-more link, and offers an
 * apply button when the server returns questions for that page. The page arrives as a Parcelable
 * argument through newInstance and is read in onCreate. Once the activity exists, and only with a
 * connection, the fragment requests the questions by page id. The response is stored in mResponse,
 * and populateUI then fills the text views from the page content and decides which controls to
 * show. Apply opens QuestionsActivity with the stored questions, learn-more opens the link in a
 * browser, and onDestroy cancels a pending request.
 */
package com.mibevo.internal.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.QuestionsActivity;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.model.QuestionsResponse;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.util.ArrayList;
import java.util.Arrays;

public class CareerDetailsFragment extends BaseFragment {

    public static final String TAG = "career_details_fragment";
    private static final String ARG_PAGE = "arg_page";
    /**
     * Set only from the arguments in onCreate, so it is null if the fragment was created without
     * newInstance; getQuestions, populateUI and the apply click all read it.
     */
    private Page mPage;
    ATCTextView descriptionTitleTextView;
    ATCTextView requirementsTitleTextView;
    ATCTextView descriptionATCTextView;
    ATCTextView requirementsATCTextView;
    ATCImageView learnMoreImageView;
    ATCTextView learnMoreATCTextView;
    LinearLayout learnMoreLinearLayout;
    LinearLayout mContainerLinearLayout;
    Button applyButton;
    LinearLayout jobDataLinearLayout;
    /**
     * Kept so that onDestroy can cancel a request still in flight.
     */
    Request mQuestionsRequest;
    /**
     * Set by the questions listener; populateUI shows apply only when it holds at least one
     * question, and the apply click reads those questions.
     */
    private QuestionsResponse mResponse;

    /**
     * Public no-argument constructor, which Android uses when it recreates the fragment; the page
     * then comes back through the saved arguments.
     */
    public CareerDetailsFragment() {

    }

    public static CareerDetailsFragment newInstance(Page page) {
        CareerDetailsFragment fragment = new CareerDetailsFragment();
        Bundle args = new Bundle();
        // Keeping the page in the arguments Bundle lets it survive recreation, which a plain field
        // set by the caller would not.
        args.putParcelable(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPage = getArguments().getParcelable(ARG_PAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_career_details, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a connection no request is made and populateUI never runs, so the job text stays
        // unfilled.
        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            getQuestions();
        }
    }

    private void getQuestions()
    {
        // Both listeners are field initialisers, so they already exist when this runs, even though
        // they are declared below.
        mQuestionsRequest = NetworkManager.getInstance().getQuestionsByPageId(mPage.id, getQuestionsResponseListener, errorListener);

    }

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // On failure only the dialog is hidden, and populateUI does not run.
            getBaseActivity().hideProgressDialog();
            showError();
        }
    };

    Response.Listener<QuestionsResponse> getQuestionsResponseListener = new Response.Listener<QuestionsResponse>() {

        @Override
        public void onResponse(QuestionsResponse response) {
            getBaseActivity().hideProgressDialog();
            // mResponse must be stored before populateUI, which reads it to decide whether apply
            // is shown.
            CareerDetailsFragment.this.mResponse = response;
            populateUI();
        }
    };




    @Override
    public void onLowMemory() {

    }

    @Override
    public void initViews(View view) {
        descriptionTitleTextView = (ATCTextView)view.findViewById(R.id.txt_job_description_title);
        requirementsTitleTextView = (ATCTextView)view.findViewById(R.id.txt_job_requirements_title);
        mContainerLinearLayout = (LinearLayout)view.findViewById(R.id.lnr_main_container);
        descriptionATCTextView = (ATCTextView)view.findViewById(R.id.txt_job_description);
        requirementsATCTextView = (ATCTextView)view.findViewById(R.id.txt_job_requirements);
        learnMoreATCTextView = (ATCTextView)view.findViewById(R.id.txt_learn_more);
        learnMoreImageView = (ATCImageView) view.findViewById(R.id.img_learn_more);
        learnMoreLinearLayout = (LinearLayout)view.findViewById(R.id.lnr_learn_more);
        // Click listeners are attached here as the views are found.
        learnMoreLinearLayout.setOnClickListener(learnMoreOnClickListener);
        applyButton = (Button)view.findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(applyOnClickListener);
        jobDataLinearLayout = (LinearLayout)view.findViewById(R.id.lnr_job_data);
        // setColor runs after the lookups because it colors the views found above.
        setColor();
    }

    void setColor()
    {
        mContainerLinearLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        applyButton.setBackgroundColor(ColorUtils.getInstance().getForegroundColor());
        descriptionTitleTextView.setTextColor(ColorUtils.getInstance().getTextForegroundColor());
        requirementsTitleTextView.setTextColor(ColorUtils.getInstance().getTextForegroundColor());
        // The foreground color is applied as a color filter, which tints the image.
        learnMoreImageView.setColorFilter(ColorUtils.getInstance().getForegroundColor());
        learnMoreATCTextView.setTextColor(ColorUtils.getInstance().getForegroundColor());

    }

    @Override
    public void attachListeners() {

    }

    View.OnClickListener learnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The URL is read from the view's tag, which populateUI sets before it makes the
            // learn-more row visible.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));
            startActivity(browserIntent);
        }
    };



    View.OnClickListener applyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // populateUI shows this button only when mResponse holds questions; the questions
            // array is copied into an ArrayList for QuestionsActivity.start.
            QuestionsActivity.start(getContext(), mPage.id, mPage.title, new ArrayList<>(Arrays.asList(mResponse.getQuestions())));
        }
    };

    private void showError()
    {

    }

    private void populateUI()
    {
        jobDataLinearLayout.setVisibility(View.VISIBLE);
        String learnMoreLink = null;
        // Content entries are tested as requirements, then description, then website, and a later
        // entry of the same kind overwrites an earlier one. For example, two website entries leave
        // the second one as the link.
        for (int index = 0; index < mPage.contentArrayList.size(); index++)
        {
            if (mPage.contentArrayList.get(index).isRequirementsText())
                requirementsATCTextView.setTextFromHtml(mPage.contentArrayList.get(index).body);
            else if (mPage.contentArrayList.get(index).isDescriptionText())
                descriptionATCTextView.setTextFromHtml(mPage.contentArrayList.get(index).body);
            else if (mPage.contentArrayList.get(index).isWebsiteText())
                learnMoreLink = mPage.contentArrayList.get(index).body;
        }

        // TextUtils.isEmpty is true for null and "", so a missing or blank website entry hides
        // learn-more.
        if (!TextUtils.isEmpty(learnMoreLink))
        {
            learnMoreLinearLayout.setTag(learnMoreLink);
            learnMoreLinearLayout.setVisibility(View.VISIBLE);
        }
        else
            learnMoreLinearLayout.setVisibility(View.GONE);

        if (mResponse != null && mResponse.getQuestions() != null && mResponse.getQuestions().length > 0)
            applyButton.setVisibility(View.VISIBLE);
        else
            applyButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Stays null when the fragment had no connection, since getQuestions never ran.
        if (mQuestionsRequest != null)
            mQuestionsRequest.cancel();
    }


}
