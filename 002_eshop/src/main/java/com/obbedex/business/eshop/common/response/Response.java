/*
 * Response holding an Object result. Its constructors copy code and message, plus data when given
 * an ObjMsgResponse, from other response types. MSG, INVALID2 and FAIL set an empty map as the
 * result, so those responses never carry a null result, while OK2 stores whatever it is passed.
 * checkOK counts only code 0 as success.
 */
package com.obbedex.business.eshop.common.response;

import com.google.common.collect.Maps;

/**
 * 响应数据对象
 */
public class Response extends MsgResponse {

	private Object result;
	
	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
	
	public Response() {
		
	}

	public Response(MsgResponse resp) {
		this.setCode(resp.getCode());
		this.setMsg(resp.getMsg());
	}

	/**
	 * Overloads are chosen at compile time, so an ObjMsgResponse held in a MsgResponse variable
	 * goes to the other constructor and its data is not copied.
	 */
	public Response(ObjMsgResponse resp) {
		this.setCode(resp.getCode());
		this.setMsg(resp.getMsg());
		this.setResult(resp.getData());
	}
	
	public Response(Long code, String msg) {
		this.setCode(code);
		this.setMsg(msg);
	}

	public static final Response OK2(Object result) {
		Response res =  new Response();
		res.setCode(0L);
		res.setResult(result);
		return res;
	}

	public static Response MSG(String msg) {
		Response res = new Response();
		res.setCode(0L);
		res.setMsg(msg);
		res.setResult(Maps.newHashMap());
		return res;
	}
	
	public static final Response INVALID2() {

		Response res =  new Response();
		// 4001 marks an invalid token; checkOK reports it as failure like any other non-zero code.
		res.setCode(4001L);
		res.setMsg("token失效");
		res.setResult(Maps.newHashMap());
		return res;
	}


	public static final Response FAIL(String msg) {
		Response res= new Response();
		res.setCode(-1L);
		res.setMsg(msg);
		res.setResult(Maps.newHashMap());
		return res;
	}

	/**
	 * final, so subclasses cannot change the rule that only code 0 means success.
	 */
	@Override
	public final boolean checkOK() {
		long codevalue = this.getCode();
		return codevalue == 0;
	}
}
