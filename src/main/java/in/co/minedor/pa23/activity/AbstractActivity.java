package in.co.minedor.pa23.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import in.co.minedor.pa23.co.ErrorCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;
import in.co.minedor.pa23.constants.ISysCodes;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;
import in.co.minedor.pa23.fragment.AbstractFragment;
import in.co.minedor.pa23.fragment.Help;

import java.io.File;
import java.util.ArrayList;

/**
 * <p/><code>AbstractActivity</code> is the abstract class for all the activities in this app. It has
 * most common functionality and interaction patterns that can get re-used across other activities.
 * <p/>It doesn't know anything about type of network response from the cloud server, hence types
 * of network response and related operations need to be implemented in child activities itself.
 * <p/>It also provides abstraction/interface for type of network call through "onNetworkSuccessResponse" method.
 * There are steps before and after this method gets called, and are handled by this class
 * <p/>It doesn't have any GUI and functional components of its own.
 * <p/>The interface methods implemented are:
 * 1. <code>AbstractFragment.OnFragmentInteractionListener</code>
 */
public abstract class AbstractActivity extends AppCompatActivity implements
        AbstractFragment.OnFragmentInteractionListener {

    /* Tag for logging */
    private String TAG = AbstractActivity.class.getSimpleName();

    /* Menu Object for this Activity */
    private Menu optionMenu;

    /* Check if app toolbar is present, else set background color */
    protected boolean isAppToolbarPresent = true;

    /* Check if device back button is enabled */
    public boolean isDeviceBackEnabled = true;

    /* Parent Layout View */
    protected View rootView;

    /**
     * Override "onCreate" method of Activity
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // USER_MESSAGE is shown before any subclass calls setContentView. rootView is still null
        // then, so the message appears as a Toast.
        super.onCreate(savedInstanceState);

        //  Assign Application context
        getApplication();

        //  Show the user message
        if (AppValidate.isNotEmpty(getIntent().getStringExtra("USER_MESSAGE"))) {

            // The extra is read twice; both reads return the same string from the launching
            // intent.
            showUserMessage(getIntent().getStringExtra("USER_MESSAGE"));
        }

        //  Log activity message
        Utilities.logMessage(TAG, "onCreate called", ISysCodes.LOG_MODE_INFO);
    }

    /**
     * Common start-up operations among activities: login check, custom tag and GCM check
     */
    protected void onCreateExtra(String TAG) {
        //  Log activity message
        Utilities.logMessage(TAG, "onCreateExtra called", ISysCodes.LOG_MODE_INFO);

        //  Check active user
        checkIfUserLoggedIn(TAG);

        //  Custom Tag
        createCustomTAG(TAG);

        //  Quick check if already registered for GCM
        quickCheckGCMRegistration();
    }

    /**
     * Receives call from other activities when they need to initialise as "AbstractActivity"
     * @param layoutResID
     * @param TAG
     */
    protected void onCreateExtra(int layoutResID, String TAG) {
        // Order matters here. The login check and the TAG suffix run before setContentView, so a
        // logout started by checkIfUserLoggedIn uses this screen's context before any view exists.
        // rootView is assigned only after the layout is set, and processToolbar and
        // initializeUIValues rely on views from that layout.
        try {
            //  Call main oncreate extra application
            onCreateExtra(TAG);

            //  Set content view
            setContentView(layoutResID);

            //  Assign root view
            rootView = findViewById(R.id.home_drawer);

            //  Process the toolbar
            processToolbar();

            //  Initialize UI Values
            initializeUIValues();
        } catch (Exception e) {
            // Logs the failure with the intent contents for context, then rethrows so activity
            // creation still fails. Rethrowing a caught Exception compiles without a throws clause
            // because only unchecked exceptions can leave this try.
            AppUtilities.processException(e, "onCreateExtra", null, TAG + " : " + AppUtilities.dumpIntent(getIntent()));

            // Rethrown so the caller sees the original exception after it has been recorded.
            throw e;
        }
    }

    /**
     * Receives call from other activities when they need to initialise as "AbstractActivity"
     * Additionally allows ad load respective to activity
     *
     * @param layoutResID
     * @param TAG
     */
    protected void onCreateExtra(int layoutResID, String TAG, int adResID) {
        //  Call main oncreate extra application
        onCreateExtra(layoutResID, TAG);

        //  Load the ad
        loadAd(adResID);
    }

    /**
     * Use when activity doesn't have layout resource id
     * @param TAG
     * @param adResID
     */
    protected void onCreateExtra(String TAG, int adResID) {

        //  Call main oncreate extra application
        onCreateExtra(TAG);

        //  Load the ad
        loadAd(adResID);
    }

    /**
     * Load the ad under desired layout
     * @param adResID
     */
    protected void loadAd(int adResID) {

        //  Load the ad
        AppUtilities.loadAd((AdView) findViewById(adResID));
    }

    /**
     * Customize the color of status bar
     */
    protected void setToolbarBgColor() {

        //  Lollipop and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21. It takes effect only when the window
            // draws the system bar backgrounds, so the flag is added first.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.app_dark_primary_color));
        }
    }

    /**
     * Process the toolbar
     */
    protected void processToolbar() {
        //  If Toolbar is not present
        if (! isAppToolbarPresent) {

            //  Change the color
            setToolbarBgColor();
        } else {
            /* Set the action bar */
            Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar);
            // Layouts used with isAppToolbarPresent true must contain R.id.app_toolbar. The calls
            // below dereference getSupportActionBar() without a null check.
            setSupportActionBar(toolbar);

            //  Clear title of toolbar
            getSupportActionBar().setTitle("");

            //  Show the back button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(false);

            //  Apply other header content if user logged in
            if (! AppController.getInstance().getAppBusinessRules().showDefaultLogo &&
                    AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {

                //  Show header information
                ((TextView)findViewById(R.id.app_toolbar_title)).setText(AppUtilities.readFromPref("appHeaderTitle"));
                ((TextView)findViewById(R.id.app_toolbar_description)).setText(AppUtilities.readFromPref("headerTagLine"));
                ((ImageView)findViewById(R.id.app_toolbar_image)).setImageDrawable(AppController.getActionBarIcon());
            }
        }
    }

    /**
     * Inflate the main menu and add the share and refresh action items where configured
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //  Call the main menu
        getMenuInflater().inflate(R.menu.menu_home, menu);

        /* Check if Sharable, which is by default false */
        if (isSharable()) {
            // These fixed ids are matched in onOptionsItemSelected, and REFRESH_OPTION_MENU_ID is
            // looked up in resetRefresh. They must not clash with ids from menu_home. Order 1
            // places them after items with order 0.
            menu.add(0, IConstants.SHARE_OPTION_MENU_ID, 1, "Share")
                    .setIcon(R.drawable.ic_action_share)
                    .setShowAsAction(
                            MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        /* Check if Refreshable */
        if (isRefresheable()) {
            // Same id that resetRefresh searches for to stop the spinning icon.
            menu.add(0, IConstants.REFRESH_OPTION_MENU_ID, 1, "Refresh")
                    .setIcon(R.drawable.ic_action_refresh)
                    .setShowAsAction(
                            MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        if (! AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
        }

        /* Assign option menu */
        optionMenu = menu;

        // optionMenu is stored first so resetRefresh can find the refresh item later. Before this
        // runs it is null, and resetRefresh does nothing.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Override this method and specify "true", if this activity should add default share option in the shared
     * item list
     */
    protected boolean isSharable() {
        // Default false, so the Share item appears only where a subclass overrides this.
        return false;
    }

    /**
     * Process the action selected by user, and invoke the specific activity based on the action
     * selected by the user
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            boolean result = true;

            /* Act based on Menu item selected by the user */
            switch (item.getItemId()) {

                /* Handle refresh which performs its own operations, but unified here, for ease of management */
                case IConstants.REFRESH_OPTION_MENU_ID:
                    // The hook is asked again at selection time. If it now returns false, the
                    // selection is reported as not handled.
                    if (isRefresheable()) {

                        //  Invoke process refresh
                        processRefresh(item);
                    } else {

                        result = false;
                    }
                    break;

                /* Handle custom share */
                case IConstants.SHARE_OPTION_MENU_ID:

                    //  Check if sharable, if not then throw this to default sharing
                    if (isSharable()) {
                        processShare();
                    } else {

                        result = false;
                    }
                    break;

                /* Handle Attached Devices feature */
                case 999997:

                    //  Show user message
                    showUserMessage(R.string.feature_not_available);
                    break;

                /* Send Error & Important Notifications to IT Team */
                case R.id.action_send_error_report:

                    //  Send errors to server
                    sendErrorReport();
                    break;

                /* Show Help to user */
                case R.id.action_help:

                    //  Invoke method to load Help Fragment
                    loadClickedFragment(new Help());
                    break;

                /* User wants to Reset the App */
                case R.id.action_restore_app:
                    // The confirmation runs resetApp, which sets RESET_APP and logs out. The
                    // actual data wipe happens only when the logout response arrives.
                    showConfirmDialog(R.string.restore_app_msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            resetApp();
                        }
                    });
                    break;

                /* User wants to Logout */
                case R.id.action_logout:

                    //  Invoke method to logout
                    showConfirmDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Logout is completed by the server response in
                            // onNetworkSuccessResponseCommon, not here.
                            logoutFromCloud();
                        }
                    });

                    break;

                /* Up button in the toolbar behaves like the device back key */
                case android.R.id.home:

                    //  Navigate back
                    onBackPressed();
                    break;

                // Ids not matched above fall here and still return true.
                // super.onOptionsItemSelected is never called.
                default:
                    break;
            }

            return result;
        } catch (Exception e) {
            AppUtilities.processException(e, "onOptionsItemSelected", null, TAG);
            // Rethrown after logging so menu handling errors are not swallowed.
            throw e;
        }
    }

    @Override
    protected void onStop() {
        // Cancels only the requests AppController holds under this activity's TAG. Requests must
        // be queued with the identical customised tag to be cancelled here.
        super.onStop();

        //  Log activity message
        Utilities.logMessage(TAG, "onStop called", ISysCodes.LOG_MODE_INFO);

        //  It is helpful to cancel of any pending request as user has navigated away from activity
        AppController.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //  Log activity message
        Utilities.logMessage(TAG, "onDestroy called", ISysCodes.LOG_MODE_INFO);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        //  Log activity message
        Utilities.logMessage(TAG, "onRestart called", ISysCodes.LOG_MODE_INFO);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //  Log activity message
        Utilities.logMessage(TAG, "onResume called", ISysCodes.LOG_MODE_INFO);
    }

    @Override
    protected void onPause() {
        super.onPause();

        //  Log activity message
        Utilities.logMessage(TAG, "onPause called", ISysCodes.LOG_MODE_INFO);
    }

    @Override
    protected void onStart() {
        super.onStart();

        //  Log activity message
        Utilities.logMessage(TAG, "onStart called", ISysCodes.LOG_MODE_INFO);
    }


    /**
     * Handle the app in minimal memory
     * @param level
     */
    @Override
    public void onTrimMemory(int level) {
        // Every level is only logged; nothing is released here.
        super.onTrimMemory(level);

        //  Log activity message
        Utilities.logMessage(TAG, "onTrimMemory called", ISysCodes.LOG_MODE_INFO);

        if (level == TRIM_MEMORY_UI_HIDDEN) {

            //  Log activity message
            Utilities.logMessage(TAG, "TRIM_MEMORY_UI_HIDDEN called", ISysCodes.LOG_MODE_INFO);
        } else if (level == TRIM_MEMORY_RUNNING_MODERATE) {

            //  Log activity message
            Utilities.logMessage(TAG, "TRIM_MEMORY_RUNNING_MODERATE called", ISysCodes.LOG_MODE_INFO);
        } else if (level == TRIM_MEMORY_RUNNING_LOW) {

            //  Log activity message
            Utilities.logMessage(TAG, "TRIM_MEMORY_RUNNING_LOW called", ISysCodes.LOG_MODE_INFO);
        } else if (level == TRIM_MEMORY_RUNNING_CRITICAL) {

            //  Log activity message
            Utilities.logMessage(TAG, "TRIM_MEMORY_RUNNING_CRITICAL called", ISysCodes.LOG_MODE_INFO);
        } else if (level == TRIM_MEMORY_BACKGROUND) {

            //  Log activity message
            Utilities.logMessage(TAG, "TRIM_MEMORY_BACKGROUND called", ISysCodes.LOG_MODE_INFO);
        } else if (level == TRIM_MEMORY_MODERATE) {

            //  Log activity message
            Utilities.logMessage(TAG, "TRIM_MEMORY_MODERATE called", ISysCodes.LOG_MODE_INFO);
        } else if (level == TRIM_MEMORY_COMPLETE) {

            //  Log activity message
            Utilities.logMessage(TAG, "TRIM_MEMORY_COMPLETE called", ISysCodes.LOG_MODE_INFO);
        }
    }

    /**
     * Show the toast message to user
     *
     * @param messageKey
     */
    protected void showQuickUserMessage(int messageKey) {

        //  Show the user message
        if (rootView == null) {
            // Before a layout with R.id.home_drawer exists, messages fall back to a Toast;
            // afterwards they use a Snackbar on rootView.
            AppUtilities.showUserMessage(messageKey, Toast.LENGTH_SHORT);
        } else {
            AppUtilities.showUserMessage(rootView, messageKey, Snackbar.LENGTH_SHORT);
        }
    }

    /**
     * Show the toast message to user
     *
     * @param message
     */
    protected void showQuickUserMessage(String message) {

        //  Show the user message
        if (rootView == null) {
            AppUtilities.showUserMessage(message, Toast.LENGTH_SHORT);
        } else {
            AppUtilities.showUserMessage(rootView, message, Snackbar.LENGTH_SHORT);
        }
    }

    /**
     * Show the toast message to user
     *
     * @param message
     */
    protected void showUserMessage(String message) {

        //  Show the user message
        if (rootView == null) {
            AppUtilities.showUserMessage(message, Toast.LENGTH_LONG);
        } else {
            AppUtilities.showUserMessage(rootView, message, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Show the toast message to user
     *
     * @param messageKey
     */
    protected void showUserMessage(int messageKey) {

        //  Show the user message
        if (rootView == null) {
            // This overload passes no duration on the Toast path, unlike the other three helpers.
            AppUtilities.showUserMessage(messageKey);
        } else {
            AppUtilities.showUserMessage(rootView, messageKey, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Implement sharing of activity if it requested
     */
    protected void processShare() {
    }

    /**
     * Sub classes implement this method to receive callback when user is running manual refresh
     *
     * @return boolean         : TRUE Allows calling "processRefresh" method,
     * FALSE ignores refresh
     */
    protected abstract boolean isRefresheable();

    /**
     * Perform trigger for refresh icon selected by the user, and show the user busy status
     */
    private void processRefresh(MenuItem item) {
        try {
            /* Add custom animation during refresh */
            ImageView iv = (ImageView) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.c_refresh_layout, null);
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_refresh);
            // Spins until resetRefresh clears the animation and removes the action view. Every
            // refresh path must end in resetRefresh or the icon keeps rotating.
            rotation.setRepeatCount(Animation.INFINITE);
            iv.startAnimation(rotation);

            /* Replace the refresh icon with the rotating view */
            item.setActionView(iv);

            //  Invoke specific implementation of item refresh, if any
            processRefreshSpecific();
        } catch (Exception e) {

            // Logged and rethrown, so a failed refresh setup is not silently ignored.
            AppUtilities.processException(e, "processRefresh", null, TAG);

            throw e;
        }
    }

    /**
     * Developers can implement specific to their activity to refresh based on business need
     */
    protected void processRefreshSpecific() {
    }

    /**
     * Stop the refresh animation and restore the refresh icon
     */
    protected void resetRefresh() {

        /* If implementing activity has option menu configured, which in most of the cases is configured
             * only if request comes from "onCreatOptionsMenu" method */
        if (optionMenu != null) {

            /* Find the item container */
            MenuItem m = optionMenu.findItem(IConstants.REFRESH_OPTION_MENU_ID);

            /* Reset the animation */
            if (m != null && m.getActionView() != null) {

                /* Clear the animation */
                m.getActionView().clearAnimation();

                /* Remove the icon from container */
                m.setActionView(null);
            }
        }
    }

    /**
     * Implements "onNetworkSuccessResponse" method in child class, during which core server data
     * processing is performed
     *
     * @param response : Server object holding server response
     */
    protected abstract void onNetworkSuccessResponse(NetworkResult response);

    /**
     * Common part for processing the server response
     *
     * @param response
     */
    private void onNetworkSuccessResponseCommon(final NetworkResult response) {
        // Logout responses are handled here and never reach the subclass's
        // onNetworkSuccessResponse. When RESET_APP is set, USER_ID is read before clearDatabase
        // and written back afterwards, so it is the one value carried across the reset. The flag
        // is then cleared so a later ordinary logout does not wipe data again. Any exception is
        // logged and shown to the user, not rethrown.
        try {
            //  For logout action
            if (response.getAction().equals(NetworkInteractionActivities.logout.mobRole)) {

                //  Check if process wants to reset
                if (AppUtilities.readBooleanFromPref("RESET_APP", false)) {

                    //  Store user id
                    String userId = AppUtilities.readFromPref("USER_ID");

                    //  Clear all database tables
                    AppUtilities.clearDatabase();

                    //  Set back the user id
                    AppUtilities.writeToPref("USER_ID", userId);

                    //  Remove the flag
                    AppUtilities.writeBooleanToPref("RESET_APP", false);
                }

                //  Logout from app
                logoutFromApp();
            } else {

                /* Implement main operation */
                onNetworkSuccessResponse(response);
            }
        } catch (Exception e) {
            // The response is serialised with gson into the log, so the payload that caused the
            // failure is recorded.
            showUserMessage(R.string.unexpected_server_data_processing_app_exception);

            AppUtilities.processException(e, "onNetworkSuccessResponseCommon", null, TAG + " : " + AppController.gson.toJson(response));
        }
    }

    /**
     * Show User message as Popup
     * @param userMessage
     */
    private void showUserPopUpMessage(String userMessage, final NetworkResult response) {

        //  Show the popup
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Subclass processing of this response is deferred until the user taps Ok. The dialog is
        // not cancelable, so back or an outside tap cannot dismiss it and leave the response
        // unprocessed.
        builder.setMessage(userMessage)
                .setTitle(R.string.server_message);

        builder.setCancelable(false);
        builder.setInverseBackgroundForced(true);
        builder.setIcon(R.drawable.ic_action_light_email);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //  Process the response
                        onNetworkSuccessResponseCommon(response);
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Show User message as Popup
     * @param userMessage
     */
    private void showUserPopUpMessage(String userMessage) {

        //  Check if message present
        if (! AppValidate.isEmpty(userMessage)) {
            //  Show the popup
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Empty or null messages show nothing; failures with no user message only show the
            // response message.
            builder.setMessage(userMessage)
                    .setTitle(R.string.server_message);

            builder.setCancelable(false);
            builder.setInverseBackgroundForced(true);
            builder.setIcon(R.drawable.ic_action_light_email);
            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * A helper method for subclasses to make asynchronous call to private cloud, with DEFAULT progress
     * bar dialog that shows processing network data
     *
     * @param connectPrivateCloudBasic
     */
    protected void processCloudInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic) {
        // Default mode: the dialog is shown and progress is determinate. Without a connection only
        // the refresh icon is reset, and no message is shown.
        processCloudInteraction(connectPrivateCloudBasic, false, false);
    }

    /**
     * Invoke the progress dialog, based on the mode
     *
     * @param connectPrivateCloudBasic
     * @param isSilentNetworkCall
     * @param isIndeterminate
     */
    protected void processCloudInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic, boolean isSilentNetworkCall, boolean isIndeterminate) {

        //  Check for internet
        if (! AppUtilities.isInternetConnectionAvailable()) {

            //  And process the no internet
            onUnsuccessfulNetworkCall();
        } else {

            //  Invoke process
            new PrivateCloudInteractionTask(connectPrivateCloudBasic, isSilentNetworkCall, isIndeterminate).execute();
        }
    }

    /**
     * Progress is not measured. It jumps to a fixed 30 before the request and 70 after it, and the
     * dialog is dismissed without reaching 100, on the ProgressDialog default max of 100. For
     * silent calls progressDialog stays null, so every later use is guarded by the same
     * isSilentNetworkCall flag.
     */
    private class PrivateCloudInteractionTask extends AsyncTask<Object, Integer, NetworkResult> {

        final ConnectPrivateCloudBasic connectPrivateCloudBasic;
        private final boolean isIndeterminate;
        private final boolean isSilentNetworkCall;
        /**
         * Null when the call is silent; do not touch it without checking isSilentNetworkCall.
         */
        ProgressDialog progressDialog;

        private PrivateCloudInteractionTask(ConnectPrivateCloudBasic connectPrivateCloudBasic, boolean isSilentNetworkCall, boolean isIndeterminate) {
            this.connectPrivateCloudBasic = connectPrivateCloudBasic;
            this.isIndeterminate = isIndeterminate;
            this.isSilentNetworkCall = isSilentNetworkCall;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //  Show progress dialog
            if (! isSilentNetworkCall) {
                progressDialog = new ProgressDialog(AbstractActivity.this);

                // Init progress dialog
                initializeDialog(progressDialog, isIndeterminate);
            }
        }

        /**
         * Runs on a worker thread; nothing here may touch views.
         */
        @Override
        protected NetworkResult doInBackground(Object... params) {

            //  Fixed progress before the request
            publishProgress(30);

            //  Process cloud request
            connectPrivateCloudBasic.processCloudInteraction();

            //  Fixed progress after the request
            publishProgress(70);

            //  Return the result
            return connectPrivateCloudBasic.getNetworkResult();
        }

        /**
         * The dialog exists only for non-silent calls, and fixed values are skipped in
         * indeterminate mode.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            //  Set the progress
            if (! isSilentNetworkCall && ! isIndeterminate)
                progressDialog.setProgress(values[0]);
        }

        /**
         * Runs on the UI thread. The dialog is dismissed before result handling, so any popup from
         * processNetworkPostExecute is not hidden behind it.
         */
        @Override
        protected void onPostExecute(NetworkResult networkResult) {

            //  Hide progress dialog if user actually wants to see progress
            if (! isSilentNetworkCall)
                progressDialog.dismiss();

            //  Process the network result
            processNetworkPostExecute(networkResult);
        }
    }

    /**
     * Ensure that Google Play services is available before making a request.
     *
     * @return true if Google Play services is available, otherwise false.
     */
    protected boolean checkPlayServices() {

        if (! "PRODUCTION".equals("DEVELOPMENT")) {
            // Returns false on any non-success result. A recoverable error shows the Play services
            // dialog with request code PLAY_SERVICES_RESOLUTION_REQUEST. Otherwise the user is told
            // and the activity finishes.
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                            ISysCodes.PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } else {
                    showUserMessage(AppUtilities.getMessage(R.string.gcm_device_not_supported, null));
                    finish();
                }
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Hook for a quick GCM registration check, currently without any action
     */
    private void quickCheckGCMRegistration() {
    }

    /**
     * Check if already registered for GCM
     */
    protected void checkAndRegisterForGCM() {

        //  Check for services
        if (checkPlayServices()) {

            //  Check if already earlier gcm id available in device
            String regId = AppUtilities.getRegistrationId();

            // Check if regid is not found, then register it
            if (AppValidate.isEmpty(regId)) {
                //  Register on main method
                AppUtilities.registerInBackground(false);
            }
        } else {

            //  Show user message
            showQuickUserMessage(AppUtilities.getMessage(R.string.google_play_apk_not_found, null));
        }
    }

    /**
     * Check if user has logged in
     */
    private void checkIfUserLoggedIn(String TAG) {

        /* If user has not logged in, logout from cloud */
        if (! TAG.equals("Login")) {

            // The Login screen is exempt because logoutFromApp always redirects to Login. Without
            // this check an unauthenticated Login screen would start a logout, which would open
            // Login again. The raw TAG argument is compared, so subclasses must pass exactly
            // "Login" for the exemption to hold.
            if (! AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {

                //  Logout from cloud
                logoutFromCloud();
            }
        }
    }

    /**
     * Logout from cloud
     */
    protected void logoutFromCloud() {

        //  Create a cloud interact object
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.logout);

        //  Without internet, logout locally so the user does not stay on a protected screen
        if (! AppUtilities.isInternetConnectionAvailable()) {
            logoutFromApp();
            return;
        }

        //  Invoke cloud interaction
        processCloudInteraction(connectPrivateCloudBasic);
    }

    /**
     * Logout from application
     */
    private void logoutFromApp() {

        //  Notify flag
        AppUtilities.writeBooleanToPref("IS_USER_LOGGED_IN", false);

        /* Redirect to login screen */
        Intent intent = new Intent(this, Login.class);
        // NEW_TASK together with CLEAR_TASK removes every existing activity, so back from Login
        // cannot return to a logged-in screen. NO_HISTORY also drops Login from the stack once the
        // user leaves it.
        AppUtilities.addUserMessageOnActivity(intent, "Please login to proceed...");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);

        /* Finish this activity */
        finish();
    }

    /**
     * Initialize progress dialog based on dialog mode
     *
     * @param progressDialog
     * @param isIndeterminate
     */
    private void initializeDialog(ProgressDialog progressDialog, boolean isIndeterminate) {

        // The message comes from the application context, so it does not depend on this activity's
        // configuration.
        progressDialog.setMessage(AppController.getInstance().getString(R.string.default_progress_dialog_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIcon(R.drawable.ic_light_action_settings);
        progressDialog.setIndeterminate(isIndeterminate);
        // Not cancelable, so the dialog stays until onPostExecute dismisses it.
        progressDialog.setCancelable(false);

        // Indeterminate mode keeps the horizontal style. Nulling both formats hides the percent
        // and the "n/max" labels, which would otherwise show meaningless numbers.
        if (isIndeterminate) {
            progressDialog.setProgressPercentFormat(null);
            progressDialog.setProgressNumberFormat(null);
        } else {
            progressDialog.setProgress(0);
        }

        progressDialog.show();
    }

    /**
     * Process to cloud processing in an asynchronous manner
     *
     * @param isIndeterminate
     * @param connectPrivateCloudBasic
     */
    protected void processCloudMultiPartInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic, boolean isIndeterminate) {

        //  Check for internet
        if (AppUtilities.isInternetConnectionAvailable()) {

            //  Invoke process
            new PrivateCloudMultiPartInteractionTask(connectPrivateCloudBasic, isIndeterminate).execute();
        }
    }

    /**
     * Unlike processCloudInteraction, this task always shows its dialog. When there is no
     * connection the caller starts nothing and does not reset the refresh icon.
     */
    private class PrivateCloudMultiPartInteractionTask extends AsyncTask<Object, Integer, NetworkResult> {

        final ConnectPrivateCloudBasic connectPrivateCloudBasic;
        final boolean isIndeterminate;
        ProgressDialog progressDialog;

        /**
         * The listener runs on the background thread. publishProgress hands each value to
         * onProgressUpdate on the UI thread, where it is passed unchanged to setProgress, so
         * values are expected to be on the default 0–100 scale.
         */
        private PrivateCloudMultiPartInteractionTask(ConnectPrivateCloudBasic connectPrivateCloudBasic, boolean isIndeterminate) {
            this.connectPrivateCloudBasic = connectPrivateCloudBasic;
            this.isIndeterminate = isIndeterminate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //  Show progress dialog
            progressDialog = new ProgressDialog(AbstractActivity.this);

            // Init progress dialog
            initializeDialog(progressDialog, isIndeterminate);
        }

        @Override
        protected NetworkResult doInBackground(Object... params) {

            //  Process cloud request
            connectPrivateCloudBasic.processMultipartCloudInteraction(new ConnectPrivateCloudBasic.ProgressListener() {
                @Override
                public void progress(int progress) {
                    publishProgress(progress);
                }
            });

            //  Return the result
            return connectPrivateCloudBasic.getNetworkResult();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            //  Set the progress
            if (! isIndeterminate)
                progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(NetworkResult networkResult) {

            //  Hide progress dialog
            progressDialog.dismiss();

            //  Process the network result
            processNetworkPostExecute(networkResult);
        }
    }

    /**
     * Process to cloud processing in an asynchronous manner with default mode as indeterminate
     *
     * @param connectPrivateCloudBasic
     */
    protected void processCloudMultiPartInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic) {

        //  Process cloud
        processCloudMultiPartInteraction(connectPrivateCloudBasic, true);
    }

    /**
     * Common operations post getting server response
     *
     * @param networkResult
     */
    private void processNetworkPostExecute(NetworkResult networkResult) {

        try {
            // The constant is compared first, so a null response type falls into the failure
            // branch instead of throwing. The response message is shown in both branches. A
            // non-empty user message either gates success processing behind a popup or is shown
            // alone on failure.
            if ("SUCCESS".equals(networkResult.getResponseType())) {

                //  Show result
                showUserMessage(networkResult.getResponseMessage());

                //  Check if any user message present
                if (AppValidate.isEmpty(networkResult.getUserMessage())) {

                    //  Process response
                    onNetworkSuccessResponseCommon(networkResult);
                } else {

                    //  Show as popup, so that user is made mark this
                    showUserPopUpMessage(networkResult.getUserMessage(), networkResult);
                }
            } else {

                //  Show result
                showUserMessage(networkResult.getResponseMessage());

                //  Show as popup
                showUserPopUpMessage(networkResult.getUserMessage());
            }

            //  Check if refresh items present
            if (isRefresheable()) {
                // Refresh is reset only for refreshable activities; others never add the item
                // REFRESH_OPTION_MENU_ID.
                resetRefresh();
            }
        } catch (Exception e) {
            showUserMessage(R.string.unexpected_server_data_processing_app_exception);

            // Exceptions are logged with the serialised result and not rethrown, so the task ends
            // normally.
            AppUtilities.processException(e, "processNetworkPostExecute", null, TAG + " : " + AppController.gson.toJson(networkResult));

        }
    }

    /**
     * If networkcall is not successful
     */
    private void onUnsuccessfulNetworkCall() {

        /* Stop any refresh animation running */
        resetRefresh();

    }

    /**
     * Set the tag for activity
     *
     * @param TAG
     */
    protected void createCustomTAG(String TAG) {
        // Appends to the current tag rather than replacing it. For example, "AbstractActivity"
        // with "Home" becomes "AbstractActivity_Home". A second call would append again, giving
        // "AbstractActivity_Home_Home". onStop cancels pending requests under this combined tag,
        // so requests must be tagged with the same string.
        this.TAG = this.TAG + "_" + TAG;
    }

    /**
     * Disable parent item display
     */
    protected void disableParentNavigation() {

        // Null when the activity has no support action bar, for example when isAppToolbarPresent
        // is false.
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Disable the 'Home/Up' button
            actionBar.setDisplayHomeAsUpEnabled(false);

            //  Disable backward
            actionBar.setHomeButtonEnabled(false);
        }
    }

    /**
     * Reset App to default state
     */
    protected void resetApp() {

        if ("5".equals("4") &&
                ! AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
        }

        //  Suspend device
        AppUtilities.writeBooleanToPref("RESET_APP", true);

        //  Logout to reflect changes on server
        logoutFromCloud();
    }

    /**
     * User clicked on some feature in the menu, and thus the current fragment is replaced with the
     * clicked fragment.
     *
     * @param fragment
     */
    protected void loadClickedFragment(AbstractFragment fragment) {

        //  Call override method
        loadClickedFragment(fragment, null);
    }

    /**
     * Method overloading to allow users to pass on the bundle while executing the new fragment
     * @param fragment
     * @param bundle
     */
    protected void loadClickedFragment(AbstractFragment fragment, Bundle bundle) {

        //  Clear all stack
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        //  Set the arguments if present
        fragment.setArguments(bundle);

        //  Create fragment transaction
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

        //  Customize the fragment animation
        tx.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);

        //  Replace the fragment
        tx.replace(R.id.home_main_frame, fragment);

        //  Back stack
        tx.addToBackStack(null);

        //  Commit transaction
        tx.commit();
    }

    /**
     * Reset refresh item and go back if device back is enabled
     */
    @Override
    public void onBackPressed() {

        //  Reset refresh item
        resetRefresh();

        //  Check if device backwward is enabled or not
        if (isDeviceBackEnabled)
            super.onBackPressed();
        else
            showQuickUserMessage(R.string.back_button_disabled);
    }

    /**
     * Notify activities about event happened in fragment
     *
     * @param clickedFor
     * @param data
     * @return
     */
    @Override
    public Object onAbstractFragmentInteraction(int clickedFor, Object data) {

        //  Handle flow
        switch (clickedFor) {

            //  Disable back key
            case IConstants.CLICKED_TO_DISABLE_DEVICE_BACK_BUTTON:
                // CLICKED_TO_DISABLE_DEVICE_BACK_BUTTON blocks the device back key until
                // CLICKED_TO_ENABLE_DEVICE_BACK_BUTTON arrives; onBackPressed then shows a message
                // instead.
                isDeviceBackEnabled = false;
                break;

            //  Enable back key
            case IConstants.CLICKED_TO_ENABLE_DEVICE_BACK_BUTTON:
                isDeviceBackEnabled = true;
                break;
        }

        // Always returns null; other codes are ignored.
        return null;
    }

    /**
     * Share the provided content to whatsapp with configured image
     * @param imageUri
     * @param subject
     * @param body
     */
    protected void shareImageWithTextOnWhatsApp(Uri imageUri, String subject, String body) {

        //  Creating an intent event since it is an action for purpose of sharing content
        if (AppUtilities.isWhatsAppInstalled()) {

            //  Inject whatsapp
            shareImageWithText(imageUri, subject, body, "com.whatsapp");
        } else {

            //  Since whatsapp not installed, just share as text so friend can understand
            shareText(subject, body);
        }
    }

    /**
     * Share Image with text on listed category apps, desired extras can be injected with this method
     * with very less effort
     *
     * @param imageUri
     * @param subject
     * @param body
     * @param packageName
     */
    protected void shareImageWithText(Uri imageUri, String subject, String body, String packageName) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        //  Set sharing data
        sharingIntent.setType("*/*");

        //  Inject title
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        // Both share paths pass the body through addDefaultShareBodyStart, so shared text always
        // gets the same lead-in.
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Utilities.addDefaultShareBodyStart(body));
        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);

        //  Check for package name
        if (AppValidate.isNotEmpty(packageName)) {
            //  Assign the package
            sharingIntent.setPackage(packageName);
        }

        //  Start the activity on defined
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Share the provided content as plain text
     * @param subject
     * @param body
     */
    protected void shareText(String subject, String body) {

        //  Creating an intent event since it is an action for purpose of sharing content
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        //  Set sharing data
        sharingIntent.setType("text/plain");

        //  Inject title
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        // Same body prefix as shareImageWithText.
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Utilities.addDefaultShareBodyStart(body));

        //  Start the activity on defined
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Set image to volley view
     * @param nImageView
     * @param url
     */
    protected void setVolleyImageUrl(NetworkImageView nImageView, String url) {

        //  Set image
        nImageView.setImageUrl(url, AppController.getInstance().getImageLoader());

        //  Show default image
        nImageView.setDefaultImageResId(R.mipmap.ic_launcher);

        //  Error scenario
        nImageView.setErrorImageResId(R.mipmap.ic_launcher);

    }

    /**
     * Tell a friend
     */
    protected void tellAFriend() {
        //  Define the drawable
        Bitmap bm = BitmapFactory.decodeResource(AppController.getInstance().getResources(), R.drawable.app_share_logo);

        //  Write the drawable to a temp image
        String imagePath = AppUtilities.writeImageToTemp(Utilities.getTempImageName(), bm);

        /* Trigger sharing with desired text */
        shareImageWithTextOnWhatsApp(
                Uri.fromFile(new File(imagePath)),
                "I am using Sample Society Android App :-) ...",
                "Sample Society is an awesome app for everyone to easily connect and communicate with Sample Society. Download it from : https://play.google.com/store/apps/details?id=in.co.minedor.pa23.activity&hl=en");
    }

    /**
     * Send error report to app server
     */
    private void sendErrorReport() {

        //  Check for errors data
        ArrayList<ErrorCO> errorCOList = AppDbUtilities.getErrorCOList();

        //  Check if data present
        if (AppValidate.isNotEmpty(errorCOList)) {

            //  Create a cloud interact object
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.emptyRequest);

            //  Invoke cloud interaction
            processCloudInteraction(connectPrivateCloudBasic);

            //  Confirm to user
            showUserMessage(AppUtilities.getMessage(R.string.errors_processed_msg, new Object[]{errorCOList.size()}));
        } else {
            // Nothing is sent when the stored error list is empty.
            showUserMessage(R.string.nothing_to_process);
        }
    }

    /********************************************************************/
    /************************* ABSTRACT INTERFACES *********************/
    /*******************************************************************/

    protected abstract void initializeUIValues();

    /********************************************************************/
    /***************************** Dialogs ******************************/
    /********************************************************************/

    /**
     * Show generic confirmation dialog
     * @param messageResId
     * @param listener
     */
    protected void showConfirmDialog(int messageResId, DialogInterface.OnClickListener listener) {

        //  Show confirm dialog
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.message_string)
                .setMessage(messageResId)
                .setIcon(R.drawable.ic_info2)
                .setPositiveButton(R.string.yes_label, listener)
                .setNegativeButton(R.string.no_label, null).show();
    }

    /**
     * Show generic confirmation dialog
     * @param listener
     */
    protected void showConfirmDialog(DialogInterface.OnClickListener listener) {

        //  Show confirm dialog
        showConfirmDialog(R.string.confirm_dialog_description, listener);
    }
}
