/*
 * Checked exception that carries a user-facing message, looked up by error code through
 * AppUtilities.getMessage, with optional arguments for that message. The superclass message is
 * always the empty string, so callers read the text through getErrorMsg rather than getMessage.
 */
package in.co.minedor.pa23.common;

import in.co.minedor.pa23.constants.IErrorCodes;

public class UserException extends Exception {

    //******************************************************************************************************************
    //******************************************************************************************************************
    // MEMBER VARIABLES
    //******************************************************************************************************************
    //******************************************************************************************************************

    private String errorMsg;

    //******************************************************************************************************************
    //******************************************************************************************************************
    // CONSTRUCTOR METHOD
    //******************************************************************************************************************
    //******************************************************************************************************************

    public UserException(int errorCode){
        super("");
        // With USER_VALIDATION_ERROR the lookup is skipped and errorMsg stays null. Any other code
        // is looked up with null arguments.
        if (IErrorCodes.USER_VALIDATION_ERROR != errorCode) {
            this.errorMsg = AppUtilities.getMessage(errorCode, null);
        }
    }

    /**
     * This form looks up every code, including USER_VALIDATION_ERROR, and passes args to the
     * lookup.
     */
    public UserException(int errorCode, Object[] args){
        super("");
        this.errorMsg = AppUtilities.getMessage(errorCode, args);
    }

    /**
     * Returns null when the one-argument constructor was given USER_VALIDATION_ERROR.
     */
    public String getErrorMsg(){
        return this.errorMsg;
    }
}
