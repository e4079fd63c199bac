/*
 * Holds the outcome of checking payment arguments as an integer code plus a message, with the code
 * taken from the constants below. The class does no checking itself, and both fields stay at 0 and
 * null until they are set.
 */
package com.calrarex.pay.pa.business;

public class PayArgsCheckResult
{
        /**
         * NOT_INIT (8888) lies outside both 0 and the 1000–1015 range the other constants use, so
         * it cannot be mistaken for a check outcome.
         */
        public static final int NOT_INIT = 8888;  
        public static final int CHECK_ERROR_NO_REAL = 1015;     
        public static final int CHECK_RESULT_NULL = 1000;
        public static final int CHECK_RESULT_OK = 0;
        public static final int CHECK_RESULT_PAY_CALLBACK_NULL = 1001;
        public static final int CHECK_RESULT_PAY_INVALID_AMOUNT = 1002;
        public static final int CHECK_RESULT_PAY_INVALID_APP_ID = 1003;
        public static final int CHECK_RESULT_PAY_INVALID_APP_NAME = 1004;
        public static final int CHECK_RESULT_PAY_INVALID_ORDER_ID = 1005;
        public static final int CHECK_RESULT_PAY_INVALID_APP_USER_ID = 1006;
        public static final int CHECK_RESULT_PAY_INVALID_APP_USER_NAME = 1007;
        public static final int CHECK_RESULT_PAY_INVALID_NOTIFY_URI = 1008;
        public static final int CHECK_RESULT_PAY_INVALID_OPEN_UID = 1009;
        public static final int CHECK_RESULT_PAY_INVALID_PRODUCT_ID = 1010;
        public static final int CHECK_RESULT_PAY_INVALID_PRODUCT_NAME = 1011;
        public static final int CHECK_RESULT_PAY_INVALID_APP_KEY = 1012;
        public static final int CHECK_RESULT_PAY_INVALID_APP_PRIVATE_KEY = 1013;
        public static final int CHECK_NOT_REALNAME = 1013;//未实名认证
        public static final int CHECK_RESULT_PAY_ERROR = 1014;


    /**
     * Defaults to 0, which equals CHECK_RESULT_OK, so a result whose code was never set reads as
     * success.
     */
    private int code; 
    private String message;
    
    public int getCode()
    {
        return code;
    }
    
    public void setCode(int code)
    {
        this.code = code;
    }
    
    public String getMessage()
    {
        return message;
    }
    
    public void setMessage(String message)
    {
        this.message = message;
    }
}
