/*
 * Gives regular fragments the same form validation as the dialog variant. Subclasses register
 * input views with setAllEditableViews, implement customValidateData using runValidation and
 * checkIntRange, and implement processSubmit and populateUIValues. Both onCreateExtra overloads
 * call the parent version and then populateUIValues, logging and rethrowing any failure.
 * validateAndProcessSubmit resets the form-wide flag and clears old errors, runs the field checks,
 * then submits or blinks the failed views collected through setError. A field checked with
 * DO_NOT_PROCEED_NEXT_IF_FAILS ends the remaining checks by throwing UserException, which
 * validateData absorbs.
 */
package in.co.minedor.pa23.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.common.AnimUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IErrorCodes;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFormFragment extends AbstractFragment {

    private static String TAG = AbstractFormFragment.class.getSimpleName();

    // validation
    public final static boolean MANDATORY = true;
    public final static boolean NON_MANDATORY = false;
    /**
     * Pass as minCharLength to skip the minimum-length check, which runValidation applies only to
     * values above 0.
     */
    public final static int MIN_FIELD_SIZE_NA = 0;
    /**
     * Passed as proceedNextToValidation: true records a failure and keeps checking later fields;
     * false stops at the first failed field.
     */
    public final static boolean PROCEED_NEXT_IF_FAILS = true;
    public final static boolean DO_NOT_PROCEED_NEXT_IF_FAILS = false;

    // generic
    protected View[] allEditableViews;

    /**
     * Views that failed in the current pass, appended by setError and set to null by
     * removeViewValidationErrors.
     */
    protected List<View> allEditableInvalidDataViews;

    /**
     * Form-wide result: validateData sets it true and the first failed field sets it false.
     */
    protected boolean isValidData;

    protected abstract void customValidateData() throws UserException;

    protected abstract void processSubmit();

    /**
     * Called from both onCreateExtra overloads, after the parent's version has returned.
     */
    protected abstract void populateUIValues();

    protected void setAllEditableViews(View... allEditableViews) {
        this.allEditableViews = allEditableViews;

    }

    @Override
    protected void onCreateExtra(String TAG) {
        try {
            // populateUIValues runs only if the parent's setup finishes without throwing.
            super.onCreateExtra(TAG);

            populateUIValues();
        } catch (Exception e) {
            // The failure is logged together with a dump of the fragment's arguments, then
            // rethrown unchanged.
            AppUtilities
                    .processException(e, "onCreateExtra", null,
                            TAG + " : "
                                    + AppUtilities.dumpBundle(getArguments()));
            throw e;
        }
    }

    /**
     * Same sequence as above for the overload that also takes an ad resource id.
     */
    @Override
    protected void onCreateExtra(String TAG, int adResID) {
        try {
            super.onCreateExtra(TAG, adResID);

            populateUIValues();
        } catch (Exception e) {
            AppUtilities
                    .processException(e, "onCreateExtra", null,
                            TAG + " : "
                                    + AppUtilities.dumpBundle(getArguments()));
            throw e;
        }
    }

    protected void removeViewValidationErrors() {

        // With no registered views nothing is cleared, including the invalid-view list.
        if (allEditableViews != null) {
            for (View q : allEditableViews) {
                if (q instanceof TextView) {
                    ((TextView) q).setError(null);
                } else if (q instanceof CheckBox) {
                    ((CheckBox) q).setError(null);
                }

            }

            this.allEditableInvalidDataViews = null;
        }

    }

    protected void resetLayout() {

        // Needs setAllEditableViews to have run first, since the array is read without a null
        // check; text is emptied, checkables unchecked, ratings set to 0 and spinners moved to
        // their first item.
        for (int qcount = 0; qcount < allEditableViews.length; qcount++) {

            View currentView = allEditableViews[qcount];

            if (currentView instanceof EditText) {
                EditText editText = (EditText) currentView;
                editText.setText("");
            } else if (currentView instanceof Checkable) {
                Checkable checkable = (Checkable) currentView;
                checkable.setChecked(false);
            } else if (currentView instanceof RatingBar) {
                RatingBar ratingBar = (RatingBar) currentView;
                ratingBar.setRating(0);
            } else if (currentView instanceof Spinner) {
                Spinner spinner = (Spinner) currentView;
                spinner.setSelection(0);
            }
        }

        // The rotation runs on every registered view after its value has been reset.
        AnimUtilities.rotateViewsHorizontalHalf(allEditableViews);
    }

    protected void animateInvalidDataViews() {
        if (allEditableInvalidDataViews != null) {
            AnimUtilities.blinkAllViews(allEditableInvalidDataViews);
        }
    }

    // For ALL TEXTVIEW TYPE VIEWS
    protected Object runValidation(int fieldName, TextView view,
                                   boolean proceedNextToValidation, boolean isMandatory,
                                   int minCharLength, int maxCharLength, int validationType)
            throws UserException {

        // This local shadows the field and tracks only this field; a failure reaches the form-wide
        // flag through processAsPerLocalIsValidData.
        boolean isValidData = true;
        Object result;
        try {
            // GENERAL VALIDATION FIRST
            if (AppValidate.isEmpty(view)) {
                // An empty optional field passes with no further checks; an empty mandatory one
                // fails with the required message naming the field.
                if (isMandatory) {
                    Object[] argument = {getResources().getString(fieldName)};
                    setError(view, AppUtilities.getMessage(
                            R.string.required_validation_msg, argument));
                    isValidData = false;
                }
            } else if (minCharLength > 0
                    && view.getText().length() < minCharLength) {
                Object[] argument = {getResources().getString(fieldName),
                        minCharLength};
                setError(view, AppUtilities.getMessage(
                        R.string.min_size_validation_msg, argument));
                isValidData = false;
            } else if (view.getText().length() > maxCharLength) {
                Object[] argument = {getResources().getString(fieldName),
                        maxCharLength};
                setError(view, AppUtilities.getMessage(
                        R.string.max_size_validation_msg, argument));
                isValidData = false;
            } else {
                // SPECIFIC VALIDATION NEXT
                result = Utilities.runValidationOnData(view.getText()
                        .toString(), validationType);

                // When the specific check succeeds its own result is returned directly, bypassing
                // processAsPerLocalIsValidData; null fails, and a false Boolean fails unless
                // validationType is 20, in which case it is returned.
                if (result == null) {
                    isValidData = false;

                    // validation failed
                } else if (result instanceof Boolean
                        && !(Boolean) result && 20 != validationType) {
                    isValidData = false;
                } else {
                    return result;
                }

                if (!isValidData) {
                    Object[] argument = {getResources().getString(fieldName)};
                    setError(view, AppUtilities.getMessage(
                            AppUtilities.getValidationFailMsg(validationType),
                            argument));
                }
            }
        } catch (Exception e) {
            AppUtilities.processException(e, "runValidation", null, TAG
                    + " : " + getResources().getString(fieldName)
                    + " : " + Utilities.getNotNullValue(view));

            // Rethrown after logging the field name and view value, so callers still see the
            // original exception.
            throw e;

        }

        // Reached for empty fields and failed checks; gives Boolean true for an empty optional
        // field and false after a failure.
        return processAsPerLocalIsValidData(isValidData,
                proceedNextToValidation);
    }

    private boolean processAsPerLocalIsValidData(boolean thisValiddataResult,
                                                 boolean proceedNextToValidation) throws UserException {

        if (!thisValiddataResult) {
            // a failed field marks the whole form invalid; stop validating
            // further fields unless asked to proceed
            if (isValidData) {
                this.isValidData = thisValiddataResult;
            }

            if (!proceedNextToValidation) {
                // The form-wide flag is already false when this is thrown, so validateData still
                // reports failure after catching it.
                throw new UserException(IErrorCodes.USER_VALIDATION_ERROR);
            }
        }

        return thisValiddataResult;
    }

    protected Object checkIntRange(int fieldName, EditText view,
                                   boolean proceedNextToValidation, int startRange, int endRange)
            throws UserException {

        boolean isValidData = true;

        if (AppValidate.isNotEmpty(view)) {
            // Bounds are inclusive: 1..10 accepts 1 and 10 and rejects 0 and 11.
            long userValue = AppValidate.getIntForRangeCheck(view.getText().toString());
            // Empty input skips the range check and passes; the text is parsed into a long before
            // comparing with the int bounds.
            if (userValue < startRange) {
                Object[] argument = {getResources().getString(fieldName),
                        startRange};
                setError(view, AppUtilities.getMessage(
                        R.string.start_range_validation_error_msg, argument));
                isValidData = false;
            } else if (userValue > endRange) {
                Object[] argument = {getResources().getString(fieldName),
                        endRange};
                setError(view, AppUtilities.getMessage(
                        R.string.end_range_validation_error_msg, argument));
                isValidData = false;
            }
        }
        return processAsPerLocalIsValidData(isValidData,
                proceedNextToValidation);

    }

    protected void setError(TextView view, String errorMessage) {
        view.setError(errorMessage);

        // The list is recreated whenever AppValidate.isEmpty reports it empty, including after
        // removeViewValidationErrors sets it to null.
        if (AppValidate.isEmpty(allEditableInvalidDataViews)) {
            allEditableInvalidDataViews = new ArrayList<View>();
        }

        allEditableInvalidDataViews.add(view);
    }

    protected void setError(TextView view, int errorResId) {
        setError(view, getString(errorResId));
    }

    protected void validateAndProcessSubmit() {

        try {

            // processSubmit runs only when every check passed; otherwise nothing is submitted and
            // the failed views blink.
            if (validateData()) {
                processSubmit();
            } else {
                animateInvalidDataViews();
            }
        } catch (Exception e) {
            AppUtilities.processException(e, "validateAndProcessSubmit", null,
                    TAG);
            throw e;
        }

    }

    private boolean validateData() {

        isValidData = true;

        removeViewValidationErrors();

        try {

            // A UserException only signals that a non-proceeding field failed and stopped the
            // checks; the flag already holds the failure, so it is ignored.
            customValidateData();

        } catch (UserException e) {

        }

        return isValidData;

    }

    /**
     * TEMPLATE METHODS FOR DATE PICKER
     */
    @Override
    public void showDatePickerDialog(View v,
                                     AppDatePickerDialog.OnAppDatePickerDialogListener listener) {

        DialogFragment newFragment = new AppDatePickerDialog();

        ((AppDatePickerDialog) newFragment).setListener(listener);

        newFragment.show(getActivity().getSupportFragmentManager(),
                "datePicker");

    }

}
