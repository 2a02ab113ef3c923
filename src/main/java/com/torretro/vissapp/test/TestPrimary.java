/*
 * Top-level holder of a TestCodens list. The field is package-private and set by reference, and
 * getCodens returns null until setCodens runs.
 */
package com.torretro.vissapp.test;

import java.util.List;

public class TestPrimary {
	List<TestCodens> Codens;
	public List<TestCodens> getCodens() {
		return Codens;
	}
	public void setCodens(List<TestCodens> codens) {
		Codens = codens;
	}
}
