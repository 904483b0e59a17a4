/*
 * An action hook with no arguments; UpgradeUtil runs it when a newer version exists.
 */
package com.valvara.commons.task.callback;

public interface SimpleCallback {

	void performAction();

}
