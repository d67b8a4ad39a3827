package com.mibevo.internal.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mibevo.internal.R;
import com.mibevo.internal.model.Answer;
import com.mibevo.internal.utilities.ColorUtils;

/**
 * Radio group that shows one button per Answer and reports the picked Answer, not a view id, to
 * its listener.
 */
public class AnswersRadioGroup extends RadioGroup {
	Answer[] mAnswers;
	Context mContext;
	OnAnswerChangeListener mOnAnswerChangeListener;

	public interface OnAnswerChangeListener {
		public void answerChanged(Answer answer);
	}

	public AnswersRadioGroup(Context context) {
		super(context);
		initialize();
	}

	public AnswersRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	void initialize() {
		// setup orientation
		setOrientation(VERTICAL);

		// set selected change listener
		setOnCheckedChangeListener(onCheckChangedListener);

		// Colors and size are read once here, so every button made later by setData shares them.
		radioButtonTextColor = ContextCompat.getColor(getContext(), R.color.main_dark_text);
		radioButtonTextSize = getResources().getDimension(R.dimen.main_dark_text);

		colorStateList = new ColorStateList(
				new int[][]{
						new int[]{ -android.R.attr.state_checked },
						new int[]{ android.R.attr.state_checked }
				},
				new int[] {
						ColorUtils.getInstance().getForegroundColor(),
						ColorUtils.getInstance().getForegroundColor()
				}
		);
	}

	public void setData(Answer[] answers, String selectedAnswer) {
		// A reused row's group would keep the previous question's checked id.
		clearCheck();
		mAnswers = answers;

		// Null or empty answers leave the group with no buttons, and mAnswers stays null or empty
		// so the listener fires nothing.
		if (mAnswers == null || mAnswers.length <= 0) {
			// no answers
			removeAllViews();
		} else {
			// clear old data
			removeAllViews();

			// populate answers
			addRadioButtons(mAnswers, selectedAnswer);
		}
	}

	// radioButton set up data
	ColorStateList colorStateList;
	int radioButtonTextColor;
	float radioButtonTextSize;

	// dynamically add radio buttons
	private void addRadioButtons(Answer[] answers, String selectedAnswer) {

		for (int i = 0; i < answers.length; i++) {

			new AppCompatRadioButton(getContext());
			RadioButton radioButton = new RadioButton(getContext());

			radioButton.setText(answers[i].getTitle());
			// The tag keeps the answer id; the check listener matches it back to mAnswers ignoring
			// case.
			radioButton.setTag(answers[i].getId());
			// The view id is the array index, so the check listener can use the id as a child
			// position; both hold only because buttons are added in array order after
			// removeAllViews.
			radioButton.setId(i);
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, radioButtonTextSize);
			radioButton.setTextColor(radioButtonTextColor);
			CompoundButtonCompat.setButtonTintList(radioButton, colorStateList);

			// The first test covers both ids being null; the second compares by value.
			if(selectedAnswer == answers[i].getId()
					|| (selectedAnswer != null && selectedAnswer.equals(answers[i].getId()))) {
				radioButton.setChecked(true);
			} else {
				radioButton.setChecked(false);
			}
			// The button is checked before it is added; setData has cleared the group's check.
			addView(radioButton);
		}
	}

	// check change listener
	RadioGroup.OnCheckedChangeListener onCheckChangedListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int id) {

			// get the selected RadioButton and trigger change event
			RadioButton rb = (RadioButton) group.getChildAt(id);
			// A button checked before it is added is told here before the group holds it; its
			// answer is the stored one already.
			if (rb == null) return;
			Log.e("check", rb.getText().toString());
			if (mOnAnswerChangeListener != null && mAnswers != null) {
				for (int i = 0; i < mAnswers.length; i++) {
					// The first answer whose id matches wins; later duplicates are never reported.
					if (mAnswers[i].getId().equalsIgnoreCase(rb.getTag().toString())) {
						mOnAnswerChangeListener.answerChanged(mAnswers[i]);
						return;
					}
				}
			}
		}
	};

	public void setOnAnswerChangeListener(OnAnswerChangeListener listener) {
		mOnAnswerChangeListener = listener;
	}

}
