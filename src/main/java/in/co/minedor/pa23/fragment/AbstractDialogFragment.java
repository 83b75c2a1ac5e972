/*
 * Runs a ConnectPrivateCloudBasic request on an AsyncTask from a dialog fragment and passes its
 * NetworkResult to the subclass. processCloudInteraction first checks connectivity.
 * PrivateCloudInteractionTask then shows an optional ProgressDialog on the UI thread, runs the
 * request in the background and hands the result to processNetworkPostExecute. A SUCCESS result
 * reaches onNetworkSuccessResponse either at once or after the user taps Ok on a server-message
 * popup, while any other result only shows messages. loadFragment swaps fragments in the host
 * activity and records each swap on the back stack.
 */
package in.co.minedor.pa23.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.Utilities;

public abstract class AbstractDialogFragment extends DialogFragment {

    private String TAG = AbstractDialogFragment.class.getSimpleName();

    /**
     * Called on the UI thread with a successful result; any exception it throws is caught by
     * onNetworkSuccessResponseCommon, shown as a generic user message and passed to
     * Utilities.processException instead of propagating.
     */
    protected abstract void onNetworkSuccessResponse(
            NetworkResult networkResult);

    protected void loadFragment(AbstractFragment abstractFragment,
                                String TAG, int mainFrame, Bundle bundle, boolean clearStack) {

        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack entry, so
        // the new fragment ends up as the only one on the stack.
        if (clearStack) {
            getActivity().getSupportFragmentManager().popBackStack(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // Arguments are attached before the transaction is created and committed, so the fragment
        // already holds them when the manager adds it.
        abstractFragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        transaction.replace(mainFrame, abstractFragment, TAG);
        // The tag doubles as the back-stack entry name, so Back undoes this replace and returns to
        // the previous fragment.
        transaction.addToBackStack(TAG);
        transaction.commit();

    }

    protected void loadFragment(AbstractFragment abstractFragment, String TAG,
                                Bundle bundle) {
        // Shortcut that targets the home main frame and keeps the existing back stack.
        loadFragment(abstractFragment, TAG, R.id.home_main_frame, bundle, false);
    }

    private void onNetworkSuccessResponseCommon(NetworkResult networkResult) {
        try {

            onNetworkSuccessResponse(networkResult);

        } catch (Exception e) {
            AppUtilities
                    .showUserMessage(R.string.unexpected_server_data_processing_app_exception);
            Utilities.processException(TAG, e);
        }
    }

    protected void processCloudInteraction(
            ConnectPrivateCloudBasic connectPrivateCloudBasic) {
        // Default mode: a visible, determinate progress dialog.
        processCloudInteraction(connectPrivateCloudBasic, false, false);
    }

    protected void processCloudInteraction(
            ConnectPrivateCloudBasic connectPrivateCloudBasic,
            boolean isSilentNetworkCall, boolean isIndeterminate) {

        // With no connection no task is started, so neither the progress dialog nor any result
        // handling runs.
        if (!AppUtilities.isInternetConnectionAvailable()) {

            onUnsuccessfulNetworkCall();
            return;
        }

        new PrivateCloudInteractionTask(connectPrivateCloudBasic,
                isSilentNetworkCall, isIndeterminate).execute();

    }

    private void onUnsuccessfulNetworkCall() {

    }

    private class PrivateCloudInteractionTask extends
            AsyncTask<Object, Integer, NetworkResult> {

        final ConnectPrivateCloudBasic connectPrivateCloudBasic;
        /**
         * Stays null for silent calls; each use below is guarded by isSilentNetworkCall.
         */
        ProgressDialog progressDialog;
        private final boolean isIndeterminate;
        private final boolean isSilentNetworkCall;

        private PrivateCloudInteractionTask(
                ConnectPrivateCloudBasic connectPrivateCloudBasic,
                boolean isSilentNetworkCall, boolean isIndeterminate) {

            this.connectPrivateCloudBasic = connectPrivateCloudBasic;
            this.isIndeterminate = isIndeterminate;
            this.isSilentNetworkCall = isSilentNetworkCall;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the UI thread before doInBackground, so the dialog is on screen
            // while the request is in flight.
            if (!isSilentNetworkCall) {
                progressDialog = new ProgressDialog(getActivity());
                initializeDialog(progressDialog, isIndeterminate);
            }

        }

        @Override
        protected NetworkResult doInBackground(Object... params) {

            // Fixed checkpoints of 30 before the request and 70 after it, on top of the 10 set in
            // initializeDialog; the bar is dismissed without reaching 100.
            publishProgress(30);

            // Blocking call on the worker thread; the result is read back from the same object
            // afterwards, so it must be stored there by this call.
            connectPrivateCloudBasic.processCloudInteraction();

            publishProgress(70);

            return connectPrivateCloudBasic.getNetworkResult();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // Indeterminate dialogs have no numeric bar to move and silent calls have no dialog,
            // so updates are dropped in both cases.
            if (!isSilentNetworkCall && !isIndeterminate) {
                progressDialog.setProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(NetworkResult networkResult) {

            if (!isSilentNetworkCall) {
                // Dismissed before result handling, so a following popup or fragment change is not
                // left under the progress dialog.
                progressDialog.dismiss();
            }

            processNetworkPostExecute(networkResult);
        }
    }

    private void initializeDialog(ProgressDialog progressDialog,
                                  boolean isIndeterminate) {

        progressDialog
                .setMessage(AppController.getInstance().getString(
                        R.string.default_progress_dialog_message));

        // Horizontal style is used even when indeterminate; in that case the percent and count
        // labels are removed below so only the moving bar shows.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIcon(R.drawable.ic_light_action_settings);
        progressDialog.setIndeterminate(isIndeterminate);
        // Not cancelable, so Back cannot close the dialog while the task runs; only onPostExecute
        // dismisses it.
        progressDialog.setCancelable(false);

        if (isIndeterminate) {
            progressDialog.setProgressPercentFormat(null);
            progressDialog.setProgressNumberFormat(null);
        } else {
            // Starts a determinate bar at 10 so it is not empty before the first update of 30.
            progressDialog.setProgress(10);
        }
        progressDialog.show();
    }

    private void showUserPopUpMessage(final String userMessage,
                                      final NetworkResult networkResult) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());
        alertDialogBuilder.setMessage(userMessage).setTitle(
                R.string.server_message);
        // Cancellation is disabled because the success callback runs only from the Ok button;
        // closing the popup any other way would skip it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setInverseBackgroundForced(true);
        alertDialogBuilder.setIcon(R.drawable.ic_action_light_email);

        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        onNetworkSuccessResponseCommon(networkResult);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void processNetworkPostExecute(NetworkResult networkResult) {

        // Only the exact string SUCCESS counts; any other type, including null, takes the failure
        // branch.
        if ("SUCCESS".equals(networkResult.getResponseType())) {

            AppUtilities.showUserMessage(networkResult.getResponseMessage());

            // With no user message the result goes straight to the subclass; otherwise delivery
            // waits for the popup's Ok.
            if (AppValidate.isEmpty(networkResult.getUserMessage())) {
                onNetworkSuccessResponseCommon(networkResult);
            } else {
                showUserPopUpMessage(networkResult.getUserMessage(),
                        networkResult);
            }

        } else {
            AppUtilities.showUserMessage(networkResult.getResponseMessage());
            // Failure path: the popup appears only when a user message exists, and its Ok just
            // closes it, so onNetworkSuccessResponse is never called.
            showUserPopUpMessage(networkResult.getUserMessage());
        }
    }

    private void showUserPopUpMessage(String userMessage) {
        if (!AppValidate.isEmpty(userMessage)) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    getContext());
            alertDialogBuilder.setMessage(userMessage).setTitle(
                    R.string.server_message);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setInverseBackgroundForced(true);
            alertDialogBuilder.setIcon(R.drawable.ic_action_light_email);

            alertDialogBuilder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

}
