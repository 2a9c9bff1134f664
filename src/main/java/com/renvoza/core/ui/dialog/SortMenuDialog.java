/*
 * Wraps ChoiceDialog with the sort menu title, copying the choice array into a list; the listener
 * gets back the index into that array.
 */
package com.renvoza.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.Arrays;

public class SortMenuDialog {
	
	public static Dialog createSortDialog(int requestId, String[] choices, int defaultSelection, Context context, ChoiceDialog.OnChoiceListener listener) {
		ArrayList<String> choiceList = new ArrayList<String>(Arrays.asList(choices));
		return ChoiceDialog.createChoiceDialog(requestId, ResourceIds.menu_sort_title, choiceList, defaultSelection, context, listener);
	}
}
