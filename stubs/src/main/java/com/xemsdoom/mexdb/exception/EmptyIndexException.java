// Stand-in for MexDB's EmptyIndexException: an entry was made without an index.
package com.xemsdoom.mexdb.exception;

public class EmptyIndexException extends Exception {
	private static final long serialVersionUID = 1L;

	public EmptyIndexException() {
		super("An entry needs an index");
	}
}
