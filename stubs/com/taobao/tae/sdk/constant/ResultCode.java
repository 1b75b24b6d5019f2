// Stand-in for the Taobao TAE SDK's result codes (outside code no registry serves).
package com.taobao.tae.sdk.constant;

public class ResultCode {
	public static final ResultCode QUERY_ORDER_RESULT_EXCEPTION = new ResultCode(1);

	public final int code;

	private ResultCode(int code) {
		this.code = code;
	}
}
