package in.co.minedor.pa23.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import in.co.minedor.pa23.R;
import in.co.minedor.pa23.common.AnimUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IErrorCodes;
import in.co.minedor.pa23.fragment.AppDatePickerDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFormActivity extends AbstractActivity {

	private static String TAG = AbstractFormActivity.class.getSimpleName();

	public static final boolean MANDATORY = true;
	public static final boolean NON_MANDATORY = false;
	public static final int MIN_FIELD_SIZE_NA = 0;
	public static final boolean PROCEED_NEXT_IF_FAILS = true;
	public static final boolean DO_NOT_PROCEED_NEXT_IF_FAILS = false;

	protected View[] allEditableViews;
	protected List<View> allEditableInvalidDataViews;
	protected boolean isValidData;

	protected void setAllEditableViews(View... values) {
		allEditableViews = values;
	}

	@Override
	protected void onCreateExtra(int contentViewId, String tag) {
		try {
			super.onCreateExtra(contentViewId, tag);
			// populateUIValues runs after the superclass setup. Failures are logged with the
			// intent contents and then rethrown.
			populateUIValues();
		} catch (Exception ex) {
			AppUtilities.processException(ex, "onCreateExtra", null, tag
					+ " : " + AppUtilities.dumpIntent(getIntent()));
			throw ex;
		}
	}

	protected void removeViewValidationErrors() {
		if (allEditableViews != null) {
			for (View parentView : allEditableViews) {
				if (parentView instanceof TextView) {
					((TextView) parentView).setError(null);
				} else if (parentView instanceof CheckBox) {
					((CheckBox) parentView).setError(null);
				}
			}
			// Clearing the list here means only views that fail in the current round are blinked.
			allEditableInvalidDataViews = null;
		}
	}

	abstract protected void populateUIValues();

	protected abstract void processSubmit();

	protected void resetLayout() {
		// This needs setAllEditableViews to have been called first; if allEditableViews is null,
		// this loop throws.
		for (int inx = 0; inx < allEditableViews.length; inx++) {
			View target = allEditableViews[inx];
			if (target instanceof EditText) {
				((EditText) target).setText("");
			} else if (target instanceof Checkable) {
				((Checkable) target).setChecked(false);
			} else if (target instanceof Spinner) {
				((Spinner) target).setSelection(0);
			}
		}
		AnimUtilities.rotateViewsHorizontalHalf(allEditableViews);
	}

	protected void animateInvalidDataViews() {
		if (allEditableInvalidDataViews != null) {
			AnimUtilities.blinkAllViews(allEditableInvalidDataViews);
		}
	}

	/**
	 * Runs all possible validation and sets the error message if validation
	 * fails. For customized validation logics, errors are set via call-back
	 * method {@code customValidateData()}.
	 */
	protected Object runValidation(int fieldNameResId, TextView fieldToValidate,
			boolean proceedNext, boolean mandatory, int minFieldSize,
			int maxFieldSize, int fieldType) throws UserException {
		boolean isValidDataLocal;
		Object returnValidatedValue;
		try {
			isValidDataLocal = true;
			// An empty optional field counts as valid and skips the size and type checks, so the
			// method returns true rather than a parsed value.
			if (AppValidate.isEmpty(fieldToValidate)) {
				if (mandatory) {
					setError(fieldToValidate, AppUtilities
							.getMessage(R.string.required_validation_msg,
									getResources().getString(fieldNameResId)));
					isValidDataLocal = false;
				}
			} else if (minFieldSize > 0
					&& fieldToValidate.getText().length() < minFieldSize) {
				setError(
						fieldToValidate,
						AppUtilities.getMessage(
								R.string.min_size_validation_msg, getResources()
										.getString(fieldNameResId),
								minFieldSize));
				isValidDataLocal = false;
			} else if (fieldToValidate.getText().length() > maxFieldSize) {
				setError(
						fieldToValidate,
						AppUtilities.getMessage(
								R.string.max_size_validation_msg, getResources()
										.getString(fieldNameResId),
								maxFieldSize));
				isValidDataLocal = false;
			} else {
				// The result is either a converted value, which is returned as is, or a Boolean.
				// For field type 20 a false result is also returned directly, with no error set
				// and isValidData left unchanged.
				returnValidatedValue = Utilities.runValidationOnData(
						fieldToValidate.getText().toString(), fieldType);
				if (returnValidatedValue == null) {
					isValidDataLocal = false;
				} else if (!(returnValidatedValue instanceof Boolean)
						|| (Boolean) returnValidatedValue
						|| 20 == fieldType) {
					// Non-boolean results and field type 20 are handed back as they are
					return returnValidatedValue;
				} else {
					isValidDataLocal = false;
				}
				if (!isValidDataLocal) {
					setError(
							fieldToValidate,
							AppUtilities.getMessage(AppUtilities
									.getValidationFailMsg(fieldType),
									getResources().getString(fieldNameResId)));
				}
			}
		} catch (Exception ex) {
			AppUtilities.processException(ex, "runValidation", null, TAG
					+ " : " + getResources().getString(fieldNameResId) + " : "
					+ Utilities.getNotNullValue(fieldToValidate));
			throw ex;
		}
		// The return value is a Boolean whenever this point is reached: false on failure, or true
		// for an empty optional field.
		return processAsPerLocalIsValidData(isValidDataLocal, proceedNext);
	}

	private boolean processAsPerLocalIsValidData(boolean isValidDataLocal,
			boolean proceedNext) throws UserException {
		if (!isValidDataLocal) {
			// isValidData only ever moves from true to false, so one failed field keeps the whole
			// round invalid even if later fields pass.
			if (isValidData) {
				isValidData = isValidDataLocal;
			}
			// Throwing stops the remaining checks in customValidateData; validateData catches this
			// exception and only reports the result.
			if (!proceedNext) {
				throw new UserException(IErrorCodes.USER_VALIDATION_ERROR);
			}
		}
		return isValidDataLocal;
	}

	protected Object checkIntRange(int fieldNameResId, EditText fieldToValidate,
			boolean proceedNext, int rangeFrom, int rangeTo)
			throws UserException {
		boolean isValidDataLocal = true;
		// An empty field passes. Both bounds are inclusive, so a value equal to rangeFrom or
		// rangeTo is valid.
		if (AppValidate.isNotEmpty(fieldToValidate)) {
			long value = AppValidate.getIntForRangeCheck(fieldToValidate.getText().toString());

			if (value < rangeFrom) {
				setError(fieldToValidate, AppUtilities.getMessage(
						R.string.start_range_validation_error_msg,
						getResources().getString(fieldNameResId), rangeFrom));
				isValidDataLocal = false;
			} else if (value > rangeTo) {
				setError(fieldToValidate, AppUtilities.getMessage(
						R.string.end_range_validation_error_msg,
						getResources().getString(fieldNameResId), rangeTo));
				isValidDataLocal = false;
			}
		}
		return processAsPerLocalIsValidData(isValidDataLocal, proceedNext);
	}

	/**
	 * Sets error to the given info and adds the same in a list so that in case
	 * of invalid parent views, the same would be animated easily.
	 */
	protected void setError(TextView textView, String localMsg) {
		textView.setError(localMsg);
		// The list is created on first use. A view that fails more than once in a round is added
		// more than once.
		if (AppValidate.isEmpty(allEditableInvalidDataViews)) {
			allEditableInvalidDataViews = new ArrayList<View>();
		}
		allEditableInvalidDataViews.add(textView);
	}

	protected void setError(TextView textView, int msgResId) {
		setError(textView, getString(msgResId));
	}

	/**
	 * Validates data and if success, process as per implementation. If
	 * validation fails then views are animated with message.
	 */
	protected void validateAndProcessSubmit() {
		try {
			if (validateData()) {
				processSubmit();
			} else {
				animateInvalidDataViews();
			}
		} catch (Exception ex) {
			AppUtilities.processException(ex, "validateAndProcessSubmit", null,
					TAG);
			throw ex;
		}
	}

	/**
	 * Validates user data and tracks the outcome in local member
	 * {@code isValidData}. A {@code UserException} thrown by
	 * {@code customValidateData()} is caught but not displayed; it only
	 * notifies that an issue has been found with data.
	 * <p>
	 * All invalid data views are tracked in
	 * {@code allEditableInvalidDataViews} and added there by helper methods.
	 */
	private boolean validateData() {
		// The flag and the old errors are reset before custom validation, so errors from an
		// earlier submit don't count against this one.
		isValidData = true;
		removeViewValidationErrors();
		try {
			customValidateData();
		} catch (UserException ecValidation) {
			// Do nothing, reason is set for UI alone. This is used to notify
			// first that validation has failed.
		}
		return isValidData;
	}

	/**
	 * Called to validate data that is captured from all editable fields other
	 * than direct validation supported by the Library. If validation fails then
	 * throws exception with UI consumable message.
	 */
	protected abstract void customValidateData() throws UserException;

	/*
	 * For data picking
	 */
	public void showDatePickerDialog(View targetView,
			AppDatePickerDialog.OnAppDatePickerDialogListener listener) {
		AppDatePickerDialog newFragment = new AppDatePickerDialog();
		newFragment.setListener(listener);
		newFragment.show(getSupportFragmentManager(), "datePicker");
	}

}
