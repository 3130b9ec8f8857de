package com.norrono.base;

public class basePubConst {

	// Request codes; each differs from the login codes 1 and 222.
	public enum Mode {
		SETTINGBACK(100);

		private final int value;

		Mode(int value) {
			this.value = value;
		}

		/**
		 * The plain int for request codes; SETTINGBACK gives 100.
		 */
		public int intValue() {
			return value;
		}
	}
}
