/*
 * Callback that reports one boolean choice, named selectAll, from a window.
 */
package com.example.quarilin.InterfaceTool;

public interface TicktWindowInter {
	public void returnResult(boolean selectAll);
}
