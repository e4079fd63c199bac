/*
 * Pairs a model type string with a PAPAErrorDto stored as args. The only constructor takes both,
 * and the setters can replace either one afterwards.
 */
package com.calrarex.pay.pa.dto;

public class ErrorRequestMessage {
	private String modeltype;
	private PAPAErrorDto args;
	public ErrorRequestMessage(String modeltype, PAPAErrorDto errorDto) {
		this.modeltype = modeltype;
		this.args = errorDto;
	}
	public String getModeltype() {
		return modeltype;
	}
	public void setModeltype(String modeltype) {
		this.modeltype = modeltype;
	}
	public PAPAErrorDto getArgs() {
		return args;
	}
	public void setArgs(PAPAErrorDto args) {
		this.args = args;
	}
	
	
}
