/*
 * Keeps a trimmed string split into lines until reset clears it; getText returns null before
 * formatText runs, and source must be non-null.
 */
package ltd.pte.wavea.eternityforthedying;

import android.util.Log;

final class StarTextFormatter {
	private String text;
	private int viewId;
	final EternityfortheDying activity;
	
	StarTextFormatter(EternityfortheDying activity) {
		super();
		this.activity = activity;
		this.text = null;
		this.viewId = 0;
	}
	
	private static void logDebug(String message) {
		Log.d("debug", "debug: " + message);
	}
	
	public final void reset() {
		this.text = null;
		this.viewId = 0;
	}
	
	// turns up to three '*'-separated parts into lines
	public final void formatText(String source) {
		source = source.trim();
		String formatted = "";
		int start = 0;
		int line;
		for(line = 0; line < 3; ++line) {
			int end = source.indexOf("*", start);
			if(end == -1) {
				end = source.length();
			}
			
			formatted = String.valueOf(formatted) + source.substring(start, end);
			StarTextFormatter.logDebug("" + source);
			StarTextFormatter.logDebug("" + formatted);
			start = end + 1;
			// Example: "a*b*c*d" gives "a\nb\nc\n" with d dropped, while "a*" stops here and gives
			// just "a".
			if(start >= source.length()) {
				break;
			}
			
			formatted = String.valueOf(formatted) + "\n";
		}
		
		this.text = formatted;
	}
	
	public final String getText() {
		return this.text;
	}
}
