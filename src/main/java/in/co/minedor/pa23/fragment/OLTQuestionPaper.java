/*
 * Shows an online test's questions one at a time for review. For each question it shows the text,
 * marks, subject, time spent, visit count, options and correct answer, and, when the question was
 * answered, the user's choices with a smiley for right or wrong. The test arrives in the fragment
 * arguments, and initializeUIValues binds the views and wires up the next and previous buttons,
 * the go-to dialog and the swipe gestures. Every way of moving between questions goes through
 * loadQuestionByIndex, which checks the index, stores it on the test object, sets currentQuestion
 * and redraws through showCurrentQuestion.
 */
package in.co.minedor.pa23.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OLTOption;
import in.co.minedor.pa23.co.OLTQuestion;
import in.co.minedor.pa23.co.OnlineTestCO;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.impl.OnSwipeTouchListener;

public class OLTQuestionPaper extends AbstractFragment {


	private TextView currentQuestionLabelTV, currentQuestionDescTV,
			currentQuestionMarksTV, currentQuestionSubjectTV,
			currentQuestionTimeSpentTV, currentQuestionNoOfVisitTV,
			questionAnswerTV, userAnswerValueTV;

	private ScrollView upperLayoutSV;
	private LinearLayout optionLayoutLL, answerInnerLayout;
	private OnlineTestCO onlineTestCO;
	/**
	 * Set only by loadQuestionByIndex, and always the element at
	 * onlineTestCO.currentQuestionIndex; showCurrentQuestion reads it.
	 */
	private OLTQuestion currentQuestion;
	private ImageView correctSmileyIV;

	private String TAG = OLTQuestionPaper.class.getSimpleName();

	@Override
	protected int getViewResource() {
		return R.layout.f_olt_question_paper;
	}

	@Override
	protected void onCreateExtra() {
		super.onCreateExtra(TAG);
	}

	@Override
	protected boolean isRefresheable() {
		return false;
	}

	@Override
	protected void initializeUIValues(View view) {
		onlineTestCO = getArguments().getParcelable("ONLINE_TEST");

		view.findViewById(R.id.qp_rl_next_button).setOnClickListener(this);
		view.findViewById(R.id.qp_rl_prev_button).setOnClickListener(this);
		view.findViewById(R.id.qp_button_goto).setOnClickListener(this);
		// Resetting the index means the paper always opens at the first question, whatever index
		// the passed test object carried.
		onlineTestCO.currentQuestionIndex = 0;

		currentQuestionLabelTV = (TextView) view
				.findViewById(R.id.qp_tv_question_label);
		currentQuestionDescTV = (TextView) view
				.findViewById(R.id.qp_tv_question);
		currentQuestionMarksTV = (TextView) view
				.findViewById(R.id.qp_tv_question_marks_value);
		currentQuestionSubjectTV = (TextView) view
				.findViewById(R.id.qp_tv_question_subject_name);
		currentQuestionTimeSpentTV = (TextView) view
				.findViewById(R.id.qp_tv_question_time_spent);
		currentQuestionNoOfVisitTV = (TextView) view
				.findViewById(R.id.qp_tv_question_visited);
		optionLayoutLL = (LinearLayout) view
				.findViewById(R.id.qp_ll_option_layout);
		upperLayoutSV = (ScrollView) view.findViewById(R.id.qp_sv_upper_layout);

		answerInnerLayout = (LinearLayout) view
				.findViewById(R.id.qp_user_answer_inner_layout);
		questionAnswerTV = (TextView) view.findViewById(R.id.qp_tv_answer_value);
		userAnswerValueTV = (TextView) view.findViewById(R.id.qp_tv_user_answer_value);
		correctSmileyIV = (ImageView) view.findViewById(R.id.qp_iv_correct_smiley);
		
		
		// Swipe navigation: top jumps to the last question, bottom to the first
		upperLayoutSV
				.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {

					@Override
					public void onSwipeTop() {
						loadQuestionByIndex(onlineTestCO.questionList.size()-1);
					}

					@Override
					public void onSwipeRight() {
						loadQuestionByIndex(onlineTestCO.currentQuestionIndex - 1);
					}

					@Override
					public void onSwipeLeft() {
						loadQuestionByIndex(onlineTestCO.currentQuestionIndex + 1);
					}

					@Override
					public void onSwipeBottom() {
						loadQuestionByIndex(0);
					}

				});
		
		((TextView) view.findViewById(R.id.qp_tv_exam_name)).setText(onlineTestCO.exam.name);
		// With an empty questionList, index 0 fails the check (0 >= 0), so the "last reached"
		// message shows and no question is drawn.
		loadQuestionByIndex(onlineTestCO.currentQuestionIndex);

	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
	}

	private void loadQuestionByIndex(int questionIndex) {

		// The index and currentQuestion change only on a valid index, so a swipe or click past
		// either end leaves the current question on screen.
		if (isValidQuestionIndex(questionIndex)) {
			onlineTestCO.currentQuestionIndex = questionIndex;
			currentQuestion = onlineTestCO.questionList
					.get(onlineTestCO.currentQuestionIndex);
			showCurrentQuestion();
		}
	}

	private boolean isValidQuestionIndex(int questionIndex) {
		// With 10 questions, index 10 gives the "last reached" message and index -1 gives the
		// "start reached" message; indexes 0 to 9 pass.
		if (questionIndex >= onlineTestCO.questionList.size()) {
			// User has reached end of question paper
			showQuickUserMessage(R.string.last_reached);
			return false;
		} else if (questionIndex < 0) {
			showQuickUserMessage(R.string.start_reached);
			return false;
		}
		return true;
	}

	private void showCurrentQuestion() {

		// The label uses the question's own sequence value, not the list position, so a question
		// with sequence 3 reads "Q 3 :".
		currentQuestionLabelTV.setText("Q" + " " + currentQuestion.sequence
				+ " :");
		currentQuestionDescTV.setText(currentQuestion.question);
		currentQuestionMarksTV.setText(currentQuestion.marks.toString());
		currentQuestionSubjectTV.setText(currentQuestion.examSubjectID.name);
		currentQuestionTimeSpentTV.setText(Utilities
				.getTimeFromMilliSeconds(currentQuestion.timeSpent.longValue()));
		currentQuestionNoOfVisitTV.setText(currentQuestion.noOfVisits
				.toString());

		String answerOptions = "";
		// Each redraw adds fresh option rows, so the old ones must be cleared first or options
		// from earlier questions would pile up.
		optionLayoutLL.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < currentQuestion.optionList.size(); i++) {

			OLTOption oltOption = currentQuestion.optionList.get(i);
			addOptionToView(inflater, optionLayoutLL, oltOption);

			// With options 1 and 3 marked as answers, this builds "1, 3"; if none is marked, the
			// answer text is empty.
			if (oltOption.isAnswer) {
				// separate multiple answer options with ','
				if (!answerOptions.isEmpty()) {
					answerOptions += ", ";
				}
				answerOptions += oltOption.sequence;
			}
		}

		questionAnswerTV.setText(answerOptions);
		// isCorrect and userSelectedOptionList are read only for answered questions.
		if (currentQuestion.isAnswered) {
			answerInnerLayout.setVisibility(View.VISIBLE);
			String userAnswerOptions = "";
			for (int i = 0; i < currentQuestion.userSelectedOptionList.size(); i++) {
				OLTOption oltOption = currentQuestion.userSelectedOptionList.get(i);
				userAnswerOptions += oltOption.sequence;
				
				// A separator is added after every item except the last, so selections 2 and 4
				// give "2, 4".
				if (i + 1 != currentQuestion.userSelectedOptionList.size()) {
					userAnswerOptions += ", ";
				}
			}
			
			if (currentQuestion.isCorrect) {
				correctSmileyIV.setImageResource(R.drawable.ic_custom_happy_smiley_thumbs_up);
			}
			else {
				correctSmileyIV.setImageResource(R.drawable.ic_custom_sad_smiley_thumbs_down);
			}
			
			userAnswerValueTV.setText(userAnswerOptions);
		}
		else {
			// Unanswered questions get the sleeping smiley and the user-answer block is hidden,
			// while the correct answer text above is still set.
			correctSmileyIV.setImageResource(R.drawable.ic_custom_sleeping_smiley);
			answerInnerLayout.setVisibility(View.GONE);
		}
	}

	private void addOptionToView(LayoutInflater inflater,
			LinearLayout outerLL, OLTOption option) {

		// Each option becomes one inflated row, with the sequence in the name field and the
		// description in the desc field.
		View inflatedLayout = inflater.inflate(
				R.layout.c_simple_numbered_list_2, null, false);
		((TextView) inflatedLayout.findViewById(R.id.textview_listitem_name))
				.setText(option.sequence.toString());
		((TextView) inflatedLayout.findViewById(R.id.textview_listitem_desc))
				.setText(option.description);
		outerLL.addView(inflatedLayout);
	}

	@Override
	protected void onViewClick(View view) {

		switch (view.getId()) {
		case R.id.qp_rl_next_button:
			loadQuestionByIndex(onlineTestCO.currentQuestionIndex + 1);
			break;
		case R.id.qp_rl_prev_button:
			loadQuestionByIndex(onlineTestCO.currentQuestionIndex - 1);
			break;
		case R.id.qp_button_goto:
			showSelectNumberDialog();
			break;
		}
	}

	private void showSelectNumberDialog() {

		LayoutInflater li = LayoutInflater.from(getActivity());
		View promptView = li.inflate(R.layout.c_select_number_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity(), 2);
		alertDialogBuilder.setView(promptView);

		final EditText editText = (EditText) promptView
				.findViewById(R.id.snd_et_number);
		// Without cancelling, the dialog closes only through OK or Cancel, not through back or an
		// outside tap.
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The entered text is passed through Utilities.getNotNullValue before it
						// is parsed.
						String userSelection = Utilities
								.getNotNullValue(editText.getText());
						processUserSelectionForGoTo(userSelection);
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();

	}

	/**
	 * The user types a 1-based question number, which becomes a 0-based index: "5" goes to index
	 * 4, and "0" goes to -1, which fails the check with the "start reached" message.
	 */
	private void processUserSelectionForGoTo(String userSelection) {
		try {
			Integer questionNumber = new Integer(userSelection);
			// An out-of-range number shows its message here and loading is skipped, so the message
			// is not shown twice.
			if (isValidQuestionIndex(questionNumber - 1)) {
				loadQuestionByIndex(questionNumber - 1);
			}
		} catch (NumberFormatException e) {
			showQuickUserMessage("Invalid Question number");
		}
	}

}
