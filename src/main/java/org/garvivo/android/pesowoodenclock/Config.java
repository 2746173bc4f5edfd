/*
 * The clock layouts, indexed by the clock type 0..15 that SettingActivity stores under
 * "pref_key_clock_type" + widget id.
 */
package org.garvivo.android.pesowoodenclock;

public class Config {
	public static final int[] sLayoutIds = {
		R.layout.clock01, R.layout.clock02, R.layout.clock03, R.layout.clock04,
		R.layout.clock05, R.layout.clock06, R.layout.clock07, R.layout.clock08,
		R.layout.clock09, R.layout.clock10, R.layout.clock11, R.layout.clock12,
		R.layout.clock13, R.layout.clock14, R.layout.clock15, R.layout.clock16,
	};
}
