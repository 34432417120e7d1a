/*
 * Stores two strings and joins them into s3 across a newline, with spacing set by mode 1 to 3; any
 * other mode keeps s3 unchanged.
 */
package com.quatetec.speedeyes.gameplay;

class StringView {

	String s1 = "";
	String s2 = "";
	String s3 = "";

	public void setString(String s1, String s2, int x) {
		this.s1 = s1;
		this.s2 = s2;
		if (x == 1) {
			this.s3 = s1 + "\n" + s2;
		} else if (x == 2) {
			this.s3 = s1 + "\n     " + s2;
		} else if (x == 3) {
			this.s3 = s1 + "     \n" + s2;
		}
	}

}
