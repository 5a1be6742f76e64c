/*
 * Collects integer result codes as named constants, each name ending in its own number.
 */
package com.norlelix.worker.constants;

public class Code {
    public final static int request_success_300 = 300;
    public final static int request_No_root_302 = 302;
    public final static int request_No_taken_304 = 304;
    public final static int request_cookie_token_305 = 305;
    public final static int request_fail_303 = 303;
    public final static int request_session_token_times_301 = 301;
    public final static int request_user_and_pw_error_201 = 201;
    public final static int request_checkCode_times_202 = 202;
    public final static int request_checkCode_error2_203 = 203;
    public final static int request_checkCode_error_204 = 204;
    public final static int request_qiangDan_fail_205 = 205;
    /**
     * Has the same value as request_checkCode_error2_203, so a 203 cannot be told apart by value
     * alone, and the two cannot both be case labels in one switch.
     */
    public final static int request_qiangDan_fail_203 = 203;

}
