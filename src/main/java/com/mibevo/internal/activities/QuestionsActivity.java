/*
 * Shows a career's questions in a QuestionsFragment built from the intent. start packs the career
 * id, title and question list under private keys, and initViews unpacks them, sets the title and
 * adds the fragment.
 */
package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.QuestionsFragment;
import com.mibevo.internal.model.Question;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class QuestionsActivity extends BaseActivity {

    private static final String CAREERID_EXTRA = "career_id";
    private static final String CAREER_TITLE_EXTRA = "career_title";
    private static final String QUESTIONS_EXTRA = "questions";

    @Override
    public void initViews() {
        setTitleForToolBar(getIntent().getStringExtra(CAREER_TITLE_EXTRA));
        // Falls back to -1 when the intent carries no career id.
        int careerId = getIntent().getIntExtra(CAREERID_EXTRA, -1);
        ArrayList<Question> questions = getIntent().getParcelableArrayListExtra(QUESTIONS_EXTRA);
        // The tag check stops a second fragment being added when the restored fragment manager
        // already holds one after recreation.
        if (getSupportFragmentManager().findFragmentByTag(QuestionsFragment.TAG) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_fragment, QuestionsFragment.newInstance(careerId, questions), QuestionsFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void attachViewsListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
        initViews();
    }

    /**
     * The extra keys are private, so this method is the way to build a launch intent that
     * initViews can read.
     */
    public static void start(Context context, int careerId, String careerTitle, ArrayList<Question> questions) {
        WeakReference<Context> weakContext = new WeakReference<>(context);
        Intent intent = new Intent(weakContext.get(), QuestionsActivity.class);
        intent.putExtra(CAREERID_EXTRA, careerId);
        intent.putExtra(CAREER_TITLE_EXTRA, careerTitle);
        intent.putExtra(QUESTIONS_EXTRA, questions);
        weakContext.get().startActivity(intent);
    }
}
