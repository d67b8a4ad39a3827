/*
 * Lists a career's questions with one answer per question preselected, lets the user change the
 * choices, and posts the chosen answers to the server. When the server replies, it closes the host
 * activity a second later. newInstance packs the career id and questions into the arguments, and
 * onCreate unpacks them. onCreateView finds the views and wires the submit button, and
 * onActivityCreated preselects answers and hands the adapter the same list that submitAnswer later
 * reads. The pending request and the delayed finish are kept in fields, so onDestroy can cancel
 * both.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.QuestionsRecyclerViewAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ErrorModel;
import com.mibevo.internal.model.Question;
import com.mibevo.internal.model.QuestionPostData;
import com.mibevo.internal.model.QuestionPostRequest;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCButton;
import com.google.gson.Gson;

import java.util.ArrayList;

public class QuestionsFragment extends BaseFragment {

    // the fragment initialization parameters
    public static String TAG = "questions_fragment";
    private static final long FINISH_AFTER_MILLIS = 1000;
    private static final String ARG_CAREER_ID = "career_id";
    private static final String ARG_QUESTIONS = "questions";
    /**
     * Any exception thrown while building or sending the answers is only logged under TAG, so the
     * tap then has no visible effect.
     */
    View.OnClickListener submitAnswerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                submitAnswer();
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
        }
    };
    /**
     * Created on the first successful reply and reused afterwards; mHandler posts it, and
     * onDestroy removes it so a destroyed fragment does not finish its activity.
     */
    Runnable finishActivityRunnable;
    RecyclerView questionsRecyclerView;
    QuestionsRecyclerViewAdapter mAdapter;
    ATCButton submitAnswerButton;
    /**
     * Kept only so onDestroy can cancel an answer post still in flight.
     */
    Request submitAnswerRequest;
    LinearLayout mContainerLinearLayout;
    Handler mHandler;
    /**
     * the questions and the passed career id
     */
    private ArrayList<Question> mQuestions;
    private int mCareerId;
    /**
     * The reply body is parsed as an ErrorModel and its message is shown whatever it says, then
     * the activity finishes after FINISH_AFTER_MILLIS. If parsing or showing throws, a generic
     * error toast appears and the activity stays open.
     */
    Response.Listener<String> submitAnswerResonse = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.d("responseAns", response);
            getBaseActivity().hideProgressDialog();
            Gson gson = new Gson();
            try {
                ErrorModel errorModel = gson.fromJson(response, ErrorModel.class);
                Toast.makeText(getContext(), errorModel.getError(), Toast.LENGTH_LONG).show();
                finishActivityAfterToast();
            } catch (Exception ex) {
                Toast.makeText(getContext(), R.string.submit_answer_error, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * On a network or server failure, the progress dialog opened by submitAnswer is dismissed and
     * the screen stays open for another try.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            getBaseActivity().hideProgressDialog();
            Toast.makeText(getContext(), R.string.submit_answer_error, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment QuestionsFragment.
     */
    public static QuestionsFragment newInstance(int careerId, ArrayList<Question> questions) {
        // Arguments survive fragment recreation, unlike constructor parameters, which is why the
        // career id and questions travel in a Bundle.
        QuestionsFragment fragment = new QuestionsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CAREER_ID, careerId);
        args.putParcelableArrayList(ARG_QUESTIONS, questions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mQuestions stays null and mCareerId stays 0.
        if (getArguments() != null) {
            mQuestions = getArguments().getParcelableArrayList(ARG_QUESTIONS);
            mCareerId = getArguments().getInt(ARG_CAREER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_questions, container, false);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void initViews(View rootView) {
        questionsRecyclerView = (RecyclerView) rootView.findViewById(R.id.rclr_questions);
        submitAnswerButton = (ATCButton) rootView.findViewById(R.id.btn_submit_answer);
        submitAnswerButton.setOnClickListener(submitAnswerOnClickListener);
        mContainerLinearLayout = (LinearLayout) rootView.findViewById(R.id.lnr_main_container);
        setColors();
    }

    private void setColors() {
        mContainerLinearLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        submitAnswerButton.setBackgroundColor(ColorUtils.getInstance().getForegroundColor());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // prepareAnswers runs before the adapter is built, so the adapter receives questions that
        // already carry the default selections.
        questionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        prepareAnswers();
        mAdapter = new QuestionsRecyclerViewAdapter(mQuestions);
        questionsRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * preselect the first item of each question if available
     */
    private void prepareAnswers() {
        // A question with a null or empty answer array keeps whatever selection it had, so a
        // mandatory one of that kind can fail the check in submitAnswer.
        for (Question question : mQuestions) {
            if (question.getAnswers() != null && question.getAnswers().length > 0)
                question.setSelectedAnswerId(question.getAnswers()[0].getId());
        }
    }

    @Override
    public void attachListeners() {

    }

    private void submitAnswer() {
        QuestionPostRequest questionPostRequest = new QuestionPostRequest();
        QuestionPostData data[] = new QuestionPostData[mQuestions.size()];

        // Type "0" requires a selection, and the first unanswered one aborts the whole submit with
        // a toast before anything is sent. Type "1" and any other type pass through and post their
        // selection even if it is null. Example: with three questions where the second is type "0"
        // with no selection, the loop stops at i = 1 and nothing is posted.
        for (int i = 0; i < mQuestions.size(); i++) {
            QuestionPostData postData = new QuestionPostData();
            switch (mQuestions.get(i).getType()) {
                case "0": // if mandatory
                    if (mQuestions.get(i).getSelectedAnswerId() == null || mQuestions.get(i).getSelectedAnswerId().equals("")) {
                        Toast.makeText(getContext(), R.string.all_questions_are_required, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                case "1": // if not
                    break;
            }
            postData.setAnswerId(mQuestions.get(i).getSelectedAnswerId());
            postData.setQuestion_id(mQuestions.get(i).getId());
            data[i] = postData;
        }

        questionPostRequest.setData(data);
        // With no connection the answers are not queued; the user only sees a toast and must tap
        // submit again.
        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            submitAnswerRequest = NetworkManager.getInstance().submitQuestion(mCareerId, questionPostRequest, submitAnswerResonse, errorListener);
        } else
            Toast.makeText(getContext(), R.string.cant_submit_answer_no_internet, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the request and removing the pending finish keeps late callbacks from acting
        // on a fragment that is gone.
        if (submitAnswerRequest != null) submitAnswerRequest.cancel();
        if (mHandler != null && finishActivityRunnable != null)
            mHandler.removeCallbacks(finishActivityRunnable);
    }

    private void finishActivityAfterToast() {
        if (finishActivityRunnable == null)
            finishActivityRunnable = new Runnable() {
                @Override
                public void run() {
                    getBaseActivity().finish();
                }
            };
        // new Handler() binds to the looper of the calling thread, here the thread that runs the
        // response listener.
        if (mHandler == null)
            mHandler = new Handler();
        // Repeated replies post the same runnable, so one removeCallbacks in onDestroy clears
        // every pending finish.
        mHandler.postDelayed(finishActivityRunnable, FINISH_AFTER_MILLIS);
    }
}
