/*
 * User-facing text for dialogs and toasts: location and internet settings prompts, permission
 * explanations, the upgrade prompt, loading and error notices, and navigation tips. DialogUtil
 * takes its settings-dialog and upgrade texts from here through static imports. The rest are plain
 * constants for other callers, and some are written to be joined with further text.
 */
package com.valvara.commons;

public interface FourgMessages {
   
   String UNABLE_FETCH_LOC = "Unable to fetch location";
    String UNABLE_SET_LOC = "Unable to set your location";
    String CANNOT_FETCH_REASON_LOC = "This feature shall not work without location enabled";
    String MOBILE_CALL_UNSUPPORTED = "Your mobile device does not support making calls";
    /**
     * The two newlines put a blank line between the status sentence and the instruction in the
     * dialog body.
     */
    String MSG_LOC_DLG_MSG = "Your Locations Settings is set to 'Off'.\n\nSelect 'Enable' to enable Location Settings";
    String MSG_UNABLE_TO_ACCESS_LOC_SETTINGS = "Unable to access location settings in your phone";
    String MSG_LOC_ENABLE_DLG_TITLE = "Enable Location Settings";
    /**
     * MSG_ENABLE and MSG_IGNORE label the positive and negative buttons of both settings dialogs.
     */
    String MSG_ENABLE = "Enable";
    String MSG_IGNORE = "Ignore";
    String CANNOT_FETCH_REASON_NW = "This feature shall not work without internet enabled";
    /**
     * Same layout as the location message: a blank line separates the status from the instruction.
     */
    String MSG_NW_DLG_MSG = "Your Internet Settings is set to 'Off'.\n\nSelect 'Enable' to enable Internet Settings";
    String MSG_UNABLE_TO_ACCESS_NW_SETTINGS = "Unable to access network settings in your phone";
    String MSG_NW_ENABLE_DLG_TITLE = "Enable Internet Settings";
    /**
     * Shown as the body of the upgrade dialog, with OK and MSG_REMIND_LATER as its buttons.
     */
    String MSG_NEW_VERION_AVAILABLE = "New version of this application available, click OK to upgrade now?";
    String MSG_REMIND_LATER = "Remind Later";

    String RELOAD_PAGE_PLACES = "Please re-load the page";
    String MSG_ENABLE_NW_TO_WORK = "This feature might not work correctly if internet is unavailable";
    /**
     * Ends with a trailing space and no object, so a caller appends what is to be reloaded.
     */
    String TURN_NETWORK = "Turn on the internet (Wi-Fi, Mobile Data) and reload the ";
    String CANT_FETCH_LOC_DETAILS = "Permission has not been granted to get location details";
    String NO_LOC_PERMISSION_EARLIER = "Permission has not been given to get location details earlier. Do you want to give now ?";

    String NEARBY_STATUS_NOT_OK = "Unable to fetch data. Check your network connection";
    String GOOGLE_API_CONN_FAIL = "Unable to connect to Location Services in your phone";

    /**
     * The two wait texts are progress notices shown while a fetch is running.
     */
    String WAIT_FETCH_LOC = "Please wait while we fetch location";
    String WAIT_FETCH_NEWS = "Please wait while we fetch the data";
    String DEF_HEADER = "Unable to fetch News";
    String DEF_ARTICLE = "";
    /**
     * Ends with a space, so appended text reads as one phrase.
     */
    String MSG_CALLING = "Calling ";

    String MSG_CLICK_MAP_ICON = "Clicke on the icon for more navigation options";
    String NAVIGATE_TIP = "Explore more options from top left menu";
    String SCROLL_DOWN = "Scroll down for more options";
    String SROLL_DOWN_CONTACTS = "Scroll down for more contacts";
    String WHATZAPP_NOT_INSTALLED = "Whatsapp not installed in your mobile";
}
