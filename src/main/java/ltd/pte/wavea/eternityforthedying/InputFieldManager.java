/*
 * Tracks the activity's text input fields by numeric textId in three maps keyed by that id as a
 * string: the field text, the view id chosen for its EditText, and a line number. removeField
 * detaches the EditText from the FrameLayout with id 222. containsValue tests a value against the
 * comma list in the stored text.
 */
package ltd.pte.wavea.eternityforthedying;

import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.HashMap;

final class InputFieldManager
{
  private HashMap texts;
  private HashMap viewIds;
  private HashMap values;
  final EternityfortheDying activity;
  
  public InputFieldManager(EternityfortheDying activity2)
  {
		activity = activity2;
    texts = new HashMap();
    viewIds = new HashMap();
		values = new HashMap();
  }
	
	public final void clearAll()
	{
		texts.clear();
		viewIds.clear();
		values.clear();
	}
	
	/**
	 * The text and line number are always dropped. The view id mapping is dropped only when an
	 * EditText with that id was found and removed.
	 */
	public final void removeField(int textId)
	{
		texts.remove(Integer.toString(textId));
		values.remove(Integer.toString(textId));
		int viewId = getViewId(textId);
		FrameLayout fl = (FrameLayout)activity.findViewById(222);
		EditText et = (EditText)activity.findViewById(viewId);
		boolean remove=false;
		
		if(et!=null)
		{
			et.setFocusable(false);
			et.setClickable(false);
			fl.removeView(et);
			remove=true;
		}

    if (remove)
    {
      viewIds.remove(Integer.toString(textId));
    }
	}
	
	public final void addField(int textId, String text, int lineNum)
  {
    texts.put(Integer.toString(textId),text);
    int viewId = getViewId(textId);

    if (viewId == 0)
		{
			boolean act=true;
			
			// find the first view id from textId on that is not taken by an EditText yet
			int i = textId;
				// Scans upward from textId for the first id no view answers to; for textId 10 with
				// views 10 and 11 present, viewId becomes 12.
				while(act)
				{
					EditText ed = (EditText)activity.findViewById(i);
					if(ed == null)
					{
						act=false;
						viewId=i;
					}
          i++;
				}
			
			viewIds.put(Integer.toString(textId), viewId);
		}

		    if (getValue(textId) == -1)
			{
				values.put(Integer.toString(textId),lineNum);
			}
		}
		
	
	/**
	 * An empty text or value gives false. Example: the text ",a, b/c" loses its leading comma,
	 * keeps the part before /, and drops whitespace; it then splits into a and b, so b matches and
	 * c does not.
	 */
	public final boolean containsValue(int textId, String value)
	{
		String srt = (String)texts.get(Integer.toString(textId)) == null ? "" : (String)texts.get(Integer.toString(textId));
		if (srt.compareTo("") == 0 || value.compareTo("") == 0) return false;
		
		String[] choices = null;
		if (srt != null && !srt.equals(""))
		{
			if (srt.substring(0, 1).equals(","))
			{
				srt = srt.substring(1);
				if(srt.length() == 0) return false;
			}
			
			String s = srt.split("/")[0];
			String t = s.replaceAll("\\s", "");
			t = t.replaceAll("\t", "");
			choices = t.split(",");
		}
		
		if (choices != null)
		{
			for (int i = 0; i < choices.length; i++)
			{
				if (choices[i].compareTo(value) == 0) return true;
		}
	}
	
	return false;
}
	
	public final int getViewId(int textId)
	{
		int viewId = 0;
		if (viewIds.get(Integer.toString(textId)) == null)
		{
			viewId = 0;
		}
		else
		{
			viewId = ((Integer)viewIds.get(Integer.toString(textId))).intValue();
		}
		return viewId;
	}
	
	public final HashMap getViewIds()
	{
		return viewIds;
	}
	
	/**
	 * -1 means no line number is stored for the id.
	 */
	public final int getValue(int textId)
	{
		int value = -1;
		if (values.get(Integer.toString(textId)) == null)
		{
			value = -1;
		}
		else
		{
			value = ((Integer)values.get(Integer.toString(textId))).intValue();
		}
		return value;
	}
}
