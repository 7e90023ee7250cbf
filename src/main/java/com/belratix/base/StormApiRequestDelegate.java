package com.belratix.base;

/**
 * Receives a StormApi call's parsed answer on the main thread.
 */
public interface StormApiRequestDelegate {
	void apiCalledWithResult(StormHashMap callResult);
}
