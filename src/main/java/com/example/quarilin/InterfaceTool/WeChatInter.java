/*
 * Callback that hands an order number string back to its listener.
 */
package com.example.quarilin.InterfaceTool;

public interface WeChatInter {
	public void returnData(String order_number);
}
