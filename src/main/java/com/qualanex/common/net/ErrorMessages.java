/*
 * Turns a numeric code into a user-facing string. It switches on the code and reads the matching
 * string resource through the supplied Context, so the text comes out in whatever locale that
 * Context resolves to. Seventy-two codes are recognized, in six blocks: 1001–1017, 2001–2012,
 * 4001–4014, 5001–5017, 6001–6011 and 9999. The constants are private and serve only as case
 * labels. Each call does a fresh resource lookup and keeps no state, so the class needs no setup
 * and no order of calls.
 */
package com.qualanex.common.net;

import android.content.Context;

import com.qualanex.base.R;

/**
 * Maps numeric error codes to strings in com.qualanex.base's R. Each code needs three matching
 * pieces: a constant, a case in getErrorMessage, and a string resource named response_message_E
 * followed by the four digits. A missing constant or resource stops the build, and a missing case
 * makes the code return null.
 */
public class ErrorMessages {
    
    /**
     * Block of 17 consecutive codes, 1001 through 1017; 1000 and 1018 have no constant and no
     * case, so getErrorMessage returns null for them. Each value must be a compile-time constant
     * to be legal as a case label, and two constants sharing a value would be rejected as
     * duplicate labels.
     */
    private static final int ERROR_1001 = 1001;
    private static final int ERROR_1002 = 1002;
    private static final int ERROR_1003 = 1003;
    private static final int ERROR_1004 = 1004;
    private static final int ERROR_1005 = 1005;
    private static final int ERROR_1006 = 1006;
    private static final int ERROR_1007 = 1007;
    private static final int ERROR_1008 = 1008;
    private static final int ERROR_1009 = 1009;
    private static final int ERROR_1010 = 1010;
    private static final int ERROR_1011 = 1011;
    private static final int ERROR_1012 = 1012;
    private static final int ERROR_1013 = 1013;
    private static final int ERROR_1014 = 1014;
    private static final int ERROR_1015 = 1015;
    private static final int ERROR_1016 = 1016;
    private static final int ERROR_1017 = 1017;
    
    /**
     * Codes 4001 to 4014. This block sits before the 2xxx block, both here and in the switch, but
     * that changes nothing, because a switch picks its case by value and not by position.
     */
    private static final int ERROR_4001 = 4001;
    private static final int ERROR_4002 = 4002;
    private static final int ERROR_4003 = 4003;
    private static final int ERROR_4004 = 4004;
    private static final int ERROR_4005 = 4005;
    private static final int ERROR_4006 = 4006;
    private static final int ERROR_4007 = 4007;
    private static final int ERROR_4008 = 4008;
    private static final int ERROR_4009 = 4009;
    private static final int ERROR_4010 = 4010;
    private static final int ERROR_4011 = 4011;
    private static final int ERROR_4012 = 4012;
    private static final int ERROR_4013 = 4013;
    private static final int ERROR_4014 = 4014;
    
    /**
     * Codes 2001 to 2012; the range stops at 2012, so a code such as 2013 passes every case and
     * yields null.
     */
    private static final int ERROR_2001 = 2001;
    private static final int ERROR_2002 = 2002;
    private static final int ERROR_2003 = 2003;
    private static final int ERROR_2004 = 2004;
    private static final int ERROR_2005 = 2005;
    private static final int ERROR_2006 = 2006;
    private static final int ERROR_2007 = 2007;
    private static final int ERROR_2008 = 2008;
    private static final int ERROR_2009 = 2009;
    private static final int ERROR_2010 = 2010;
    private static final int ERROR_2011 = 2011;
    private static final int ERROR_2012 = 2012;

    
    /**
     * Codes 5001 to 5017, the same span as the 1xxx block; no 3xxx block exists anywhere, so any
     * code from 3000 to 3999 returns null.
     */
    private static final int ERROR_5001 = 5001;
    private static final int ERROR_5002 = 5002;
    private static final int ERROR_5003 = 5003;
    private static final int ERROR_5004 = 5004;
    private static final int ERROR_5005 = 5005;
    private static final int ERROR_5006 = 5006;
    private static final int ERROR_5007 = 5007;
    private static final int ERROR_5008 = 5008;
    private static final int ERROR_5009 = 5009;
    private static final int ERROR_5010 = 5010;
    private static final int ERROR_5011 = 5011;
    private static final int ERROR_5012 = 5012;
    private static final int ERROR_5013 = 5013;
    private static final int ERROR_5014 = 5014;
    private static final int ERROR_5015 = 5015;
    private static final int ERROR_5016 = 5016;
    private static final int ERROR_5017 = 5017;
    
    /**
     * Codes 6001 to 6011; every value from 6012 up to 9998 has no entry.
     */
    private static final int ERROR_6001 = 6001;
    private static final int ERROR_6002 = 6002;
    private static final int ERROR_6003 = 6003;
    private static final int ERROR_6004 = 6004;
    private static final int ERROR_6005 = 6005;
    private static final int ERROR_6006 = 6006;
    private static final int ERROR_6007 = 6007;
    private static final int ERROR_6008 = 6008;
    private static final int ERROR_6009 = 6009;
    private static final int ERROR_6010 = 6010;
    private static final int ERROR_6011 = 6011;
    
    /**
     * A lone code outside every block that maps like the others, to response_message_E9999;
     * unknown codes do not fall back to it but return null.
     */
    private static final int ERROR_9999 = 9999;
    
	/**
	 * Returns the localized message for a server error code, or null for
	 * an unknown code.
	 */
	public static String getErrorMessage(int eid, Context context) {
		// Starts as null and is replaced only inside a matching case; the switch has no default
		// branch, so this initial value is what an unmatched code returns.
		String errorMessage = null;
		// Compares eid by value against each label: eid 2005 matches ERROR_2005 and reads
		// response_message_E2005, while eid 3001 or a negative number matches nothing. Context is
		// dereferenced only inside a case, so an unmatched code with a null context still returns
		// null without throwing, but a matched code with a null context throws
		// NullPointerException.
		switch (eid) {
		// Each case follows one pattern: read one string by resource id, then break. Without the
		// break, control would fall into the next case and overwrite the result with that case's
		// string.
		case ERROR_1001:
			errorMessage = context.getString(R.string.response_message_E1001);
			break;

		case ERROR_1002:
			errorMessage = context.getString(R.string.response_message_E1002);
			break;

		case ERROR_1003:
			errorMessage = context.getString(R.string.response_message_E1003);
			break;

		case ERROR_1004:
			errorMessage = context.getString(R.string.response_message_E1004);
			break;

		case ERROR_1005:
			errorMessage = context.getString(R.string.response_message_E1005);
			break;

		case ERROR_1006:
			errorMessage = context.getString(R.string.response_message_E1006);
			break;

		case ERROR_1007:
			errorMessage = context.getString(R.string.response_message_E1007);
			break;

		case ERROR_1008:
			errorMessage = context.getString(R.string.response_message_E1008);
			break;

		case ERROR_1009:
			errorMessage = context.getString(R.string.response_message_E1009);
			break;

		case ERROR_1010:
			errorMessage = context.getString(R.string.response_message_E1010);
			break;

		case ERROR_1011:
			errorMessage = context.getString(R.string.response_message_E1011);
			break;

		case ERROR_1012:
			errorMessage = context.getString(R.string.response_message_E1012);
			break;

		case ERROR_1013:
			errorMessage = context.getString(R.string.response_message_E1013);
			break;

		case ERROR_1014:
			errorMessage = context.getString(R.string.response_message_E1014);
			break;

		case ERROR_1015:
			errorMessage = context.getString(R.string.response_message_E1015);
			break;
			
		case ERROR_1016:
			errorMessage = context.getString(R.string.response_message_E1016);
			break;
			
		// Closes the 1xxx block; the next label jumps to 4001, following the order in which the
		// constants are declared rather than numeric order.
		case ERROR_1017:
			errorMessage = context.getString(R.string.response_message_E1017);
			break;

		case ERROR_4001:
			errorMessage = context.getString(R.string.response_message_E4001);
			break;

		case ERROR_4002:
			errorMessage = context.getString(R.string.response_message_E4002);
			break;

		case ERROR_4003:
			errorMessage = context.getString(R.string.response_message_E4003);
			break;

		case ERROR_4004:
			errorMessage = context.getString(R.string.response_message_E4004);
			break;

		case ERROR_4005:
			errorMessage = context.getString(R.string.response_message_E4005);
			break;

		case ERROR_4006:
			errorMessage = context.getString(R.string.response_message_E4006);
			break;

		case ERROR_4007:
			errorMessage = context.getString(R.string.response_message_E4007);
			break;

		case ERROR_4008:
			errorMessage = context.getString(R.string.response_message_E4008);
			break;

		case ERROR_4009:
			errorMessage = context.getString(R.string.response_message_E4009);
			break;

		case ERROR_4010:
			errorMessage = context.getString(R.string.response_message_E4010);
			break;

		case ERROR_4011:
			errorMessage = context.getString(R.string.response_message_E4011);
			break;

		case ERROR_4012:
			errorMessage = context.getString(R.string.response_message_E4012);
			break;

		case ERROR_4013:
			errorMessage = context.getString(R.string.response_message_E4013);
			break;

		case ERROR_4014:
			errorMessage = context.getString(R.string.response_message_E4014);
			break;

		// The 2xxx cases come after the 4xxx cases, mirroring the declarations. A new 2xxx case
		// works anywhere in the switch, but keeping it beside its block makes the constant, case
		// and resource easy to check against each other.
		case ERROR_2001:
			errorMessage = context.getString(R.string.response_message_E2001);
			break;

		case ERROR_2002:
			errorMessage = context.getString(R.string.response_message_E2002);
			break;

		case ERROR_2003:
			errorMessage = context.getString(R.string.response_message_E2003);
			break;

		case ERROR_2004:
			errorMessage = context.getString(R.string.response_message_E2004);
			break;

		case ERROR_2005:
			errorMessage = context.getString(R.string.response_message_E2005);
			break;

		case ERROR_2006:
			errorMessage = context.getString(R.string.response_message_E2006);
			break;

		case ERROR_2007:
			errorMessage = context.getString(R.string.response_message_E2007);
			break;

		case ERROR_2008:
			errorMessage = context.getString(R.string.response_message_E2008);
			break;

		case ERROR_2009:
			errorMessage = context.getString(R.string.response_message_E2009);
			break;

		case ERROR_2010:
			errorMessage = context.getString(R.string.response_message_E2010);
			break;

		case ERROR_2011:
			errorMessage = context.getString(R.string.response_message_E2011);
			break;

		case ERROR_2012:
			errorMessage = context.getString(R.string.response_message_E2012);
			break;

		case ERROR_5001:
			errorMessage = context.getString(R.string.response_message_E5001);
			break;

		case ERROR_5002:
			errorMessage = context.getString(R.string.response_message_E5002);
			break;

		case ERROR_5003:
			errorMessage = context.getString(R.string.response_message_E5003);
			break;

		case ERROR_5004:
			errorMessage = context.getString(R.string.response_message_E5004);
			break;

		case ERROR_5005:
			errorMessage = context.getString(R.string.response_message_E5005);
			break;

		case ERROR_5006:
			errorMessage = context.getString(R.string.response_message_E5006);
			break;

		case ERROR_5007:
			errorMessage = context.getString(R.string.response_message_E5007);
			break;

		case ERROR_5008:
			errorMessage = context.getString(R.string.response_message_E5008);
			break;

		case ERROR_5009:
			errorMessage = context.getString(R.string.response_message_E5009);
			break;

		case ERROR_5010:
			errorMessage = context.getString(R.string.response_message_E5010);
			break;

		case ERROR_5011:
			errorMessage = context.getString(R.string.response_message_E5011);
			break;

		case ERROR_5012:
			errorMessage = context.getString(R.string.response_message_E5012);
			break;

		case ERROR_5013:
			errorMessage = context.getString(R.string.response_message_E5013);
			break;

		case ERROR_5014:
			errorMessage = context.getString(R.string.response_message_E5014);
			break;

		case ERROR_5015:
			errorMessage = context.getString(R.string.response_message_E5015);
			break;

		case ERROR_5016:
			errorMessage = context.getString(R.string.response_message_E5016);
			break;

		case ERROR_5017:
			errorMessage = context.getString(R.string.response_message_E5017);
			break;

		case ERROR_6001:
			errorMessage = context.getString(R.string.response_message_E6001);
			break;

		case ERROR_6002:
			errorMessage = context.getString(R.string.response_message_E6002);
			break;

		case ERROR_6003:
			errorMessage = context.getString(R.string.response_message_E6003);
			break;

		case ERROR_6004:
			errorMessage = context.getString(R.string.response_message_E6004);
			break;

		case ERROR_6005:
			errorMessage = context.getString(R.string.response_message_E6005);
			break;

		case ERROR_6006:
			errorMessage = context.getString(R.string.response_message_E6006);
			break;

		case ERROR_6007:
			errorMessage = context.getString(R.string.response_message_E6007);
			break;

		case ERROR_6008:
			errorMessage = context.getString(R.string.response_message_E6008);
			break;

		case ERROR_6009:
			errorMessage = context.getString(R.string.response_message_E6009);
			break;

		case ERROR_6010:
			errorMessage = context.getString(R.string.response_message_E6010);
			break;

		case ERROR_6011:
			errorMessage = context.getString(R.string.response_message_E6011);
			break;

		// Last case; this break only ends the switch, so removing it would change nothing here,
		// but it keeps the pattern intact for any case added below.
		case ERROR_9999:
			errorMessage = context.getString(R.string.response_message_E9999);
			break;

		}

		// Returns the resolved text, or the untouched null when no case matched; a caller that
		// displays the message has to handle that null.
		return errorMessage;

	}
}
