package com.seldarel.interfaces;

/**
 * Interface is used exchange error message between java and application
 */
public interface OnErrorNotifier {
	/**
	 * These error codes will inform the application what type of exception
	 * occured
	 */
	public static final int ERR_JSON_PARSE_EXP = 0x00000001;
	/**
	 * These are distinct codes, not bit flags. Code 3 equals 1 | 2, so combining them is
	 * ambiguous.
	 */
	public static final int ERR_IO_EXP = 0x00000002;
	public static final int ERR_CLIENT_PROTO_EXP = 0x00000003;
	/**
	 * 0xFF is the catch-all for exceptions outside the JSON, IO and client protocol cases.
	 */
	public static final int ERR_UNKNOWN_EXP = 0x000000FF;

	/**
	 * 
	 * @param errorCode
	 *            This parameter will tell application what type of exception
	 *            has occurred(which is useful while debugging)
	 * 
	 * @param comment
	 *            Its a general message from Java
	 */
	public void onError(int errorCode, String comment, int messageId,
			Exception exception);
}
