/*
 * Callback that delivers one PublicContactData result to its listener.
 */
package com.example.quarilin.InterfaceTool;

import com.example.quarilin.DataEncapsulation.PublicContactData;

public interface ContactInter {
	public void returnResult(PublicContactData contactData);
}
