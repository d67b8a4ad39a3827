/*
 * Shows a list of questions, each either a free-text answer box or a multiple-choice group, and
 * writes what the user enters back into the Question objects of the list it was given.
 * getItemViewType turns each question's type string into one of two view types, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills in the title and the stored answer.
 * Both holders save answers through setSelectedAnswerId. The text holder finds its question by
 * adapter position, and the choice holder finds it by matching question id. The caller can read
 * the answers from the same list afterwards.
 */
package com.mibevo.internal.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.internal.R;
import com.mibevo.internal.controls.AnswersRadioGroup;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Answer;
import com.mibevo.internal.model.Question;
import com.mibevo.internal.view.widgets.ATCEditText;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.util.ArrayList;

public class QuestionsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself is stored here, so answers saved into its questions are visible to
     * whoever holds that list.
     */
    private ArrayList<Question> mDataset;
    /**
     * View type codes; MCQ_HOLDER equals the number a multiple-choice question carries in its type
     * string.
     */
    private final int QUEST_ANS_TXT_HOLDER = 0;
    private final int MCQ_HOLDER = 1;


    public QuestionsRecyclerViewAdapter(ArrayList<Question> pDataSet) {
        mDataset = pDataSet;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        // getItemViewType gives only 0 or 1, so one of the two cases always sets the holder.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case QUEST_ANS_TXT_HOLDER:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.career_question_text_item, parent, false);
                viewHolder = new QuestAnsTxtViewHolder(itemView);
                break;
            case MCQ_HOLDER:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.career_question_item, parent, false);
                viewHolder = new MCQViewHolder(itemView);

                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's view type was fixed from getItemViewType when it was created, so each cast
        // below matches the holder class.
        switch (holder.getItemViewType()) {
            // Calling setText on the edit box fires its text watcher, which stores the same text
            // back into the question at the holder's position.
            case QUEST_ANS_TXT_HOLDER:
                ((QuestAnsTxtViewHolder) holder).questionTitleATCTextView.setText(mDataset.get(position).getTitle());
                // The box shows this question's own stored answer; the text watcher keeps it.
                ((QuestAnsTxtViewHolder) holder).answerTextATCEditTextView.setText(mDataset.get(position).getSelectedAnswerId());
                break;
            case MCQ_HOLDER:
                MCQViewHolder mcqViewHolder = ((MCQViewHolder) holder);
                mcqViewHolder.questionTitleATCTextView.setText(mDataset.get(position).getTitle());
                // The stored answer id is passed along with the answers so the group can show the
                // earlier choice again when the row is rebound.
                mcqViewHolder.answersRadioGroup.setData(mDataset.get(position).getAnswers()
                        , mDataset.get(position).getSelectedAnswerId());
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        return mDataset != null ? mDataset.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        int type;
        try {
            // The type is held as a string, for example "1" gives 1, the multiple-choice type. A
            // null or non-numeric value such as "abc" throws, and the catch treats it as a text
            // question.
            type = Integer.parseInt(mDataset.get(position).getType());
        } catch (Exception e) {
            type = QUEST_ANS_TXT_HOLDER;
            Logger.error("question", "question has no type");
        }
        // Any other number, such as 2 or -1, also becomes the text type, so onCreateViewHolder
        // only ever sees 0 or 1.
        if (type != MCQ_HOLDER) type = QUEST_ANS_TXT_HOLDER;
        return type;
    }

    public class QuestAnsTxtViewHolder extends RecyclerView.ViewHolder {

        ATCTextView questionTitleATCTextView;
        ATCEditText answerTextATCEditTextView;

        public QuestAnsTxtViewHolder(View itemView) {
            super(itemView);
            // Hold the reference of the views.
            questionTitleATCTextView = (ATCTextView) itemView.findViewById(R.id.txt_question_title);
            answerTextATCEditTextView = (ATCEditText) itemView.findViewById(R.id.et_answer_text);
            // The watcher is added once, when the holder is created, so recycled holders do not
            // gather extra watchers; it looks up its question through the position at edit time.
            answerTextATCEditTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // NO_POSITION (-1) while the holder is detached or the data is changing: the
                    // answers are left alone.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // The whole current text of the box is saved on every change, so the question
                    // always holds the latest text.
                    mDataset.get(position).setSelectedAnswerId(answerTextATCEditTextView.getText().toString());


                }
            });

        }
    }

    public class MCQViewHolder extends RecyclerView.ViewHolder {

        ATCTextView questionTitleATCTextView;
        AnswersRadioGroup answersRadioGroup;
        /**
         * The list is scanned on every change, and each question whose id matches the answer's
         * question id, ignoring case, gets the answer's id. The holder's position is not used.
         */
        AnswersRadioGroup.OnAnswerChangeListener mOnAnswerChangedListener = new AnswersRadioGroup.OnAnswerChangeListener() {
            @Override
            public void answerChanged(Answer answer) {

                if (mDataset != null)
                    for (int i = 0; i < mDataset.size(); i++) {
                        if (mDataset.get(i).getId().equalsIgnoreCase(answer.getQuestionId())) {
                            mDataset.get(i).setSelectedAnswerId(answer.getId());
                        }
                    }
            }
        };

        public MCQViewHolder(View itemView) {
            super(itemView);
            // Hold the reference of the views.
            questionTitleATCTextView = (ATCTextView) itemView.findViewById(R.id.txt_question_title);
            answersRadioGroup = (AnswersRadioGroup) itemView.findViewById(R.id.rgrp_answers);
            // The listener is set once per holder; binding only changes the data the group shows.
            answersRadioGroup.setOnAnswerChangeListener(mOnAnswerChangedListener);

        }
    }
}
