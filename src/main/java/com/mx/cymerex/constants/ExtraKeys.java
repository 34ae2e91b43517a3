package com.mx.cymerex.constants;

/**
 * Intent extra names, activity request and result codes, and analytics event names shared across
 * screens.
 */
public class ExtraKeys {
    public static String phoneKey = "phone";
    public static String listStringKey = "list_string";
    public static String textStringKey = "text_string";
    public static String resultFlagKey = "result_flag";
    public static String applyScoreKey = "apply_score";
    public static String goBorrowKey = "go_borrow";
    public static String applyNowKey = "apply_now";
    public static String urlKey = "url";
    public static String fromKey = "from";

    public static String goOrderKey = "go_order";
    public static String goOrderUrlKey = "go_order_url";
    public static String goOrderUrlWaysKey = "go_order_url_ways";
    public static String goOrderUrlStrKey = "go_order_url_str";
    public static String customRedDotKey = "customRedDot";
    /**
     * Result codes 4 and 5 differ from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so callers
     * can tell them apart. HpApplyResultActivity returns resultCodeLoanSaved after saving the URL.
     */
    public static int requestCodeNone = 0;
    public static int resultCodeSuccess = 5;
    public static int resultCodeLoanSaved = 4;
    public static int requestCodeSecondary = 10;
    public static int requestCodeTertiary = 11;

    public static int requestCodeNoNetwork = 18;
    public static int requestCodeLogin = 22;

    public static int requestCodeApply = 19;
    public static int requestCodeLoanConfirm = 20;
    /**
     * These are passed to FirebaseAnalytics.logEvent. Firebase requires event names of at most 40
     * characters, made of letters, digits and underscores, starting with a letter.
     */
    public static String firebaseEventFirstLogin = "fb_first_login";
    public static String firebaseEventLogin = "fb_login";
    public static String firebaseEventApplyNow = "fb_apply_now";
    public static String firebaseEventFirstApplyNow = "fb_first_apply_now";

    public static String firebaseEventKycDocuments = "fb_kyc_documents";
    public static String firebaseEventEmergencyContacts = "fb_emergency_contacts";
    public static String firebaseEventPersonalDetails = "fb_personal_details";
    public static String firebaseEventLoanConfirm = "fb_loan_confirm";
    public static String firebaseEventFirstLoanConfirm = "fb_first_loan_confirm";

    /**
     * There is one fk_ name per fb_ event above, except for the KYC, emergency-contacts and
     * personal-details events.
     */
    public static String firebaseEventKeyFirstLoanConfirm = "fk_first_loan_confirm";
    public static String firebaseEventKeyLoanConfirm = "fk_loan_confirm";
    public static String firebaseEventKeyFirstApplyNow = "fk_first_apply_now";
    public static String firebaseEventKeyApplyNow = "fk_apply_now";
    public static String firebaseEventKeyFirstLogin = "fk_first_login";
    public static String firebaseEventKeyLogin = "fk_login";

    /**
     * Other names some screens use for the keys, codes and events above; each shares its value so
     * that what one screen writes the next one reads.
     */
    public static String PERSON_INFO = listStringKey;
    public static String ORDER_INFO = textStringKey;
    public static String WEB_URL = urlKey;
    public static String FACE_FROM = fromKey;
    public static String orderFlagKey = goOrderKey;
    public static String homeFlagKey = goBorrowKey;
    public static String JUMP_MAIN = goBorrowKey;
    public static int noNetworkRequestCode = requestCodeNoNetwork;
    public static int pageErrorRequestCode = requestCodeLogin;
    public static int borrowRequestCode = requestCodeLoanConfirm;
    public static int requestCodeSmsResult = requestCodeNone;
    public static String EVENT_FIRST_LOAN = firebaseEventFirstLoanConfirm;
    public static String EVENT_FIRST_LOAN_FB = firebaseEventKeyFirstLoanConfirm;
    public static String EVENT_LOAN = firebaseEventLoanConfirm;
    public static String EVENT_LOAN_FB = firebaseEventKeyLoanConfirm;
    public static String EVENT_FIRST_APPLY = firebaseEventFirstApplyNow;
    public static String EVENT_FIRST_APPLY_FB = firebaseEventKeyFirstApplyNow;
    public static String EVENT_APPLY = firebaseEventApplyNow;
    public static String EVENT_APPLY_FB = firebaseEventKeyApplyNow;
}
