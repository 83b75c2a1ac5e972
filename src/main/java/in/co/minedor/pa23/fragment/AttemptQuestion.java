/*
 * Runs one timed attempt at an online test whose state arrives as a parcelable in the fragment
 * arguments. It shows one question at a time, records radio-button answers, and keeps answered,
 * visited and per-subject counters in the shared test object. It also tracks the time spent on
 * each question and drives a countdown. Navigation buttons, swipes and the go-to dialog all pass
 * through loadQuestionByIndex, which validates the index. Timer callbacks and click handlers
 * mutate the same onlineTestCO, currentQuestion and timeCounter fields. Finishing, whether by
 * confirmation or by time running out, scores the answers and replaces this fragment with
 * OnlineTest, passing the updated test object.
 */
package in.co.minedor.pa23.fragment;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.ExamSubjectResultSummary;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OLTOption;
import in.co.minedor.pa23.co.OLTQuestion;
import in.co.minedor.pa23.co.OLTResult;
import in.co.minedor.pa23.co.OnlineTestCO;
import in.co.minedor.pa23.co.TimeCounter;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;
import in.co.minedor.pa23.impl.OnSwipeTouchListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AttemptQuestion extends AbstractFragment {
	private String TAG = AttemptQuestion.class.getSimpleName();

	private OnlineTestCO onlineTestCO;
	private OLTQuestion currentQuestion;
	private TimeCounter timeCounter;
	/**
	 * Milliseconds accumulated since the current question was loaded. It is reset to zero on each
	 * load and compared against 3000 in updateTime to decide when the visit counts.
	 */
	private Long currentQuestionVisitFrequencyTimeSpent = 0L;
	/**
	 * Wall-clock point up to which time has already been credited to the current question. It is
	 * set on load and on resume, so the interval spent paused is never added to timeSpent.
	 */
	public Long currentQuestionVisitTime;

	private TextView timeRemainingTV;
	private TextView timeSpentTV;
	private TextView questionsVisitedTV;
	private TextView currentQuestionNoTV;
	private TextView currentQuestionSubjectTV;
	private TextView questionVisitNoTV;

	private Button pauseButton;
	private Button gotoButton;
	private Button prevUnansweredButton;
	private Button firstButton;
	private Button lastButton;
	private Button resetButton;

	private ImageView prevIV;
	private ImageView nextIV;

	private TextView currentQuestionLabelTV;
	private TextView currentQuestionDescTV;
	private TextView totalQuestionAnsweredTV;
	private TextView totalQuestionVisitedTV;

	private RadioGroup singleChoiceRG;

	private LinearLayout optionLayout;
	private LinearLayout middleLL;
	private ScrollView upperLayoutSV;
	/**
	 * Set by each question load and cleared once the timer has counted the visit, so each load
	 * adds at most one timer-driven visit.
	 */
	private boolean isNewQuestionLoaded = false;

	/**
	 * Replaced with a fresh instance each time startTimer runs, including restarts after resume or
	 * after a countdown finishes.
	 */
	private AppCountDownTimer timer;

	@Override
	protected int getViewResource() {
		return R.layout.f_attempt_question;
	}

	@Override
	protected void onCreateExtra() {
		super.onCreateExtra(TAG);
	}

	@Override
	public void onStart() {
		super.onStart();
		getActivity().findViewById(R.id.app_toolbar).setVisibility(View.GONE);
		mListener.onAbstractFragmentInteraction(IConstants.CLICKED_TO_DISABLE_DEVICE_BACK_BUTTON, null);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().findViewById(R.id.app_toolbar).setVisibility(View.VISIBLE);
		mListener.onAbstractFragmentInteraction(IConstants.CLICKED_TO_ENABLE_DEVICE_BACK_BUTTON, null);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Cancels the countdown so tick callbacks stop writing to views and test state once the view
	 * is gone.
	 */
	@Override
	public void onDestroyView() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroyView();
	}

	@Override
	protected boolean isRefresheable() {
		return false;
	}

	private void initializeFields(View view) {
		optionLayout = (LinearLayout) view.findViewById(R.id.aqs_ll_option_layout);
		timeRemainingTV = (TextView) view.findViewById(R.id.aqs_tv_time);
		timeSpentTV = (TextView) view.findViewById(R.id.aqs_tv_cq_time_spent_value);
		questionsVisitedTV = (TextView) view.findViewById(R.id.aqs_tv_q_visited);
		upperLayoutSV = (ScrollView) view.findViewById(R.id.aqs_sv_upper_layout);
		currentQuestionNoTV = (TextView) view.findViewById(R.id.aqs_tv_current_question_no);
		currentQuestionSubjectTV = (TextView) view.findViewById(R.id.aqs_tv_current_question_subject);
		questionVisitNoTV = (TextView) view.findViewById(R.id.aqs_tv_cq_visit_no);
		currentQuestionLabelTV = (TextView) view.findViewById(R.id.aqs_tv_question_label);
		currentQuestionDescTV = (TextView) view.findViewById(R.id.aqs_tv_question);

		pauseButton = (Button) view.findViewById(R.id.aqs_button_pause);
		gotoButton = (Button) view.findViewById(R.id.aqs_button_go_to);
		prevUnansweredButton = (Button) view.findViewById(R.id.aqs_button_prev_unanswered);
		firstButton = (Button) view.findViewById(R.id.aqs_button_first);
		lastButton = (Button) view.findViewById(R.id.aqs_button_last);
		resetButton = (Button) view.findViewById(R.id.aqs_button_reset);

		prevIV = (ImageView) view.findViewById(R.id.aqs_iv_prev_button);
		nextIV = (ImageView) view.findViewById(R.id.aqs_iv_next_button);
		middleLL = (LinearLayout) view.findViewById(R.id.aqs_rl_middle_layout);
		totalQuestionAnsweredTV = (TextView) view.findViewById(R.id.aqs_tv_q_answered);
		// This looks up the same view id as questionsVisitedTV, so both fields refer to one
		// TextView.
		totalQuestionVisitedTV = (TextView) view.findViewById(R.id.aqs_tv_q_visited);
	}

	@Override
	protected void initializeUIValues(View view) {
		initializeFields(view);
		setListeners(view);
		initializeTest();

		((TextView) view.findViewById(R.id.aqs_tv_exam_title)).setText(onlineTestCO.exam.name);
		loadQuestionByIndex(onlineTestCO.currentQuestionIndex);

		// set the time counter start time
		timeCounter.actualStartTime = System.currentTimeMillis();
		// Show the start time
		Date date = new Date(onlineTestCO.timeCounter.actualStartTime);
		// Formats the time as 12-hour with an AM/PM marker, for example 02:05 PM.
		DateFormat formatter = new SimpleDateFormat("hh:mm a");
		((TextView) view.findViewById(R.id.aqs_tv_start_time)).setText((formatter.format(date)));

		startTimer();
	}

	/**
	 * Rebuilds the option area from scratch. Only single-choice objective questions get radio
	 * buttons; other question kinds show the text with no options.
	 */
	private void showCurrentQuestion() {
		currentQuestionNoTV.setText(currentQuestion.sequence.toString());
		currentQuestionSubjectTV.setText("[" + currentQuestion.examSubjectID.name + "]");
		questionVisitNoTV.setText(currentQuestion.noOfVisits.toString());
		currentQuestionLabelTV.setText("Q. : " + currentQuestion.sequence + " :");
		currentQuestionDescTV.setText(currentQuestion.question);
		optionLayout.removeAllViews();

		if (currentQuestion.isObjective && currentQuestion.isSingleChoice) {
			// SINGLE CHOICE OBJECTIVE QUESTION
			singleChoiceRG = new RadioGroup(getActivity());
			singleChoiceRG.setOrientation(LinearLayout.VERTICAL);

			for (int i = 0; i < currentQuestion.optionList.size(); i++) {
				OLTOption oltOption = currentQuestion.optionList.get(i);

				RadioButton radioButton = new RadioButton(getActivity());
				// The button id is the option's index in optionList, which lets onRadioOptionClick
				// map a click back to the option.
				radioButton.setId(i);
				radioButton.setText(oltOption.sequence + ": " + oltOption.description);
				radioButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onRadioOptionClick(v.getId());
					}
				});

				// Restores an earlier answer by matching option sequence numbers against the saved
				// selections.
				if (currentQuestion.isAnswered) {
					for (OLTOption previouslySelectedOption : currentQuestion.userSelectedOptionList) {
						if (previouslySelectedOption.sequence.equals(oltOption.sequence)) {
							radioButton.setChecked(true);
							break;
						}
					}
				}

				singleChoiceRG.addView(radioButton);
			}

			optionLayout.addView(singleChoiceRG);

		}
	}

	/**
	 * A first answer raises the overall and subject answered counts and lowers the subject's
	 * remaining count. A changed answer only replaces the selection. Both branches call
	 * markQuestionVisited, so every click adds one visit.
	 */
	private void onRadioOptionClick(int resID) {
		if (!currentQuestion.isAnswered) {// check if already answered
			onlineTestCO.questionsAnswered++;
			totalQuestionAnsweredTV.setText(onlineTestCO.questionsAnswered + "/" + onlineTestCO.totalQuestions);

			// Exam subject wise values
			for (ExamSubjectResultSummary examSubjectResultSummary : onlineTestCO.examSubjectResultSummaryList) {
				// Subject summaries are matched by examSubjectId, and only the first match is
				// updated.
				if (examSubjectResultSummary.examSubject.examSubjectId
						.equals(currentQuestion.examSubjectID.examSubjectId)) {
					examSubjectResultSummary.questionsAnswered++;
					examSubjectResultSummary.questionsRemaining--;
					break;
				}
			}

			currentQuestion.isAnswered = true;
			currentQuestion.userSelectedOptionList.add(currentQuestion.optionList.get(resID));
			markQuestionVisited();
		} else {
			// Already answered question, the new choice replaces the old one
			currentQuestion.isAnswered = true;
			currentQuestion.userSelectedOptionList = new ArrayList<OLTOption>();
			currentQuestion.userSelectedOptionList.add(currentQuestion.optionList.get(resID));
			markQuestionVisited();
		}
	}

	private void initializeTest() {
		// The "ONLINE_TEST" key must match the one used when the bundle is built, as in
		// processFinish and processSummary. Status "R" is replaced by "C" when the test finishes.
		onlineTestCO = getArguments().getParcelable("ONLINE_TEST");
		currentQuestion = onlineTestCO.questionList.get(onlineTestCO.currentQuestionIndex);
		timeCounter = onlineTestCO.timeCounter;
		onlineTestCO.status = "R";

		// Shown unformatted until the first timer tick replaces it with formatted time.
		timeRemainingTV.setText(timeCounter.timeRemaining.toString());
		totalQuestionAnsweredTV.setText(onlineTestCO.questionsAnswered + "/" + onlineTestCO.totalQuestions);
		totalQuestionVisitedTV.setText(onlineTestCO.questionsVisited + "/" + onlineTestCO.totalQuestions);
	}

	private void setListeners(View view) {
		view.findViewById(R.id.aqs_button_finish).setOnClickListener(this);
		gotoButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		prevUnansweredButton.setOnClickListener(this);
		view.findViewById(R.id.aqs_button_summary).setOnClickListener(this);
		prevIV.setOnClickListener(this);
		nextIV.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		firstButton.setOnClickListener(this);
		lastButton.setOnClickListener(this);

		// Swiping up jumps to the last question, down to the first, left to the next and right to
		// the previous. Out-of-range moves only show a message.
		upperLayoutSV.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {

			@Override
			public void onSwipeTop() {
				loadQuestionByIndex(onlineTestCO.questionList.size() - 1);
			}

			@Override
			public void onSwipeRight() {
				loadQuestionByIndex(onlineTestCO.currentQuestionIndex.intValue() - 1);
			}

			@Override
			public void onSwipeLeft() {
				loadQuestionByIndex(onlineTestCO.currentQuestionIndex.intValue() + 1);
			}

			@Override
			public void onSwipeBottom() {
				loadQuestionByIndex(0);
			}
		});
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {

	}

	@Override
	protected void onViewClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.aqs_button_finish:
			// Finishing happens only after the user confirms in the dialog.
			showConfirmDialog(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					processFinish();
				}
			});
			break;

		case R.id.aqs_button_pause:
			processPauseAndResume();
			break;

		case R.id.aqs_button_summary:
			processSummary();
			break;

		case R.id.aqs_button_go_to:
			showSelectNumberDialog(new InteractionListener() {

				@Override
				public void onInteraction(Object data, int clickedFor) {
					processUserSelectionForGoTo(data.toString());
				}
			});

			break;

		case R.id.aqs_button_reset:
			resetAnswer();
			break;

		case R.id.aqs_iv_prev_button:
			loadQuestionByIndex(onlineTestCO.currentQuestionIndex.intValue() - 1);
			break;

		case R.id.aqs_iv_next_button:
			loadQuestionByIndex(onlineTestCO.currentQuestionIndex.intValue() + 1);
			break;

		case R.id.aqs_button_first:
			loadQuestionByIndex(0);
			break;

		case R.id.aqs_button_prev_unanswered:
			processLastUnAnswered();
			break;

		case R.id.aqs_button_last:
			loadQuestionByIndex(onlineTestCO.questionList.size() - 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Searches backwards starting one before the current question. On the first question it shows
	 * the start-reached message. If every earlier question is answered, nothing happens. Example:
	 * at index 5, with 4 and 3 answered and 2 unanswered, it loads index 2.
	 */
	private void processLastUnAnswered() {
		int index = onlineTestCO.currentQuestionIndex - 1;
		if(!isValidQuestionIndex(index)) {
			return;
		}
		
		for(; index >= 0 ; index--) {
			if(!onlineTestCO.questionList.get(index).isAnswered) {
				loadQuestionByIndex(index);
				return;
			}
		}
	}

	/**
	 * Stops the countdown before scoring so no tick can change state while the result is built. It
	 * then hands the completed test to OnlineTest and removes this fragment from the back stack.
	 */
	private void processFinish() {
		timer.cancel();
		setImportantTestComponentsVisibility(View.INVISIBLE);
		calculateResult();
		onlineTestCO.status = "C";

		Bundle onlineTestBundle = new Bundle();
		onlineTestBundle.putParcelable("ONLINE_TEST", onlineTestCO);

		removeFragmentFromBackStack(AttemptQuestion.class.getName());
		loadFragment(new OnlineTest(), OnlineTest.class.getName(), onlineTestBundle);
	}

	/**
	 * Calculate result
	 */
	private void calculateResult() {
		// A question counts as correct when any selected option is marked as the answer and the
		// question is single choice. Correct questions add to the correct count and marks, overall
		// and per subject. Answered but wrong questions add only to the incorrect counts.
		// Unanswered questions change nothing.
		onlineTestCO.result = new OLTResult();

		for (OLTQuestion oltQuestion : onlineTestCO.questionList) {
			boolean isInputAnswerCorret = false;
			for (OLTOption selectedOption : oltQuestion.userSelectedOptionList) {
				// The flag is reset for each option, but the loop breaks on the first correct one,
				// so the result is true if any selection is correct.
				isInputAnswerCorret = false;// Assumed that that answer is wrong
				if (selectedOption.isAnswer && oltQuestion.isSingleChoice) {
					// SINGLE CHOICE OBJECTIVE QUESTION
					isInputAnswerCorret = true;
					break;
				}
			}

			if (isInputAnswerCorret) {
				oltQuestion.isCorrect = isInputAnswerCorret;
				// update total
				onlineTestCO.result.questionCorrect++;
				onlineTestCO.result.obtainedMarks += oltQuestion.marks;

				// Correct question update subject wise
				for (ExamSubjectResultSummary examSubjectResultSummary : onlineTestCO.examSubjectResultSummaryList) {
					if (examSubjectResultSummary.examSubject.examSubjectId
							.equals(oltQuestion.examSubjectID.examSubjectId)) {
						examSubjectResultSummary.questionCorrect++;
						examSubjectResultSummary.obtainedMarks += oltQuestion.marks;
						break;
					}
				}

			} else if (oltQuestion.isAnswered) {
				// wrong question if asnwered
				oltQuestion.isCorrect = isInputAnswerCorret;
				onlineTestCO.result.questionInCorrect++;

				// InCorrect subject value update
				for (ExamSubjectResultSummary examSubjectResultSummary : onlineTestCO.examSubjectResultSummaryList) {
					if (examSubjectResultSummary.examSubject.examSubjectId
							.equals(oltQuestion.examSubjectID.examSubjectId)) {
						examSubjectResultSummary.questionInCorrect++;
						break;
					}
				}

			}
		}

		// Overall percentage is obtained marks over the exam's total marks; for example 30 of 40
		// gives 75.0.
		onlineTestCO.result.percentage = ((float) onlineTestCO.result.obtainedMarks / (float) onlineTestCO.marks) * 100;

		// Exam subject wise values
		for (ExamSubjectResultSummary examSubjectResultSummary : onlineTestCO.examSubjectResultSummaryList) {
			// A subject with zero total marks gets 0 instead of dividing by zero.
			if (examSubjectResultSummary.totalMarks == 0) {
				examSubjectResultSummary.percentage = 0f;
			} else {
				examSubjectResultSummary.percentage = ((float) examSubjectResultSummary.obtainedMarks
						/ (float) examSubjectResultSummary.totalMarks) * 100;
			}
		}

	}

	/**
	 * Shows the summary dialog over the test, passing the same test object in its arguments.
	 */
	private void processSummary() {
		Bundle onlineTestBundle = new Bundle();
		onlineTestBundle.putParcelable("ONLINE_TEST", onlineTestCO);

		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		TestSummaryDialog testSummaryDialog = new TestSummaryDialog();
		testSummaryDialog.setArguments(onlineTestBundle);
		testSummaryDialog.show(fragmentManager, "TEST_SUMMARY");

	}

	private void processUserSelectionForGoTo(String data) {
		try {
			// The user enters a 1-based number; "7" loads index 6. Non-numeric input shows a
			// message, and out-of-range numbers get the start or last message from
			// isValidQuestionIndex.
			Integer questionNo = new Integer(data);
			if (isValidQuestionIndex(questionNo - 1)) {
				loadQuestionByIndex(questionNo - 1);
			}
		} catch (NumberFormatException e) {
			showQuickUserMessage("Invalid Question number");
		}
	}

	/**
	 * Undoes exactly the counter changes made by a first answer in onRadioOptionClick. The visit
	 * count is left as it was.
	 */
	private void resetAnswer() {
		// Reset only if answered question
		if (singleChoiceRG == null || !currentQuestion.isAnswered) {
			return;
		}

		singleChoiceRG.clearCheck();
		// Remove as it is not answered
		currentQuestion.isAnswered = false;
		currentQuestion.userSelectedOptionList = new ArrayList<OLTOption>();
		// Reset question count
		onlineTestCO.questionsAnswered--;
		totalQuestionAnsweredTV.setText(onlineTestCO.questionsAnswered + "/" + onlineTestCO.totalQuestions);

		// Exam subject wise values
		for (ExamSubjectResultSummary examSubjectResultSummary : onlineTestCO.examSubjectResultSummaryList) {
			if (examSubjectResultSummary.examSubject.examSubjectId
					.equals(currentQuestion.examSubjectID.examSubjectId)) {
				examSubjectResultSummary.questionsAnswered--;
				examSubjectResultSummary.questionsRemaining++;
				break;
			}
		}

	}

	/**
	 * Pausing cancels the countdown and hides navigation. Resuming starts a new countdown for the
	 * remaining time recorded at the last tick; for example, 600000 ms left at pause means a fresh
	 * 600000 ms countdown from the moment of resume.
	 */
	private void processPauseAndResume() {
		if (timeCounter.isPaused) {
			pauseButton.setText(R.string.pause);
			timeCounter.isPaused = false;
			// resume the time
			timeCounter.currentDuration = timeCounter.timeRemaining;
			startTimer();
			setImportantTestComponentsVisibility(View.VISIBLE);
			currentQuestionVisitTime = System.currentTimeMillis();// start new time counting

		} else {
			pauseButton.setText(R.string.resume);
			timeCounter.isPaused = true;
			timeCounter.pausedAt = System.currentTimeMillis();
			// pause the time
			timer.cancel();

			setImportantTestComponentsVisibility(View.INVISIBLE);

		}
	}

	private void setImportantTestComponentsVisibility(int visibility) {
		gotoButton.setVisibility(visibility);
		prevUnansweredButton.setVisibility(visibility);
		firstButton.setVisibility(visibility);
		lastButton.setVisibility(visibility);

		prevIV.setVisibility(visibility);
		nextIV.setVisibility(visibility);
		resetButton.setVisibility(visibility);
		middleLL.setVisibility(visibility);
	}

	/**
	 * Besides returning the result, this shows the last-reached or start-reached message, which
	 * callers rely on to inform the user.
	 */
	private boolean isValidQuestionIndex(int index) {
		boolean isValid = true;

		if (index >= onlineTestCO.questionList.size()) {
			// Last reached
			isValid = false;
			showQuickUserMessage(R.string.last_reached);
		} else if (index < 0) {
			// Index Start reached
			isValid = false;
			showQuickUserMessage(R.string.start_reached);

		}

		return isValid;
	}

	/**
	 * After showing the question, it restarts the visit clock so updateTime credits time to the
	 * new question. The visit itself is counted by the timer once the question has stayed on
	 * screen for 3 seconds.
	 */
	private void loadQuestionByIndex(int index) {
		if (isValidQuestionIndex(index)) {
			onlineTestCO.currentQuestionIndex = index;
			currentQuestion = onlineTestCO.questionList.get(index);
			showCurrentQuestion();

			isNewQuestionLoaded = true;
			currentQuestionVisitFrequencyTimeSpent = 0L;
			currentQuestionVisitTime = System.currentTimeMillis();// Start new time counting

			timeSpentTV.setText(Utilities.getTimeFromMilliSeconds(currentQuestion.timeSpent));
		}
	}

	/**
	 * Start the timer and set the value
	 */
	private void startTimer() {
		// currentStartTime and currentDuration together anchor the wall-clock remaining-time
		// calculation in updateTime.
		timeCounter.currentStartTime = System.currentTimeMillis();
		timer = new AppCountDownTimer(timeCounter);
		timer.start();
	}

	/**
	 * Complete the timer everything
	 */
	private void completeTimer() {
		timer.cancel();
		timeCounter.finishTime = System.currentTimeMillis();
		timeCounter.timeTaken = timeCounter.actualDuration - timeCounter.timeRemaining;// Duration taken
		timeCounter.timeRemaining = 0L;
		timeCounter.isComplete = Boolean.TRUE;

		// Tell the user that time is over
		showQuickUserMessage("Time is over. Automatic submitting the test. Please wait.");

		processFinish();
	}

	/**
	 * The zero check must run before the increment, so the one-time counters are raised only on
	 * the first visit to a question.
	 */
	private void markQuestionVisited() {
		if (currentQuestion.noOfVisits == 0) {
			processQuestionOneTimeVisitedAttributes();
		}
		currentQuestion.noOfVisits++;
		questionVisitNoTV.setText(currentQuestion.noOfVisits.toString());
	}

	/**
	 * One time per question
	 */
	private void processQuestionOneTimeVisitedAttributes() {
		onlineTestCO.questionsVisited++;
		questionsVisitedTV.setText(onlineTestCO.questionsVisited + "/" + onlineTestCO.totalQuestions);

		// Exam subject wise
		for (ExamSubjectResultSummary examSubjectResultSummary : onlineTestCO.examSubjectResultSummaryList) {
			if (examSubjectResultSummary.examSubject.examSubjectId
					.equals(currentQuestion.examSubjectID.examSubjectId)) {
				examSubjectResultSummary.questionsVisited++;
				break;
			}
		}
	}

	/**
	 * Counts down currentDuration in steps of interval milliseconds. Remaining time is worked out
	 * from the wall clock rather than from the tick argument.
	 */
	public class AppCountDownTimer extends CountDownTimer {

		public AppCountDownTimer(TimeCounter timeCounter) {
			super(timeCounter.currentDuration, timeCounter.interval);
		}

		@Override
		public void onFinish() {
			// The countdown ending does not by itself end the test. If updateTime has not marked
			// the test complete, the timer restarts with the remaining time.
			updateTime();

			if (!timeCounter.isComplete) {
				// restart as it has been finished
				timeCounter.currentDuration = timeCounter.timeRemaining;
				startTimer();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			updateTime();
		}

		private void updateTime() {
			long now = System.currentTimeMillis();
			// Example: a start of 1000000, a duration of 600000 and a current time of 1450000
			// leave 150000 ms.
			long timeRemaining = timeCounter.currentStartTime + timeCounter.currentDuration - now;

			// Check if test time is over then submit the test
			if (timeRemaining <= 0) {
				completeTimer();
				return;
			}

			// Adds the time elapsed since the last accounting point to both the question's total
			// and the current-visit counter, then moves the accounting point to now.
			currentQuestion.timeSpent = currentQuestion.timeSpent + (now - currentQuestionVisitTime);
			currentQuestionVisitFrequencyTimeSpent = currentQuestionVisitFrequencyTimeSpent
					+ (now - currentQuestionVisitTime);
			currentQuestionVisitTime = now;// reset time
			timeSpentTV.setText(Utilities.getTimeFromMilliSeconds(currentQuestion.timeSpent));

			// A question counts as visited after 3000 ms of viewing. Clearing the flag stops it
			// from being counted again until another load.
			if (currentQuestionVisitFrequencyTimeSpent >= 3000 && isNewQuestionLoaded) {
				markQuestionVisited();
				isNewQuestionLoaded = false;
			}

			// Stored so that resume and completeTimer can use the latest remaining time.
			timeCounter.timeRemaining = timeRemaining;
			timeRemainingTV.setText(Utilities.getTimeFromMilliSeconds(timeRemaining));
		}

	}

}
