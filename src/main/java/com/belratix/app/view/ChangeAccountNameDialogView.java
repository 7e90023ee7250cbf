/*
 * Presents a dialog where the user submits a new account name to the server and then reacts to the
 * result. The done key and the okay button both call setAccountName, and the close button only
 * dismisses. setAccountName hides the keyboard, turns on the processing indicator, copies the
 * current quest list and sends the request asynchronously. The delegate then passes the result to
 * receiveSetAccountNameResponse. On success that method compares the live quests with the copy, so
 * the copy must be taken before the request is sent.
 */
package com.belratix.app.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.base.StormApiRequestDelegate;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.util.ViewUtil;
import com.belratix.base.view.DialogView;
import com.belratix.dolphin.StormApi;
import com.belratix.dolphin.activity.S8Activity;
import com.belratix.dolphin.model.BoardManagerBase;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.Quest;
import com.belratix.dolphin.utilities.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class ChangeAccountNameDialogView extends DialogView {
	protected EditText nameField;
	protected Button okButton;
	protected View signUpView;
	protected View finishIntroButton;
	/**
	 * Copy of the user's current quests, taken just before the request. The response handler
	 * checks it for quests that the rename completed. It stays null until setAccountName first
	 * runs.
	 */
	private List<Quest> currentQuestsBeforeChangingAccountName;
	
	public ChangeAccountNameDialogView(Context context) {
		super(context);

	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.change_account_name_dialog_view, this, true);

		this.nameField = (EditText) findViewById(R.id.name_editor);
		
		// The keyboard's done action submits just like the okay button. It returns true only for
		// done, so other editor actions keep their default handling.
		this.nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					setAccountName();
					handled = true;
				}
				return handled;
			}
		});

		this.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		this.findViewById(R.id.okay_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setAccountName();
			}
		});
	}
	
	/**
	 * Puts focus in the name field each time the dialog is refreshed, so typing goes straight to
	 * it.
	 */
	@Override
	public void refresh() {
		nameField.requestFocus();
	}
	
	/**
	 * Starts the rename and returns at once. The outcome arrives later through
	 * receiveSetAccountNameResponse.
	 */
	public void setAccountName() {
		/* our resignFirstResponder equivalent */
		this.nameField.clearFocus();
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses this view's window token so the keyboard opened for this dialog is hidden before
		// the processing indicator appears.
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);

		ViewUtil.setProcessing(true);
		// A new ArrayList is built so that later changes to the live quest list do not alter this
		// snapshot.
		currentQuestsBeforeChangingAccountName = new ArrayList<Quest>(GameContext.instance().userInfo.currentQuests());
		// The field text is sent as it stands, and the delegate forwards the raw result map to the
		// handler.
		StormApi.instance().setAccountName(nameField.getText().toString(), new StormApiRequestDelegate() {
			public void apiCalledWithResult(StormHashMap callResult) {
				receiveSetAccountNameResponse(callResult);
			}
		});
	}
	
	/**
	 * Clears the processing indicator and shows the result dialog for both success and failure.
	 * Only a result whose "success" flag is true refreshes the activity and closes this dialog.
	 */
	protected void receiveSetAccountNameResponse(StormHashMap callResult) {
		ViewUtil.setProcessing(false);
		DialogManager.instance().showDialog(getContext(), callResult);
		if (callResult.getBoolean("success")) {
			((S8Activity)getContext()).refresh();
			this.dismiss();	
			
			GameContext gcontext = GameContext.instance();
			// Quests from the snapshot that are now complete get one mastery rank-up dialog each.
			// The quest button is then refreshed to show the new state.
			final List<Quest> newlyCompletedQuests = gcontext.userInfo.findCompletedQuestsIn(this.currentQuestsBeforeChangingAccountName);
			for (final Quest quest: newlyCompletedQuests) {
				BoardManagerBase.showQuestMasteryRankedUpDialogForQuest(quest);
			}

			CallCenter.getGameActivity().refreshQuestButton();
		}
	}
}
